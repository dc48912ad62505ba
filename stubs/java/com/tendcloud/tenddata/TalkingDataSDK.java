// Stand-in for the TalkingData analytics SDK's TalkingDataSDK: calls are logged under tag "TalkingData";
// getOAID is a UUID made once per install and kept in SharedPreferences "talkingdata_stub".
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Unlike the real SDK, nothing is collected or sent, and getOAID never reads the device's OAID.
 */
public class TalkingDataSDK {
    private static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channel, String custom) {
        Log.i(TAG, "init " + appId + " " + channel + " " + custom);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i(TAG, "setReportUncaughtExceptions " + report);
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        // The numeric value is dropped, not logged.
        Log.i(TAG, "onEvent " + eventId + " " + params);
    }

    public static void onPageBegin(Context context, String page) {
        Log.i(TAG, "onPageBegin " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static synchronized String getOAID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("talkingdata_stub", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
