/*
 * Decides what happens when the player exits. When the config has loaded and a roll against
 * exitAdCtrl.first succeeds, an ad plays and ExitDelayHandler opens the exit dialog after it ends.
 * Otherwise the dialog opens right away on the UI thread.
 */
package app.ads;

import com.teldavel.jni.TeldaVelSdkManager;
import com.shiny.base.ExitAdBase;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.config.CountPair;
import app.util.RandomUtil;

public class ExitAdController extends ExitAdBase {

    private void showExitDialog() {
        VivoUnionSDK.exit(TeldaVelSdkManager.mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                TeldaVelSdkManager.mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    @Override
    public void showExitAd() {
        CountPair config = ConfigManager.getInstance().exitAdCtrl;
        if (config == null) {
            throw null;
        }
        // A second roll against exitAdCtrl.second picks an insert video; if it fails, a reward
        // video plays instead. Both get the same handler.
        boolean shouldShowAd = ConfigManager.configLoaded && RandomUtil.rollChance(config.first);
        // 退出前展示广告
        if (shouldShowAd){
            ExitDelayHandler handler = new ExitDelayHandler(this);

            if (RandomUtil.rollChance(ConfigManager.getInstance().exitAdCtrl.second)) {
                TeldaVelSdkManager.getInstance().GameAdSdk().showInsertVideo(handler);

            } else {
                TeldaVelSdkManager.getInstance().showVideoAd("333", handler);
            }
        }else {
            // 显示退出选择对话框
            TeldaVelSdkManager.mActivity.runOnUiThread(() -> exitGame(this));
        }
    }

    public static void exitGame(ExitAdController controller) {
        controller.showExitDialog();
    }
}
