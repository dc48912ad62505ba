/*
 * Exposes instance methods to WebView JavaScript through @JavascriptInterface. Each method turns
 * its argument into text with String.valueOf and forwards it to the TeldaVelSdkManager singleton
 * for ads, events, config lookups and the privacy page. Static jniInit and showSplashAd lack the
 * annotation, so they serve Java callers only. The four isShow...Btn queries answer false whatever
 * the page passes. goHome reports back only through the shared static goHomeHandLer.
 */
package com.teldavel.jni;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.shiny.config.AD_TYPE;

public class JniApi {
    private static final Handler myHandler = new Handler(Looper.myLooper());
    /**
     * Static, so one callback is shared by every JniApi instance; goHome calls its no-argument
     * complete.
     */
    public static CompletionHandler goHomeHandLer;
    private static String TAG = "JniApi";


    public static void jniInit(Activity ctx) {
        TeldaVelSdkManager.getInstance().init(ctx);
    }

    @JavascriptInterface
    public void onEvent(final Object data) {
        // String.valueOf turns a null argument into the text "null" instead of throwing, so the
        // manager receives "null" as the code.
        String code = String.valueOf(data);
        TeldaVelSdkManager.getInstance().onEvent(code);
    }

    @JavascriptInterface
    public void onBegin(final Object key) {
        String value = String.valueOf(key);
        TeldaVelSdkManager.getInstance().onBegin(value);
    }

    @JavascriptInterface
    public void onCompleted(final Object data) {
        String code = String.valueOf(data);
        TeldaVelSdkManager.getInstance().onCompleted(code);
    }

    @JavascriptInterface
    public void onFailed(final Object data) {
        String code = String.valueOf(data);
        TeldaVelSdkManager.getInstance().onFailed(code);
    }

    @JavascriptInterface
    public void endGameEvent(final Object data) {
        // Integer.parseInt accepts only integer text: "12" gives 12, while "3.0" or "null" throws
        // NumberFormatException, which is not caught here.
        int id = Integer.parseInt(String.valueOf(data));
        Log.d(TAG, "endGameEvent:" + id);
        TeldaVelSdkManager.getInstance().endGameEvent(id);
    }

    @JavascriptInterface
    public void startGameEvent(final Object data) {
        int id = Integer.parseInt(String.valueOf(data));
        Log.d(TAG, "startGameEvent:" + id);
        TeldaVelSdkManager.getInstance().startGameEvent(id);
    }

    @JavascriptInterface
    public void showVideoAd(final Object data, final CompletionHandler<Integer> callbackContext) {
        Log.d(TAG, "showVideoAd: " + data);
        // The callback reaches the manager unchanged, so the page's handler gets whatever Integer
        // results the manager reports through it.
        TeldaVelSdkManager.getInstance().showVideoAd(String.valueOf(data), callbackContext);
    }

    @JavascriptInterface
    public void onClickViewAdBtn(final Object data) {
        Log.d(TAG, "onClickViewAdBtn:" + data);
        TeldaVelSdkManager.getInstance().onClickViewAdBtn();
    }

    @JavascriptInterface
    public void init(Object obj) {
        Log.d(TAG, "init: " + obj);
    }


    @JavascriptInterface
    public boolean isShowMoreGameBtn(Object obj) {
        return false;
    }

    @JavascriptInterface
    public boolean isShowPrivacyBtn(Object obj) {
        return false;
    }

    @JavascriptInterface
    public boolean isShowAgeTipsBtn(Object obj) {
        return false;
    }

    @JavascriptInterface
    public boolean isShowGameHelpBtn(Object obj) {
        return false;
    }

    @JavascriptInterface
    public void goHome(Object obj) {
        // Nothing happens until some caller assigns goHomeHandLer.
        if (goHomeHandLer != null) {
            goHomeHandLer.complete();
        }
    }

