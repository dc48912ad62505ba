/*
 * Robolectric tests that start MainActivity, drive each ad flow through JsbApi or the manager,
 * then inspect the host's views, the results a recording handler got and the fake clock. Each test
 * begins with Sdk.reset and ends with restore, because GameConfig fields and ConfigManager state
 * are statics shared by all tests. config fakes a loaded remote config, idle drains tasks that are
 * due now, and Sdk.idleFor and frames move the clock so delays, timers and countdowns can be
 * checked at exact times. The static helpers are reused by AdRulesTest.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.agent.lib.R;
import com.shiny.config.GameConfig;
import com.teldavel.activity.WebTipsActivity;
import com.teldavel.jni.CompletionHandler;
import com.teldavel.jni.JniApi;
import com.teldavel.jni.JsbApi;
import com.teldavel.jni.TeldaVelSdkManager;
import com.teldavel.main.MainActivity;
import com.vivo.mobilead.unified.base.AdStubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import testsupport.Sdk;

/** Each ad flow once, end to end through the game bridge, the manager and AdHost. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {
    /**
     * Captured when the class loads, before any test changes them, so restore can put them back.
     */
    static final String VIDEO_ID = GameConfig.videoId, REWARD_ID = GameConfig.rewardVideoId, INSERT_IDS = GameConfig.insertIds;

    /** Records what the SDK reports to a game handler. */
    @SuppressWarnings("rawtypes")
    static class Rec extends ArrayList<Object> implements CompletionHandler {
        public void complete() {
        }

        public void complete(Object data) {
            add(data);
        }

        public void setProgressData(Object data) {
        }
    }

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    @After
    public void tearDown() {
        restore();
    }

    /**
     * Puts back the GameConfig fields that tests change and unpauses the choreographer, which the
     * splash test pauses; it runs after every test, including failed ones.
     */
    static void restore() {
        GameConfig.videoId = VIDEO_ID;
        GameConfig.rewardVideoId = REWARD_ID;
        GameConfig.insertIds = INSERT_IDS;
        GameConfig.insertLayout = 0;
        ShadowChoreographer.setPaused(false);
    }

    /** The game activity; its onCreate calls JsbApi.init. */
    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static AdHost host() {
        return TeldaVelSdkManager.getInstance().GameAdSdk();
    }

    /** Remote config as the server would give it, without a server. */
    static void config(String... keyValues) {
        // Keys and values alternate, so an odd count throws on the last i + 1. The pairs go
        // straight into configMap, configLoaded is set, and loadRemoteConfig is run on the
        // instance as after a real fetch; called with no pairs, it only marks config as loaded.
        ConfigManager c = ConfigManager.getInstance();
        for (int i = 0; i < keyValues.length; i += 2) {
            c.configMap.put(keyValues[i], keyValues[i + 1]);
        }
        ConfigManager.configLoaded = true;
        ConfigManager.loadRemoteConfig(c);
    }

    static void idle() {
        // Runs only tasks that are due now on the main looper without moving the clock; anything
        // posted with a delay needs Sdk.idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that tests the view itself first and returns the first match, or null
     * when the subtree has none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof test ends the loop at once for a leaf view, so leaves need no separate
        // branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static View content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    static RelativeLayout.LayoutParams lp(View v) {
        return (RelativeLayout.LayoutParams) v.getLayoutParams();
    }

    static int dp(int v) {
        // Rounds half up the way a dp-to-pixel conversion does; at density 2, dp(8) is (int)(16 +
        // 0.5) = 16.
        return (int) (v * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Moves the clock in frame-sized steps, so each step runs its frame. */
    static void frames(long ms) {
        // frames(2000) makes 200 steps of 10 ms, so a countdown driven by frames sees every frame
        // in between instead of one jump.
        for (long t = 0; t < ms; t += 10) {
            Sdk.idleFor(10);
        }
    }

    static View vivoBanner(AdHost host) throws Exception {
        // Reads BannerAd's private bannerView by reflection; a new object here means the banner
        // was reloaded, not reused.
        return (View) Sdk.field(BannerAd.class, "bannerView").get(host.vivoBanner);
    }

    @Test
    public void initSetsUpOverlaysAdsAndAsksForTheIconLater() throws Exception {
        // Config counts as loaded before the activity starts, so init runs as it would after a
        // successful fetch.
        ConfigManager.configLoaded = true;
        Activity a = start().get();
        AdHost host = host();
        assertSame(a, TeldaVelSdkManager.mActivity);
        // Both overlays are inflated during init, before any show call.
        assertNotNull(host.bannerView.findViewById(R.id.template_container));
        assertNotNull(host.insertView.findViewById(R.id.template_white_block));
        idle();
        // The reward video has finished loading once the looper drains.
        assertTrue((Boolean) Sdk.field(RewardVideoAd.class, "loaded").get(host.rewardVideo));
        // cancel() answers true only for a task the timer holds
        assertTrue(((TimerTask) Sdk.field(AdHost.class, "refreshTask").get(host)).cancel());
        // The icon ad is asked for 8000 ms after init: absent at 7900 ms, attached at 8000 ms.
        Sdk.idleFor(7900);
        assertNull(find(content(a), AdStubView.class));
        Sdk.idleFor(100);
        assertTrue(find(content(a), AdStubView.class).isAttachedToWindow());
    }

    @Test
    public void bannersShowAtTheBottomSpacedAndComeDown() throws Exception {
        // A first value of 100 shows the close buttons; insertLayoutRules shows that 0 hides them.
        config("insertAdCtrl2", "100");
        start();
        AdHost host = host();
        JsbApi.showNativeBannerAd("");
        idle();
        View box = host.bannerView.findViewById(R.id.template_container);
        assertTrue(find(box, AdStubView.class).isAttachedToWindow());
        assertEquals(View.VISIBLE, host.bannerView.findViewById(R.id.template_close).getVisibility());
        // -1 is RelativeLayout's TRUE, so the template banner is pinned to the bottom.
        assertEquals(-1, lp(box).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        find(box, AdStubView.class).performClick();
        // A click is logged under the analytics tag with the banner id in the message.
        assertTrue(ShadowLog.getLogsForTag("TalkingData").stream().anyMatch(l -> l.msg.contains("=" + GameConfig.bannerId)));

        host.showVivoBannerIfDue();
        idle();
        View vivo = vivoBanner(host);
        // The interval-gated banner and the template banner never show together: showing one takes
        // the other down.
        assertTrue(vivo.isAttachedToWindow());
        assertFalse(host.bannerView.isAttachedToWindow());
        // A second call inside the interval keeps the same banner view.
        host.showVivoBannerIfDue();
        idle();
        assertSame(vivo, vivoBanner(host));
        // Moving lastShowTime back by 10 makes the interval count as passed, so a new banner view
        // is loaded.
        host.lastShowTime -= 10;
        host.showVivoBannerIfDue();
        idle();
        View again = vivoBanner(host);
        assertNotSame(vivo, again);
        // markShown takes the current banner down, and the next call shows one again.
        host.markShown();
        idle();
        assertFalse(again.isAttachedToWindow());
        host.showVivoBannerIfDue();
        idle();
        assertTrue(vivoBanner(host).isAttachedToWindow());

        JsbApi.showBannerAd("");
        idle();
        assertTrue(host.bannerView.isAttachedToWindow());
        // hideNativeAd takes down both banner kinds.
        JsbApi.hideNativeAd();
        idle();
        assertFalse(host.bannerView.isAttachedToWindow());
        assertFalse(vivoBanner(host).isAttachedToWindow());
        JsbApi.showBannerAd("");
        idle();
        // releaseBanner also takes the template banner down.
        host.releaseBanner();
        idle();
        assertFalse(host.bannerView.isAttachedToWindow());

        Sdk.reset();
        // With no video id, showVivoBannerIfDue falls back to the template banner.
        GameConfig.videoId = "";
        start();
        host().showVivoBannerIfDue();
        idle();
        assertTrue(host().bannerView.isAttachedToWindow());
    }

    @Test
    public void insertsShowAndReportToTheHandler() throws Exception {
        // A single template insert, id "t", in mode 2.
        GameConfig.insertIds = "t#2";
        // insertAdCtrl's second value is what lets a click show an insert: at 0 the click only
        // reports 0.
        config("insertAdCtrl2", "100", "insertAdCtrl", "1|0|0|0");
        start();
        AdHost host = host();
        Rec r = new Rec();
        host.setCallback(r);
        JsbApi.showInsertAd("i");
        idle();
        // showInsertAd reports 1 and then 2, the same pair a template insert gives when its close
        // mark is clicked below.
        assertEquals(List.of(1, 2), r);

        r.clear();
        JsbApi.onClickViewAdBtn("");
        idle();
        // With that value at 0, the click completes with 0 and nothing is put on screen.
        assertEquals(List.of(0), r);
        assertFalse(host.insertView.isAttachedToWindow());
        config("insertAdCtrl", "1|100|0|0");
        JsbApi.onClickViewAdBtn("");
        idle();
        assertTrue(host.insertView.isAttachedToWindow());

        r.clear();
        JsbApi.showNativeBigAd("");
        idle();
        View close = host.insertView.findViewById(R.id.template_close);
        View box = host.insertView.findViewById(R.id.template_container);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Mode 2 aligns the close button to the top of the box.
        assertEquals(box.getId(), lp(close).getRules()[RelativeLayout.ALIGN_TOP]);
        // Closing through the stub's close mark reports 1 then 2 and takes the insert down.
        find(box, AdStubView.class).getCloseMark().performClick();
        assertEquals(List.of(1, 2), r);
        assertFalse(host.insertView.isAttachedToWindow());

        JsbApi.showBannerAd("");
        JsbApi.showNativeBigAd("");
        idle();
        assertTrue(host.insertView.isAttachedToWindow());
        // a web view calls its bridge on a thread of its own
        Thread bridge = new Thread(() -> new JniApi().hideAllNativeAdView(""));
        bridge.start();
        bridge.join();
        idle();
        assertFalse(host.bannerView.isAttachedToWindow());
        assertFalse(host.insertView.isAttachedToWindow());
    }

    @Test
    public void videosPlayAndCompleteTheHandler() {
        config();
        start();
        AdHost host = host();
        // asked for while the first load is in flight: plays once, though two loads complete
        host.rewardVideo = new RewardVideoAd(REWARD_ID);
        host.rewardVideo.loadAd();
        Rec v = new Rec();
        JsbApi.videoCallBackHandler = v;
        JsbApi.showVideoAd("v");
        idle();
        assertEquals(List.of(0), v);
        // One play counts as one video show even though two loads completed.
        assertEquals(1, ConfigManager.getInstance().ocpxCtrl.videoShowCount);

        Rec full = new Rec();
        TeldaVelSdkManager.getInstance().showFullVideoAd("501", full);
        // Nothing is reported before the looper runs.
        assertEquals(List.of(), full);
        idle();
        assertEquals(List.of(0), full);

        // With no start or end rules configured, count 1 shows a template insert after the delay,
        // for a game start and likewise for a game end.
        JsbApi.startGameEvent(1);
        Sdk.idleFor(1500);
        assertTrue(host.insertView.isAttachedToWindow());
        JsbApi.hideAllNativeAdView("");
        JsbApi.endGameEvent(1);
        Sdk.idleFor(1500);
        assertTrue(host.insertView.isAttachedToWindow());
        // The end-game event also played a video, yet the reward handler keeps its single 0: a
        // later video does not complete it again.
        assertEquals(2, ConfigManager.getInstance().ocpxCtrl.videoShowCount);
        assertEquals(List.of(0), v);

        Rec none = new Rec();
        host.showRewardAd(0, none);
        idle();
        host.showClickAd(0, none);
        idle();
        // Rule 0 completes the given handler with 0 on both the reward and the click path.
        assertEquals(List.of(0, 0), none);
    }

    @Test
    public void splashesShowCountDownAndClose() {
        // frames run only as the clock moves, so the countdown can be read
        ShadowChoreographer.setPaused(true);
        // The first value is the minimum interval in seconds between splashes, as
        // splashGatingByInterval shows.
        config("splashAdCtrl", "30|0");
        ActivityController<MainActivity> game = start();
        Activity a = game.get();
        AdHost host = host();
        JsbApi.showSplashAd("s");
        frames(200);
        assertTrue(find(a.findViewById(R.id.splash_container), AdStubView.class).isAttachedToWindow());
        // Showing a splash starts the interval, so an immediate second request is refused.
        assertFalse(ConfigManager.getInstance().splashCtrl.shouldShow());

        // reloadSplash bypasses the interval gate.
        host.reloadSplash();
        frames(200);
        TextView skip = host.splashView.findViewById(R.id.splash_out);
        assertTrue(host.splashView.isAttachedToWindow());
        assertEquals("点击跳过 5s", skip.getText().toString());
        // The status-bar inset pushes the skip text below its 12 dp base margin.
        assertTrue(lp(skip).topMargin > dp(12));
        frames(2000);
        // 2000 ms takes the countdown from 5 s to 3 s.
        assertEquals("点击跳过 3s", skip.getText().toString());
        game.pause();
        frames(2000);
        // While paused the countdown stands still.
        assertEquals("点击跳过 3s", skip.getText().toString());
        game.resume();
        frames(2000);
        assertTrue(host.splashView.isAttachedToWindow());
        frames(1000);
        // The splash stays five seconds of resumed time in total: still up after 2 + 2 seconds
        // resumed, gone one second later.
        assertFalse(host.splashView.isAttachedToWindow());

        host.reloadSplash();
        frames(200);
        assertTrue(host.splashView.isAttachedToWindow());
        host.splashView.findViewById(R.id.splash_out).performClick();
        // A click on the skip text removes the splash at once, without waiting for the looper.
        assertFalse(host.splashView.isAttachedToWindow());
    }

    @Test
    public void iconShowsAtTheOffsetAndGoes() {
        config();
        Activity a = start().get();
        TeldaVelSdkManager.getInstance().showNativeIconAd("", 0, 50);
        idle();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) find(content(a), AdStubView.class).getLayoutParams();
        // With x = 0 the icon keeps its default right-centre place even though y is 50.
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, lp.gravity);
        TeldaVelSdkManager.getInstance().showNativeIconAd("", 30, 40);
        idle();
        lp = (FrameLayout.LayoutParams) find(content(a), AdStubView.class).getLayoutParams();
        // Nonzero x and y become the icon's left and top margins.
        assertEquals(30, lp.leftMargin);
        assertEquals(40, lp.topMargin);
        host().clearIconAd();
        idle();
        assertNull(find(content(a), AdStubView.class));
    }

    @Test
    public void ageTipsShowTheAgeImageAndOpenThePage() {
        Activity a = start().get();
        AdHost host = host();
        // Age and expected drawable; 5 falls back to the 8 image.
        int[][] ages = {{8, R.drawable.age_tip_8}, {12, R.drawable.age_tip_12}, {16, R.drawable.age_tip_16}, {5, R.drawable.age_tip_8}};
        for (int[] age : ages) {
            host.showAgeTips(a, age[0], -1, -1, false);
            assertEquals(age[1], shadowOf(a.findViewById(R.id.btn_icon_1).getBackground()).getCreatedFromResId());
            host.hideAgeTips();
            assertNull(a.findViewById(R.id.btn_icon_1));
        }
        host.showAgeTips(a, 16, 10, 20, true);
        // The last four arguments are top and right margins in dp and a flag; -1 in the loop above
        // leaves the margins at their defaults.
        assertEquals(dp(10), lp(a.findViewById(R.id.content_view)).topMargin);
        assertEquals(dp(20), lp(a.findViewById(R.id.content_view)).rightMargin);
        a.findViewById(R.id.btn_icon_1).performClick();
        // A click on the tip opens WebTipsActivity with the age page name.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebTipsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ageTips.html", page.getStringExtra("tipsHtml"));
        Sdk.idleFor(2900);
        // The tip is still present at 2900 ms and gone at 3000 ms.
        assertNotNull(a.findViewById(R.id.btn_icon_1));
        Sdk.idleFor(100);
        assertNull(a.findViewById(R.id.btn_icon_1));
    }

    @Test
    public void exitAsksAtOnceOrAfterTheAd() throws Exception {
        Activity a = start().get();
        // With no exitGameAdCtrl set, the back key asks at once.
        JsbApi.onBackPressed(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button dismisses the dialog and leaves the game running.
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        ShadowDialog.reset();
        // Both values at 100 send the back key through the insert video before the dialog.
        config("exitGameAdCtrl", "100|100");
        JsbApi.onBackPressed(null);
        // the insert video loads, plays and ends; the dialog follows 800 ms later
        idle();
        long ended = System.currentTimeMillis();
        assertNull(ShadowDialog.getLatestDialog());
        Sdk.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog comes at least 700 ms after the video ended, by the looper's clock.
        assertTrue(System.currentTimeMillis() - ended >= 700);
        assertFalse(host().insertView.isAttachedToWindow());
        // A real-time wait and then a drain: exactly one dialog has been shown, so the flow did
        // not ask twice.
        Thread.sleep(1000);
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
