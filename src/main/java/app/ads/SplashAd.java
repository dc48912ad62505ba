/*
 * Loads and shows a splash ad inside an inflated layout. The constructor inflates activity_splash,
 * hides the slogan group and keeps splash_container as the slot for the ad. onAdReady stores the
 * ad view and sends the price notification, and showAd then attaches the layout to the activity
 * and puts the view in the slot. The callback gets onLoad and onShow, plus status 2 on skip and 3
 * on time-over. Both destroy and a failed load call showSplashAd("") on the SDK manager.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teldavel.jni.TeldaVelSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.aldavia.OcpxReporter;
import app.log.Logger;
import app.util.ContextUtil;

public class SplashAd extends AdBase {
    private ViewGroup adContainer;
    private UnifiedVivoSplashAd vivoSplashAd;

    private View adView;
    private AdParams adParams;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout container;

    private UnifiedVivoSplashAdListener splashListener = new UnifiedVivoSplashAdListener() {

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Logger.logDebug("onAdFailed 开屏失败：" + adId + "  " +vivoAdError.getMsg());
            if (callback != null) {
                callback.onLoad(false, vivoAdError.getMsg());
            }
            //开屏失败添加一个假请求
            TeldaVelSdkManager.getInstance().showSplashAd("");
        }

        @Override
        public void onAdReady(View view) {
            Logger.logDebug("onAdReady");
            adView = view;
            notifyPrice(SplashAd.this);
            if (callback != null) {
                callback.onLoad(true, "");
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug("onAdShow");
            if (callback != null) {
                callback.onShow(true, "");
            }
        }

        @Override
        public void onAdSkip() {
            Logger.logDebug("onAdSkip");
            if (callback != null) {
                callback.onStatus(2);
            }
        }

        @Override
        public void onAdClick() {
            Logger.logDebug("onAdClick");
            OcpxReporter.onNativeAdClick();
        }

        @Override
        public void onAdTimeOver() {
            Logger.logDebug("onAdTimeOver");
            if (callback != null) {
                callback.onStatus(3);
            }
        }
    };

    /**
     * Same bidding rule as the reward video: a win carrying the smaller of 1 and the price when
     * the price is zero or more, otherwise a loss notification.
     */
    static void notifyPrice(SplashAd ad) {
        if (ad.vivoSplashAd != null) {
            Logger.logDebug("vivo ad price: " + ad.vivoSplashAd.getPrice());
            if (ad.vivoSplashAd.getPrice() >= 0) {
                int bid = 1;
                if (bid > ad.vivoSplashAd.getPrice()) {
                    bid = ad.vivoSplashAd.getPrice();
                }
                ad.vivoSplashAd.sendWinNotification(bid);
            } else {
                ad.vivoSplashAd.sendLossNotification(1, 0);
            }
        }
    }

    public SplashAd(Activity context, String adId, boolean vertical) {
        super(adId);
        container = (LinearLayout) context.getLayoutInflater().inflate(ContextUtil.getLayoutResId(context, "activity_splash"), null);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.findViewById(ContextUtil.getIdResId(context, "slogan_view_group")).setVisibility(View.GONE);
        adContainer = container.findViewById(ContextUtil.getIdResId(context, "splash_container"));
        AdParams.Builder builder = new AdParams.Builder(adId);
        // Fetch timeout in milliseconds; vertical selects orientation value 2, otherwise 1.
        builder.setFetchTimeout(3000);
        builder.setSplashOrientation(vertical ? 2 : 1);
        adParams = builder.build();
    }

    public void destroy() {
        Logger.logDebug("destroy");

        // The layout is detached only when an ad view was stored; if the ad never became ready,
        // only the ad object is destroyed below.
        if (adView != null) {
            adContainer.removeView(adView);
            if (container != null && container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            adView = null;
        }
        if (vivoSplashAd != null) {
            vivoSplashAd.destroy();
            vivoSplashAd = null;
        }
        TeldaVelSdkManager.getInstance().showSplashAd("");
    }

    public void loadAd(Activity context) {

        // The old ad object is destroyed but adView keeps the previous view until onAdReady
        // replaces it.
        if (vivoSplashAd != null){
            vivoSplashAd.destroy();
        }
        Logger.logDebug("loadAd");
        vivoSplashAd = new UnifiedVivoSplashAd(context,splashListener,adParams);
        vivoSplashAd.loadAd();
    }

    public void showAd(Activity context) {
        Logger.logDebug("showAd");
        // Returns silently until onAdReady has stored a view.
        if (adView == null) {
            return;
        }


        if (container != null) {
            // 开屏容器添加到Activity 前先执行 removeFromParent
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            context.addContentView(container, layoutParams);
        }

        adContainer.setVisibility(View.VISIBLE);
        // Clearing the slot first lets showAd run repeatedly without adding the same view twice,
        // which would throw.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

}
