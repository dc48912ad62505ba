/*
 * Loads an SDK native express ad and shows it in a caller-supplied container. initParams must
 * supply the container and build the parameters before loadAd. Each load destroys the previous
 * view, and the listener stores the new one, sends a price notification, adds it to the container
 * and then reports onLoad(true). Close, a video error and, unless adMode is 333, a click all go
 * through destroyAd, which destroys the view, reports status 3 and empties the container. Clicks,
 * load failures and video errors are also sent as events carrying posId.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.log.Logger;
import app.aldavia.OcpxReporter;

import com.teldavel.jni.TeldaVelSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressAd extends AdBase {
    public int adMode = 1; // 333 时点击广告后不销毁

    /**
     * Kept for the event maps sent on click, load failure and video error.
     */
    private String posId;
    private AdParams adParams;
    /**
     * Set by onAdReady and cleared by loadAd or a destroy; every method that uses it checks it for
     * null first.
     */
    private VivoNativeExpressView expressView;
    private ViewGroup container;
    private WindowManager.LayoutParams layoutParams;
    private int expressHeight = 0;
    private int expressWidth = 0;

    public NativeExpressAd(String posId) {
        super(posId);
        this.posId = posId;
    }

    /**
     * Must run before loadAd, which passes adParams to the SDK. Width and height are read only
     * here, so their setters must be called first. Zero or a negative value leaves that size
     * unset.
     */
    public void initParams(ViewGroup container, WindowManager.LayoutParams layoutParams) {
        this.container = container;
        this.layoutParams = layoutParams;

        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setVideoPolicy(1);
        // 设置期望view大小
        if (expressWidth > 0) {
            builder.setNativeExpressWidth(expressWidth);
        }
        if (expressHeight > 0) {
            builder.setNativeExpressHegiht(expressHeight);
        }

        adParams = builder.build();
    }

    public void setExpressHeight(int expressHeight) {
        this.expressHeight = expressHeight;
    }

    public void setExpressWidth(int expressWidth) {
        this.expressWidth = expressWidth;
    }

    public void loadAd(Activity activity) {
        Logger.logDebug("原生 加载... ");

        if (expressView != null) {
            // A reload drops the shown view here without a status callback, unlike destroyAd.
            expressView.destroy();
            expressView = null;
        }

        // The SDK object is not kept; results arrive only through expressListener.
        UnifiedVivoNativeExpressAd adExp = new UnifiedVivoNativeExpressAd(activity, adParams, expressListener);
        adExp.loadAd();
    }

    public void showAd() {
        if (expressView != null) {
            Logger.logDebug("原生 显示");

            // The media listener is attached on each show, so video errors from this view reach
            // destroyAd.
            expressView.setMediaListener(mediaListener);
            container.removeAllViews();
            // The container is emptied and the view is removed from the manager before addView, so
            // showing again does not give the view two parents.
            TeldaVelSdkManager.getInstance().GameAdSdk().removeView(expressView);
            container.addView(expressView, layoutParams);
        }
    }

    /**
     * Destroys the view before reporting status 3. With no view loaded it does and reports
     * nothing, so a second call is silent.
     */
    public void destroyAd() {
        if (expressView != null) {
            Logger.logDebug("原生 destroy~~");
            expressView.destroy();
            expressView = null;

            if (callback != null) {
                callback.onStatus(3);
            }

            container.removeAllViews();
        }
    }

    /**
     * Same as destroyAd, except that status 3 is reported while the view still exists.
     */
    public void destroyAll() {
        if (expressView != null) {
            Logger.logDebug("原生 destroy all~~");
            if (callback != null) {
                callback.onStatus(3);
            }

            expressView.destroy();
            expressView = null;

            container.removeAllViews();
        }
    }

    private UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
            Logger.logDebug("onAdReady 原生加载成功");
            expressView = vivoNativeExpressView;
            // The price notification and showAd run before the owner gets onLoad(true), so the ad
            // is already in the container when the owner is told.
            sendPriceNotification(NativeExpressAd.this);
            showAd();
            if (callback != null) {
                callback.onLoad(true, "");
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
            Logger.logDebug("onAdShow exp");
            if (callback != null) {
                callback.onShow(true, "");
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
            Logger.logDebug("onAdClose 原生关闭");
            destroyAd();
        }

        @Override
        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
            Logger.logDebug("onAdClick exp");
            // With adMode 333 a clicked ad stays shown; the click is reported either way.
            if (adMode != 333) {
                destroyAd();
            }
            OcpxReporter.onNativeAdClick();
            TeldaVelSdkManager.getInstance().onEvent("NativeTemplate", buildEventMap("点击", NativeExpressAd.this.posId));
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Logger.logDebug("onAdFailed 原生加载失败：" + vivoAdError.toString());
            // No callback is made on failure, so the owner gets no onLoad call for it.
            TeldaVelSdkManager.getInstance().onEvent("NativeTemplate", buildEventMap("加载失败", NativeExpressAd.this.posId));
        }
    };

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Logger.logDebug("onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            Logger.logDebug("onVideoPause................");
        }

        @Override
        public void onVideoPlay() {
            Logger.logDebug("onVideoPlay................");
        }

        @Override
        public void onVideoCompletion() {
            Logger.logDebug("onVideoCompletion................");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Logger.logDebug("onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
            destroyAd();
            // The event value joins posId and the error code with no separator; for example, posId
            // p1 with code 7 gives p17.
            TeldaVelSdkManager.getInstance().onEvent("NativeTemplate", buildEventMap("播放错误", NativeExpressAd.this.posId + vivoAdError.getCode()));
        }

        @Override
        public void onVideoCached() {
            Logger.logDebug("onVideoCached................");
        }
    };

    /**
     * Uses the same rule as the interstitial after logging the price: a win at the smaller of 1
     * and the price when it is zero or more, and a loss otherwise.
     */
    static void sendPriceNotification(NativeExpressAd ad) {
        if (ad.expressView == null) {
            return;
        }

        Logger.logDebug("vivo ad price: " + ad.expressView.getPrice());

        if (ad.expressView.getPrice() >= 0) {
            int winPrice = 1;
            if (winPrice > ad.expressView.getPrice()) {
                winPrice = ad.expressView.getPrice();
            }
            ad.expressView.sendWinNotification(winPrice);
        } else {
            ad.expressView.sendLossNotification(1, 0);
        }
    }

    /**
     * Returns a one-entry map from the event label to its value.
     */
    static Map buildEventMap(String event, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(event, value);
        return map;
    }
}
