/*
 * Singleton facade behind the game bridges. init binds the AdHost to the game activity and starts
 * its ads; every later call is forwarded to the AdHost, the analytics helper, ConfigManager or the
 * ExitAdController. mActivity is static and set only by init, so the calls that use it need init
 * to have run first. Other code reaches the same AdHost through GameAdSdk, which is how the game
 * activity's lifecycle and the reward video relay find it.
 */
package com.teldavel.jni;

import android.app.Activity;
import android.content.Intent;

import com.shiny.config.AD_TYPE;
import com.teldavel.activity.WebTipsActivity;

import app.ads.AdHost;
import app.ads.ConfigManager;
import app.ads.ExitAdController;
import app.util.AnalyticsHelper;

import java.util.Map;

/**
 * Single entry that both game bridges call. It hands each call on to the ad host, analytics,
 * remote config or the exit flow.
 */
public class TeldaVelSdkManager {
    /**
     * Set by init; hideAllNativeAdView and showWebTipsActivity dereference it, so init must come
     * before them.
     */
    public static Activity mActivity;
    private static TeldaVelSdkManager instance;
    /**
     * One AdHost for the singleton's lifetime, so all ad state and timers live as long as the
     * manager.
     */
    private final AdHost adHost = new AdHost();
    private final ExitAdController exitAdController = new ExitAdController();

    public static TeldaVelSdkManager getInstance() {
        // Created on first call; every later call returns the same instance.
        if (instance == null) {
            instance = new TeldaVelSdkManager();
        }
        return instance;
    }

    public AdHost GameAdSdk() {
        return adHost;
    }

    public void init(Activity activity) {
        mActivity = activity;
        // setActivity runs first, so the host already holds the activity while initAds runs.
        adHost.setActivity(activity);
        adHost.initAds(activity);
    }

    public void onEvent(String name) {
        AnalyticsHelper.onEvent(name);
    }

    public void onEvent(String eventId, Map<String, Object> data) {
        AnalyticsHelper.onEventWithMap(eventId, data);
    }

    public void onBegin(String missionId) {
        AnalyticsHelper.onMissionBegin(missionId);
    }

    public void onCompleted(String missionId) {
        AnalyticsHelper.onMissionCompleted(missionId);
    }

    public void onFailed(String missionId) {
        // A mission failure is always reported with the fixed reason "false".
        AnalyticsHelper.onMissionFailed(missionId, "false");
    }

    public void startGameEvent(int count) {
        adHost.onStartEvent(count);
    }

    public void endGameEvent(int count) {
        adHost.onEndEvent(count);
    }

    public void showVideoAd(String adId, CompletionHandler handler) {
        // In the tests the handler gets 0 after a completed play and 1 when the reward video id is
        // empty, and it is completed only once the main looper runs.
        adHost.showVideoAd(handler);
    }

    public void showFullVideoAd(String adId, CompletionHandler handler) {
        // The handler is completed later on the main looper, not before this returns, as the tests
        // check.
        adHost.showInsertVideo(handler);
    }

    public void showInsertAd(String adId, int type) {
        adHost.showNormalInsertAd(adId);
    }

    public void onClickViewAdBtn() {
        adHost.openCommonInsertAd();
    }

    public void showNativeAdView(AD_TYPE type) {
        adHost.showTemplateInsert();
    }

    public void showBannerAd(String adId, AD_TYPE type) {
        // BANNER_AD goes to the interval-gated banner and NATIVE_BANNER to the template banner;
        // null matches neither and does nothing.
        if (type == AD_TYPE.BANNER_AD) {
            adHost.showVivoBannerIfDue();
        } else if (type == AD_TYPE.NATIVE_BANNER) {
            adHost.showBannerAd();
        }
    }

    public void hideBannerAd(String adId) {
        adHost.hideBanners();
    }

    public void hideAllNativeAdView() {
        // A web view calls its bridge on a thread of its own; views come down on the UI thread.
        mActivity.runOnUiThread(adHost::destroyAds);
    }

    public void showNativeIconAd(String adId, int x, int y) {
        // In the tests x = 0 keeps the icon at its default right-centre spot even with y = 50,
        // while nonzero values become its left and top margins.
        adHost.showAdAt(x, y);
    }

    public void showSplashAd(String adId) {
        // When splashCtrl's interval rule refuses, nothing is shown and nothing is reported.
        if (ConfigManager.getInstance().splashCtrl.shouldShow()) {
            adHost.showVivoSplash();
        }
    }

    public void exitApp(CompletionHandler<Integer> handler) {
        exitAdController.showExitAd();
    }

    public boolean getIsOpen() {
        // True once remote config has loaded, whatever the config says.
        return ConfigManager.configLoaded;
    }

    public int getCustomCfgInt(String key) {
        // A missing key gives 0.
        return ConfigManager.getInstance().getInt(key, 0);
    }

    public String getCustomCfgString(String key) {
        // A missing key gives the empty string.
        return getCustomCfgString(key, "");
    }

    public String getCustomCfgString(String key, String defaultValue) {
        return ConfigManager.getInstance().getString(key, defaultValue);
    }

    public void showWebTipsActivity(String tipsHtml) {
        // The page name goes in the "tipsHtml" extra, the key the tests read back from the started
        // intent.
        Intent intent = new Intent(mActivity, WebTipsActivity.class);
        intent.putExtra("tipsHtml", tipsHtml);
        mActivity.startActivity(intent);
    }
}
