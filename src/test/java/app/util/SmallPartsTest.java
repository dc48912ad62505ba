/*
 * Collects small checks: both game bridges producing the same TalkingData log events, Logger
 * splitting long text, JsonUtil lookups by type, and JniApi's goHome handler. Logging is observed
 * through Robolectric's ShadowLog, which each logging test clears first so that only the calls
 * under test are compared.
 */
package app.util;

import static org.junit.Assert.*;

import com.teldavel.jni.CompletionHandler;
import com.teldavel.jni.JniApi;
import com.teldavel.jni.JsbApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {
    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    @Test
    public void bothBridgesReachTalkingDataWithMissionPagesAndLevelEvents() {
        AnalyticsHelper.init(RuntimeEnvironment.getApplication());
        // The log is cleared after init so that only the bridge calls appear in the list compared
        // below.
        ShadowLog.clear();
        JsbApi.onEvent("open");
        JsbApi.onBegin("3");
        JsbApi.onCompleted("3");
        JsbApi.onFailed("3");
        JniApi jni = new JniApi();
        // JsbApi takes the level as a string and JniApi takes it as an int. Both must produce the
        // same page and event sequence.
        jni.onEvent("shop");
        jni.onBegin(5);
        jni.onCompleted(5);
        jni.onFailed(5);
        // Passing "true" as the second argument logs a different failure reason from the bridges'
        // onFailed.
        AnalyticsHelper.onMissionFailed("6", "true");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
            logged.add(item.msg);
        }
        // A begin logs onPageBegin followed by an event named after the level. Completed and
        // failed each log onPageEnd followed by their event. A plain onEvent logs null parameters.
        assertEquals(List.of("onEvent open null",
                "onPageBegin 3", "onEvent 第3关 {关卡开始=1}",
                "onPageEnd 3", "onEvent 第3关 {关卡完成=1}",
                "onPageEnd 3", "onEvent 第3关 {关卡失败=游戏失败}",
                "onEvent shop null",
                "onPageBegin 5", "onEvent 第5关 {关卡开始=1}",
                "onPageEnd 5", "onEvent 第5关 {关卡完成=1}",
                "onPageEnd 5", "onEvent 第5关 {关卡失败=游戏失败}",
                "onPageEnd 6", "onEvent 第6关 {关卡失败=玩家退出}"), logged);
    }

    @Test
    public void logLongMessageSplitsInto2000CharPieces() {
        // The 4500 characters split into pieces of 2000, 2000 and 500. The first two are logged
        // under the tag with suffixes 0 and 1, and the last under the bare tag. Each message ends
        // with ")" followed by its piece.
        String text = "a".repeat(2000) + "b".repeat(2000) + "c".repeat(500);
        ShadowLog.clear();
        Logger.logLongMessage(text);
        String tag = "TELDAVEL-SmallPartsTest.java";
        assertTrue(ShadowLog.getLogsForTag(tag + 0).get(0).msg.endsWith(")" + "a".repeat(2000)));
        assertTrue(ShadowLog.getLogsForTag(tag + 1).get(0).msg.endsWith(")" + "b".repeat(2000)));
        assertTrue(ShadowLog.getLogsForTag(tag).get(0).msg.endsWith(")" + "c".repeat(500)));
        assertEquals(3, ShadowLog.getLogs().size());
    }

    @Test
    public void getJsonValueAnswersByTypeAndNullOnBadInput() {
        String json = "{\"name\":\"ok\",\"n\":\"7\"}";
        assertEquals("ok", JsonUtil.getJsonValue(json, "name", 0));
        // Type 0 returns the string and type 1 parses "7" to an int. A string that cannot be read
        // as an int, a missing key, invalid JSON and the JSON literal null all give null.
        assertEquals(7, JsonUtil.getJsonValue(json, "n", 1));
        assertNull(JsonUtil.getJsonValue(json, "name", 1));
        assertNull(JsonUtil.getJsonValue(json, "missing", 0));
        assertNull(JsonUtil.getJsonValue("{not json", "name", 0));
        assertNull(JsonUtil.getJsonValue("null", "name", 0));
    }

    @Test
    public void goHomeCompletesItsHandlerOnlyWhenSet() {
        // With no handler set, goHome does nothing and must not throw. Once a handler is set,
        // complete() is called exactly once.
        new JniApi().goHome(null);
        int[] done = {0};
        JniApi.goHomeHandLer = new CompletionHandler<Object>() {
            public void complete() { done[0]++; }
            public void complete(Object data) { }
            public void setProgressData(Object data) { }
        };
        new JniApi().goHome(null);
        assertEquals(1, done[0]);
    }
}
