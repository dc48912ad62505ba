// Stand-in for the vivo union SDK's VivoUnionSDK: init and privacy consent need nothing here, exit asks
// in a two-button dialog, getChannelInfo answers the channel set for this install.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VivoUnionSDK {
    private static String channelInfo;

    /**
     * All arguments are ignored and nothing is set up, unlike the real SDK's initialisation.
     */
    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
    }

    public static void onPrivacyAgreed(Activity activity) {
    }

    /** Sets the channel info this install answers; null means none. */
    public static void setChannelInfo(String channel) {
        channelInfo = channel;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        String channel = channelInfo == null ? "" : channelInfo;
        new Handler(Looper.getMainLooper()).post(() -> callback.onReadResult(channel));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
