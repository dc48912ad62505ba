/*
 * Wraps a reward video ad with a small state machine. loadAd starts a load only when nothing is
 * loading or loaded. showAd either plays the ready ad or sets pendingShow and restarts the load,
 * and onAdReady then plays the pending ad. Results go to AdCallbackHolder.videoHandler: code 0
 * when a reward was earned and 1 otherwise. onAdClose reports whether a reward was earned and
 * starts the next preload.
 */
package app.ads;

import android.widget.Toast;

import com.teldavel.jni.TeldaVelSDKBaseApplication;
import com.teldavel.jni.TeldaVelSdkManager;
import com.shiny.base.AdCallbackHolder;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import app.log.Logger;
import app.aldavia.OcpxReporter;

public class RewardVideoAd extends AdBase {
    private UnifiedVivoRewardVideoAd vivoRewardAd;
    private boolean shown;
    private boolean rewarded = false;
    private boolean loaded = false, loading = false;
    private boolean pendingShow = false;

    /**
     * Reports a win carrying the smaller of 1 and the ad's price when that price is zero or more.
     * For example, a price of 0 sends 0 and a price of 300 sends 1. A negative price sends a loss
     * notification instead.
     */
    static void notifyPrice(RewardVideoAd ad) {
        if (ad.vivoRewardAd != null) {
            Logger.logDebug("vivo ad price: " + ad.vivoRewardAd.getPrice());
            if (ad.vivoRewardAd.getPrice() >= 0) {
                int bid = 1;
                if (bid > ad.vivoRewardAd.getPrice()) {
                    bid = ad.vivoRewardAd.getPrice();
                }
                ad.vivoRewardAd.sendWinNotification(bid);
            } else {
                ad.vivoRewardAd.sendLossNotification(1, 0);
            }
        }
    }

    /**
     * Does nothing when no videoHandler is set.
     */
    static void notifyResult(RewardVideoAd ad, boolean success) {
        if (ad == null) {
            throw null;
        }
        if (success) {
            if (AdCallbackHolder.videoHandler != null) {
                AdCallbackHolder.videoHandler.complete(0);
            }
        } else {
            if (AdCallbackHolder.videoHandler != null) {
                AdCallbackHolder.videoHandler.complete(1);
            }
        }
    }

    private UnifiedVivoRewardVideoAdListener rewardListener = new UnifiedVivoRewardVideoAdListener() {

        // Also runs for preloads, so a failed background load still reports code 1 to any
        // videoHandler set at that time.
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Logger.logDebug("onAdFailed:" + vivoAdError.toString());

            loaded = false;
            loading = false;
            notifyResult(RewardVideoAd.this, false);
        }

        @Override
        public void onAdReady() {
            Logger.logDebug("onAdReady 视频加载成功");
            loaded = true;
            loading = false;
            notifyPrice(RewardVideoAd.this);
            // Plays only if showAd asked while the ad was not ready; a plain preload just marks
            // the ad as loaded.
            if (pendingShow) {
                pendingShow = false;
                vivoRewardAd.showAd(TeldaVelSdkManager.mActivity);
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug("onAdShow");
            shown = true;
            OcpxReporter.onVideoShow();
        }

        @Override
        public void onAdClick() {
            Logger.logDebug("onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.logDebug("onAdClose");
            loaded = false;
            shown = false;
            pendingShow = false;
            // rewarded is set by onRewardVerify or onVideoCompletion and cleared at the start of
            // showAd, so an ad closed early reports 1.
            notifyResult(RewardVideoAd.this, rewarded);
            // loaded was cleared above, so this always starts the next load, unless one is already
            // running.
            loadAd();
        }

        @Override
        public void onRewardVerify() {
            Logger.logDebug("onRewardVerify");
            rewarded = true;
        }
    };

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Logger.logDebug("onVideoStart");
        }

        @Override
        public void onVideoPlay() {
            Logger.logDebug("onVideoPlay");
        }

        @Override
        public void onVideoPause() {
            Logger.logDebug("onVideoPause");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Logger.logDebug("onVideoError: " + vivoAdError.toString());
            // An ad on screen reports once, from onAdClose.
            if (!shown) {
                notifyResult(RewardVideoAd.this, false);
            }
        }

        @Override
        public void onVideoCompletion() {
            rewarded = true;
            Logger.logDebug("onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Logger.logDebug("onVideoCached");
            // Marks the ad as ready without clearing loading or sending a price notification; only
            // onAdReady does those.
            loaded = true;
        }
    };

    public RewardVideoAd(String adId) {
        super(adId);
        AdParams.Builder builder = new AdParams.Builder(adId);
        // adParams has no field initialiser, so this value assigned in the constructor is the one
        // that stays.
        adParams = builder.build();
    }

    private AdParams adParams;

    public void loadAd() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        vivoRewardAd = new UnifiedVivoRewardVideoAd(TeldaVelSdkManager.mActivity, adParams, rewardListener);
        vivoRewardAd.setMediaListener(mediaListener);
        vivoRewardAd.loadAd();
    }

    public void showAd() {
        // Cleared before every show, so a reward earned in an earlier show never counts toward
        // this one.
        rewarded = false;
        pendingShow = false;
        Logger.logLongMessage("isOk=" + loaded);
        Logger.logLongMessage("vivoRewardVideoAd=" + vivoRewardAd);
        if (loaded && vivoRewardAd != null) {
            vivoRewardAd.showAd(TeldaVelSdkManager.mActivity);
        } else {
            pendingShow = true;
            // Clearing loading makes loadAd start a fresh load even if one is in flight, which
            // replaces vivoRewardAd.
            loading = false;
            loadAd();
            Toast.makeText(TeldaVelSDKBaseApplication.getAppContext(), "视频广告加载中", Toast.LENGTH_SHORT).show();
        }
    }
}
