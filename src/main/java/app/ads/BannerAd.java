/*
 * Wraps an SDK banner ad in an inflated template view that is added through the SDK manager with
 * window layout parameters. The constructor builds the ad parameters and layout once. loadAd
 * replaces the SDK banner, and its listener stores the returned view and reports to callback.
 * showAd then attaches that view. Closing the banner destroys it, reports status 1 and drops the
 * stored view, so a later showAd does nothing until the next successful load.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.util.ContextUtil;

import com.teldavel.jni.TeldaVelSDKBaseApplication;
import com.teldavel.jni.TeldaVelSdkManager;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.jetbrains.annotations.NotNull;

public class BannerAd extends AdBase {
    /**
     * Replaced on every loadAd; destroyAd releases it but leaves the reference set.
     */
    private UnifiedVivoBannerAd bannerAd;
    private AdParams adParams;

    /**
     * Set by onAdReady and cleared on failure or close; showAd does nothing while it is null.
     */
    private View bannerView;

    private ViewGroup bannerContainer;
    private ViewGroup templateContainer;
    private WindowManager.LayoutParams layoutParams;

    public BannerAd(String posId) {
        super(posId);

        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setRefreshIntervalSeconds(30);
        adParams = builder.build();

        Context context = TeldaVelSDKBaseApplication.getAppContext();

        // Layout and id resources are looked up by name, so the template layout must define these
        // names.
        bannerContainer = (ViewGroup) LayoutInflater.from(context).inflate(ContextUtil.getLayoutResId(context, "native_template_banner_ad"), null);
        templateContainer = bannerContainer.findViewById(ContextUtil.getIdResId(context, "template_container"));
        ImageView close = bannerContainer.findViewById(ContextUtil.getIdResId(context, "template_close"));
        // The template's own close button is hidden and not wired to anything here.
        close.setVisibility(View.GONE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Not focusable, so the window leaves key input focus to other windows. Translucent bars,
        // and from Android P the short-edge cutout mode, let it extend to the screen edges.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
    }

    public void loadAd(Activity activity) {
        // Destroying the previous SDK banner before creating a new one keeps one alive per
        // BannerAd.
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        bannerAd = new UnifiedVivoBannerAd(activity, adParams, bannerListener);
        bannerAd.loadAd();
    }


    public void destroyAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        TeldaVelSdkManager.getInstance().GameAdSdk().removeView(bannerContainer);
    }

    public void showAd(Activity activity) {
        if (bannerView != null) {
            // The container is removed before being added, so a repeated showAd doesn't attach it
            // twice. The template is emptied so only the latest banner view sits in it.
            TeldaVelSdkManager.getInstance().GameAdSdk().removeView(bannerContainer);
            TeldaVelSdkManager.getInstance().GameAdSdk().addView(activity, bannerContainer, layoutParams);
            templateContainer.removeAllViews();
            templateContainer.addView(bannerView, layoutParams);
        }
    }


    private UnifiedVivoBannerAdListener bannerListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(@NonNull @NotNull View view) {
            Logger.logDebug("onAdReady banner加载成功");
            bannerView = view;

            if (callback != null) {
                callback.onLoad(true, "");
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug("onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.logDebug("onAdClick");
        }

        @Override
        public void onAdFailed(@NonNull @NotNull VivoAdError vivoAdError) {
            Logger.logDebug("onAdFailed banner加载失败：" + vivoAdError.getMsg());
            bannerView = null;

            if (callback != null) {
                callback.onLoad(false, "");
            }
        }

        @Override
        public void onAdClose() {
            Logger.logDebug("onAdClose");
            // destroyAd runs first, so the window is already removed when the owner's status
            // callback runs; bannerView is cleared last.
            destroyAd();
            if (callback != null) {
                callback.onStatus(1);
            }
            bannerView = null;
        }
    };

}
