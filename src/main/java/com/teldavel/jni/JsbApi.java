/*
 * Offers the same ad, event, privacy and config bridge as JniApi, but as static methods with typed
 * arguments. Most of these methods forward to the TeldaVelSdkManager singleton. Video results go
 * to the shared static videoCallBackHandler rather than to a per-call callback. init(Activity)
 * sets up the manager and then, 8 seconds later on myHandler's looper, requests a native icon ad.
 * Unlike JniApi, the privacy and help button queries answer true.
 */
package com.teldavel.jni;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.shiny.config.AD_TYPE;

public class JsbApi {
    /**
     * Bound to the looper of the thread that loads this class, so the delayed icon ad request in
     * init runs on that thread.
     */
    private static final Handler myHandler = new Handler(Looper.myLooper());
    /**
     * showVideoAd passes whatever this holds at call time, null included; it is the only route for
     * video results in this class.
     */
    public static CompletionHandler videoCallBackHandler;
    private static String TAG = "JsbApi";


    /**
     * 视频广告
     *
     * @param data
     */
    public static void showVideoAd(String data) {
        Log.d(TAG, "showVideoAd: " + data);
        // data is already a String, so valueOf only changes null into "null".
        TeldaVelSdkManager.getInstance().showVideoAd(String.valueOf(data), JsbApi.videoCallBackHandler);
    }

    /**
     * 插屏广告
     *
     * @param adId
     */
    public static void showInsertAd(String adId) {
        Log.d(TAG, "showInsertAd: " + adId);
        TeldaVelSdkManager.getInstance().showInsertAd(adId, 3);
    }

    /**
     * 关闭插屏广告
     *
     * @param adId
     */
    public static void closeInsertAd(String adId) {

    }

    /**
     * 展示banner
     *
     * @param adId
     */
    public static void showBannerAd(String adId) {
        Log.d(TAG, "showBannerAd: " + adId);
        TeldaVelSdkManager.getInstance().showBannerAd(adId, AD_TYPE.NATIVE_BANNER);
    }


    /**
     * 展开原生大图
     *
     * @param adId
     */
    public static void showNativeBigAd(String adId) {
        Log.d(TAG, "showNativeBigAd: " + adId);
        TeldaVelSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER);
    }

    /**
     * 展示原生banner
     *
     * @param adId
     */
    public static void showNativeBannerAd(String adId) {
        Log.d(TAG, "showNativeBannerAd: " + adId);
        TeldaVelSdkManager.getInstance().showBannerAd(adId, AD_TYPE.NATIVE_BANNER);
    }

    /**
     * 关闭banner
     */
    public static void hideNativeAd() {
        // Same effect as hideBannerAd: both send an empty id, and this one skips the log.
        TeldaVelSdkManager.getInstance().hideBannerAd("");
    }

    /**
     * 关闭banner
     */
    public static void hideBannerAd() {
        Log.d(TAG, "hideBannerAd: ");
        TeldaVelSdkManager.getInstance().hideBannerAd("");
    }

    public static void hideAllNativeAdView(String obj) {
        Log.d(TAG, "hideAllNativeAdView: " + obj);
        TeldaVelSdkManager.getInstance().hideAllNativeAdView();
    }

    /**
     * 退出
     *
     * @param callBack
     */
    public static void onBackPressed(CompletionHandler<Integer> callBack) {
        Log.d(TAG, "onBackPressed: ");
        // The back press goes to the manager's exitApp together with the callback.
        TeldaVelSdkManager.getInstance().exitApp(callBack);
    }

    public static void showSplashAd(String js_getADId) {
        Log.d(TAG, "showSplashAd: ");
        TeldaVelSdkManager.getInstance().showSplashAd(js_getADId);
    }

    public static void onEvent(final String data) {
        TeldaVelSdkManager.getInstance().onEvent(data);
    }

    public static void onBegin(final String key) {
        TeldaVelSdkManager.getInstance().onBegin(key);
    }

    public static void onCompleted(final String data) {
        TeldaVelSdkManager.getInstance().onCompleted(data);
    }

    public static void onFailed(final String data) {
        String code = String.valueOf(data);
        TeldaVelSdkManager.getInstance().onFailed(code);
    }

    public static void endGameEvent(int id) {
        Log.d(TAG, "endGameEvent:" + id);
        TeldaVelSdkManager.getInstance().endGameEvent(id);
    }

    public static void finishGameVideo(int id) {
        // Only logs; nothing is forwarded to the manager.
        Log.d(TAG, "finishGameVideo:" + id);
    }

    public static void startGameEvent(int id) {
        Log.d(TAG, "startGameEvent:" + id);
        TeldaVelSdkManager.getInstance().startGameEvent(id);
    }

    public static void onClickViewAdBtn(String data) {
        Log.d(TAG, "onClickViewAdBtn:" + data);
        TeldaVelSdkManager.getInstance().onClickViewAdBtn();
    }

    /**
     * This overload only logs; init(Activity) is the one that sets up the manager.
     */
    public static void init(String obj) {
        Log.d(TAG, "init: " + obj);
    }

    public static void init(final Activity ctx) {
        Log.d(TAG, "init: ");
        TeldaVelSdkManager.getInstance().init(ctx);
        // Scheduled on myHandler rather than run inline, so the icon ad request comes after the
        // manager's init, and init(Activity) returns at once.
        JsbApi.myHandler.postDelayed(new Runnable() {  //延迟8秒后展示原生图标广告
            @Override
            public void run() {
                TeldaVelSdkManager.getInstance().showNativeIconAd("",-1,-1);
            }
        },8000L);
    }
    public static boolean isShowMoreGameBtn(String obj) {
        return false;
    }

    /**
     * Answers true for any argument, while JniApi's version answers false; isShowGameHelpBtn does
     * the same.
     */
    public static boolean isShowPrivacyBtn(String obj) {
        return true;
    }

    public static boolean isShowAgeTipsBtn(String obj) {
        return false;
    }

    public static boolean isShowGameHelpBtn(String obj) {
        return true;
    }



    public static void showMoreGame(String obj) {
        Log.d(TAG, "showMoreGame: " + obj);
    }


    public static void showAppPrivacy(String obj) {
        Log.d(TAG, "showAppPrivacy: " + obj);
        TeldaVelSdkManager.getInstance().showWebTipsActivity("privacy.html");
    }

    public static boolean getIsOpen(String obj) {
        Log.d(TAG, "getIsOpen:" + obj);
        // Logs the argument, not the answer, unlike JniApi.getIsOpen.
        return TeldaVelSdkManager.getInstance().getIsOpen();
    }




}
