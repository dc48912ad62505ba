/*
 * Static wrapper that logs each analytics call through Logger and forwards it to TalkingDataSDK.
 * init must run first: it stores the Context that every later call passes to the SDK, and it
 * starts the SDK with GameConfig's app id and channel, with uncaught-exception reporting on. The
 * mission methods pair page begin and end tracking, keyed by the mission id, with an event whose
 * id wraps that id in 第…关.
 */
package app.util;

import android.content.Context;

import com.tendcloud.tenddata.TalkingDataSDK;

import com.shiny.config.GameConfig;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    private static Context context;
    public static void init(Context context) {
        AnalyticsHelper.context = context;
        TalkingDataSDK.init(context, GameConfig.appId, GameConfig.channel, "");
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }

    public static void onEventWithParam(String eventId, String key, String value) {
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put(key, value);
        AnalyticsHelper.onEventWithMap(eventId, params);
    }

    public static void onEventWithMap(String eventId, Map<String,Object> eventData) {
        // eventData must not be null, since its toString is logged; onEvent sends a null map
        // without going through here.
        Logger.logLongMessage(new StringBuilder("onEvent:eventId=").append(eventId).append(";eventData=").append(eventData.toString()).toString());
        TalkingDataSDK.onEvent(AnalyticsHelper.context, eventId, 0.0, eventData);
    }

    public static void onEvent(String eventName) {
        Logger.logLongMessage("onEvent:eventId=" + eventName);
        TalkingDataSDK.onEvent(context, eventName, 0.0, null);
    }

    public static void onMissionBegin(String missionId) {
        Logger.logLongMessage("onBegin:missionId=" + missionId);
        TalkingDataSDK.onPageBegin(AnalyticsHelper.context, missionId);
        // For missionId 3 the event id is 第3关, with key 关卡开始 and value 1.
        AnalyticsHelper.onEventWithParam("第" + missionId + "关", "关卡开始", "1");
    }

    public static void onMissionFailed(String missionId, String cause) {
        Logger.logLongMessage("onFailed:missionId=" + missionId + ";cause=" + cause);
        TalkingDataSDK.onPageEnd(AnalyticsHelper.context, missionId);
        String causeCHz = "游戏失败";
        // Only the exact, case-sensitive string true selects 玩家退出. Any other cause, including
        // TRUE, records 游戏失败, and a null cause throws.
        if (cause.equals("true"))
            causeCHz = "玩家退出";
        AnalyticsHelper.onEventWithParam("第" + missionId + "关", "关卡失败", causeCHz);
    }

    public static void onMissionCompleted(String missionId) {
        Logger.logLongMessage("onCompleted:missionId=" + missionId);
        TalkingDataSDK.onPageEnd(AnalyticsHelper.context, missionId);
        AnalyticsHelper.onEventWithParam("第" + missionId + "关", "关卡完成", "1");
    }
}