    @JavascriptInterface
    public void showMoreGame(Object obj) {
        Log.d(TAG, "showPrivacy: " + obj);
    }

    @JavascriptInterface
    public void showPrivacy(Object obj) {
        Log.d(TAG, "showPrivacy: " + obj);
    }


    @JavascriptInterface
    public void showAppPrivacy(Object obj) {
        Log.d(TAG, "showAppPrivacy: " + obj);
        // Opens the fixed privacy.html page whatever obj holds; obj is only logged.
        TeldaVelSdkManager.getInstance().showWebTipsActivity("privacy.html");
    }

    @JavascriptInterface
    public boolean getIsOpen(Object obj) {
        // getIsOpen is called twice, once for the log and once for the returned value.
        Log.d(TAG, "getIsOpen:" + TeldaVelSdkManager.getInstance().getIsOpen());
        return TeldaVelSdkManager.getInstance().getIsOpen();
    }

    @JavascriptInterface
    public void showBannerAd(Object obj) {
        Log.d(TAG, "showBannerAd: " + obj);
        // Same call as showNativeBannerAd, so both page methods show a NATIVE_BANNER with obj as
        // the id.
        TeldaVelSdkManager.getInstance().showBannerAd(String.valueOf(obj), AD_TYPE.NATIVE_BANNER);
    }

    @JavascriptInterface
    public void hideAllNativeAdView(Object obj) {
        Log.d(TAG, "hideAllNativeAdView: " + obj);
        TeldaVelSdkManager.getInstance().hideAllNativeAdView();
    }

    @JavascriptInterface
    public void hideBannerAd(Object obj) {
        Log.d(TAG, "hideBannerAd: " + obj);
        // obj is only logged; the manager receives an empty id.
        TeldaVelSdkManager.getInstance().hideBannerAd("");
    }


    @JavascriptInterface
    public void showNativeBannerAd(Object obj) {
        Log.d(TAG, "showNativeBannerAd: " + obj);
        TeldaVelSdkManager.getInstance().showBannerAd(String.valueOf(obj), AD_TYPE.NATIVE_BANNER);
    }

    @JavascriptInterface
    public void showNativeBigAd(Object obj) {
        Log.d(TAG, "showNativeBigAd: " + obj);
        // obj is not passed on; the manager is asked for a NATIVE_BANNER view.
        TeldaVelSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER);
    }


    @JavascriptInterface
    public void showFullVideoAd(Object obj) {
        Log.d(TAG, "showFullVideoAd:" + obj);
        // Ignores obj and uses the fixed id "501" with a null callback.
        TeldaVelSdkManager.getInstance().showFullVideoAd("501", null);
    }


    @JavascriptInterface
    public void showInsertAd(Object obj) {
        Log.d(TAG, "showInsertAd: " + obj);
        // obj becomes the ad id; the second argument is 3, as in JsbApi.showInsertAd.
        TeldaVelSdkManager.getInstance().showInsertAd(String.valueOf(obj), 3);
    }

    @JavascriptInterface
    public void closeInsertAd(Object obj) {

    }

    /**
     * Static and unannotated, so only Java code can call it.
     */
    public static void showSplashAd(String js_getADId) {
        Log.d(TAG, "showSplashAd: ");
        TeldaVelSdkManager.getInstance().showSplashAd(js_getADId);
    }

    @JavascriptInterface
    public int getCustomCfgInt(final Object cfgstring) {
        String str = String.valueOf(cfgstring);
        Log.d(TAG, "getCustomCfgInt: " + str + "------------");

        // A null from the page arrives here as the key "null".
        return TeldaVelSdkManager.getInstance().getCustomCfgInt(str);
    }

    @JavascriptInterface
    public String getCustomCfgString(final Object cfgstring) {
        String str = String.valueOf(cfgstring);
        Log.d(TAG, "getCustomCfgString: " + str + "------------");

        return TeldaVelSdkManager.getInstance().getCustomCfgString(str);
    }
}
