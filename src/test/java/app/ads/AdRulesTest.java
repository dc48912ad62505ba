/*
 * Robolectric tests for the numeric rules behind the ad flows: which game start and end counts
 * trigger an insert, a video or a splash; how the timed insert rotates; where the insert's close
 * button and white block sit for each layout and mode; which handler each reward path completes;
 * how the splash interval gates; and which exit path exitGameAdCtrl picks. watch starts the game
 * with a recording host callback and an insert video that counts its loads, and insertCounts
 * replays counts 1 to 6 and returns those that showed a template insert.
 */
package app.ads;

import static app.ads.AdFlowsTest.config;
import static app.ads.AdFlowsTest.dp;
import static app.ads.AdFlowsTest.find;
import static app.ads.AdFlowsTest.host;
import static app.ads.AdFlowsTest.idle;
import static app.ads.AdFlowsTest.lp;
import static app.ads.AdFlowsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.agent.lib.R;
import com.shiny.base.BaseAd;
import com.shiny.config.GameConfig;
import com.teldavel.jni.JsbApi;
import com.vivo.mobilead.unified.base.AdStubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.function.IntConsumer;

import app.ads.AdFlowsTest.Rec;
import app.config.SplashConfig;
import testsupport.Sdk;

/** The rules the ad flows rest on: counts, rotation, layout, results, gating, exit choice. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * The host callback's results, cleared before each count so that a 1 belongs to that count
     * alone.
     */
    Rec inserts = new Rec();
    /**
     * Insert video loads counted by the subclass that watch installs.
     */
    int videos;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    @After
    public void tearDown() {
        AdFlowsTest.restore();
    }

    /** Counts template insert shows (reported 1) and insert video loads of the started game. */
    AdHost watch() {
        start();
        AdHost host = host();
        host.setCallback(inserts);
        // The count rises before the real load runs, so every load attempt is counted.
        host.insertVideoAd = new InterstitialAd(GameConfig.rewardId, true) {
            @Override
            public void loadAd(Activity activity) {
                videos++;
                super.loadAd(activity);
            }
        };
        return host;
    }

    /** The counts 1..6 at which the event showed a template insert. */
    List<Integer> insertCounts(IntConsumer event) {
        List<Integer> hits = new ArrayList<>();
        for (int n = 1; n <= 6; n++) {
            inserts.clear();
            event.accept(n);
            // 1500 ms covers the delayed show; a 1 recorded for this n means a template insert was
            // shown.
            Sdk.idleFor(1500);
            if (inserts.contains(1)) {
                hits.add(n);
            }
        }
        return hits;
    }

    @Test
    public void startAndEndCountRules() {
        // startGameCtrl "3|2|100" yields starts 3 and 5, and finishGameCtrlRuleOne "2|3|100"
        // yields ends 2 and 5, each a first count followed by a step, at chance 100.
        // finishGameSplashAdCtrl "100|4" picks only end 4 within 1 to 6, and finishGameVideoAdCtrl
        // "0|1|1" loads no video.
        config("startGameCtrl", "3|2|100", "finishGameCtrlRuleOne", "2|3|100", "finishGameVideoAdCtrl", "0|1|1",
                "finishGameSplashAdCtrl", "100|4");
        AdHost host = watch();
        assertEquals(List.of(3, 5), insertCounts(JsbApi::startGameEvent));
        List<Integer> splashes = new ArrayList<>();
        assertEquals(List.of(2, 5), insertCounts(n -> {
            // Cleared before each end, so a non-null value afterwards means this count showed a
            // splash.
            host.splashView = null;
            JsbApi.endGameEvent(n);
            idle();
            if (host.splashView != null) {
                splashes.add(n);
            }
        }));
        assertEquals(List.of(4), splashes);
        assertEquals(0, videos);

        ConfigManager cm = ConfigManager.getInstance();
        // With both insert rates at 0 no template insert shows; instead the insert video is loaded
        // four times across the twelve events.
        cm.startGameCtrl.rate = 0;
        cm.finishGameCtrl.rate = 0;
        assertEquals(List.of(), insertCounts(JsbApi::startGameEvent));
        assertEquals(List.of(), insertCounts(JsbApi::endGameEvent));
        assertEquals(4, videos);

        // Start 9 keeps end inserts out of counts 1 to 6; videoAdCtrl at rate 100, interval 2 and
        // count 2 then adds two loads, from 4 to 6, and one more video show.
        cm.finishGameCtrl.start = 9;
        cm.videoAdCtrl.rate = 100;
        cm.videoAdCtrl.interval = 2;
        cm.videoAdCtrl.count = 2;
        // the game's last reward video is not completed again by an end-game one
        Rec rewards = new Rec();
        JsbApi.videoCallBackHandler = rewards;
        JsbApi.showVideoAd("v");
        idle();
        int shows = cm.ocpxCtrl.videoShowCount;
        insertCounts(JsbApi::endGameEvent);
        assertEquals(6, videos);
        assertEquals(shows + 1, cm.ocpxCtrl.videoShowCount);
        assertEquals(List.of(0), rewards);

        // Without loaded config, starts trigger nothing while every end shows a template insert.
        ConfigManager.configLoaded = false;
        assertEquals(List.of(), insertCounts(JsbApi::startGameEvent));
        assertEquals(List.of(1, 2, 3, 4, 5, 6), insertCounts(JsbApi::endGameEvent));
    }

    @Test
    public void timedInsertRotation() throws Exception {
        config("timedShowInsertCtrl", "100|0|3");
        AdHost host = watch();
        TimerTask tick = (TimerTask) Sdk.field(AdHost.class, "refreshTask").get(host);
        // cancel() is false, so the timer holds no pending run of this task; the loop runs it by
        // hand.
        assertFalse(tick.cancel());
        String shown = "";
        // chance|interval|count; a tick the chance refuses is not counted
        for (String ctrl : "100|0|3 100|0|3 100|0|3 100|0|3 0|0|3 100|0|3 100|0|3 100|0|0".split(" ")) {
            config("timedShowInsertCtrl", ctrl);
            inserts.clear();
            int before = videos;
            // the timer runs it on its own thread
            Thread timer = new Thread(tick);
            timer.start();
            timer.join();
            Sdk.idleFor(1500);
            shown += inserts.contains(1) ? "i" : videos > before ? "v" : "-";
        }
        assertEquals("iivi-ivi", shown);
    }

    /**
     * Describes a view's placement against the box: "top" or "bottom" with that margin, plus "/"
     * and the right margin for the close button; a close button aligned to the box top with 8 px
     * margins gives "top8/8".
     */
    static String place(View v, View box) {
        RelativeLayout.LayoutParams p = lp(v);
        return (p.getRules()[RelativeLayout.ALIGN_TOP] == box.getId() ? "top" + p.topMargin : "")
                + (p.getRules()[RelativeLayout.ALIGN_BOTTOM] == box.getId() ? "bottom" + p.bottomMargin : "")
                + (v.getId() == R.id.template_close ? "/" + p.rightMargin : "");
    }

    @Test
    public void insertLayoutRules() throws Exception {
        // Layout 0 centres the box vertically; any nonzero value aligns it to the bottom with a
        // 150 dp margin.
        for (int layout : new int[] {3210, 3858, 0}) {
            Sdk.reset();
            GameConfig.insertLayout = layout;
            start();
            RelativeLayout.LayoutParams box = lp(host().insertView.findViewById(R.id.template_container));
            assertEquals(layout == 0, box.getRules()[RelativeLayout.CENTER_VERTICAL] != 0);
            assertEquals(layout != 0, box.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
            assertEquals(layout == 0 ? 0 : dp(150), box.bottomMargin);
        }

        Sdk.reset();
        GameConfig.insertIds = "t#1";
        config("insertAdCtrl2", "100");
        start();
        AdHost host = host();
        View box = host.insertView.findViewById(R.id.template_container);
        View close = host.insertView.findViewById(R.id.template_close);
        View block = host.insertView.findViewById(R.id.template_white_block);
        // Template ads keyed by ad id, so "t" from insertIds is the only entry.
        Map<?, ?> ads = (Map<?, ?>) Sdk.field(AdHost.class, "templateAds").get(host);
        // Per mode 1 to 3, the close button and the white block: mode 1 below the box, mode 2
        // above it, mode 3 with the close button at the top corner and the block at the bottom.
        String[][] want = {
                {"bottom" + dp(8) + "/" + dp(8), "bottom" + dp(53)},
                {"top" + dp(8) + "/" + dp(8), "top" + dp(50)},
                {"top0/0", "bottom" + dp(20)}};
        for (int mode = 1; mode <= 3; mode++) {
            ((NativeExpressAd) ads.get("t")).adMode = mode;
            JsbApi.showNativeBigAd("");
            Sdk.idleFor(1500);
            assertEquals(View.VISIBLE, close.getVisibility());
            assertEquals(View.VISIBLE, block.getVisibility());
            assertEquals(want[mode - 1][0], place(close, box));
            assertEquals(want[mode - 1][1], place(block, box));
        }

        // the parsed array is cached and shared, so this is what a remote "0" gives
        ConfigManager.getInstance().getIntArray("insertAdCtrl2")[0] = 0;
        JsbApi.showNativeBigAd("");
        JsbApi.showBannerAd("");
        Sdk.idleFor(1500);
        // The insert still shows; only its close button and white block are hidden.
        assertTrue(host.insertView.isAttachedToWindow());
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(View.GONE, block.getVisibility());
        assertEquals(View.GONE, host.bannerView.findViewById(R.id.template_close).getVisibility());
    }

    @Test
    public void rewardResults() throws Exception {
        // finishGameCtrlRuleOne sets rule 1 and clickFHShowAd sets rule 2, the first argument of
        // showRewardAd and showClickAd.
        config("finishGameCtrlRuleOne", "1|1|100|100", "clickFHShowAd", "2|100|100");
        AdHost host = watch();
        idle();
        Rec rewards = new Rec();
        JsbApi.videoCallBackHandler = rewards;
        JsbApi.showVideoAd("v");
        idle();
        assertEquals(List.of(0), rewards);

        // the reward video paths complete their own handler, not the last showVideoAd one
        Rec reward = new Rec();
        host.showRewardAd(1, reward);
        idle();
        assertEquals(List.of(0), reward);
        host.showClickAd(2, reward);
        idle();
        assertEquals(List.of(0, 0), reward);
        assertEquals(List.of(0), rewards);
        // each request completes its own handler, though a later one replaced the shared field
        Rec first = new Rec();
        host.showClickAd(1, first);
        host.showClickAd(1, reward);
        idle();
        assertEquals(List.of(0), first);
        assertEquals(List.of(0, 0, 0), reward);
        // At chance 0, a rule 1 request goes to the insert video instead (videos is 1 afterwards)
        // and still completes its handler once.
        ConfigManager.getInstance().finishGameCtrl.chance = 0;
        host.showRewardAd(1, reward);
        idle();
        assertEquals(1, videos);
        assertEquals(4, reward.size());
        host.showRewardAd(0, reward);
        idle();
        // Without loaded config the handler is completed during the call itself, with no idle
        // needed.
        ConfigManager.configLoaded = false;
        host.showRewardAd(1, reward);
        assertEquals(List.of(0, 0, 0, 0, 0, 0), reward);
        assertEquals(List.of(0), rewards);

        Sdk.reset();
        GameConfig.rewardVideoId = "";
        start();
        Rec failed = new Rec();
        JsbApi.videoCallBackHandler = failed;
        JsbApi.showVideoAd("v");
        idle();
        // An empty reward video id completes the game's handler with 1.
        assertEquals(List.of(1), failed);
    }

    @Test
    public void splashGatingByInterval() throws Exception {
        config("splashAdCtrl", "30|0");
        Activity a = start().get();
        JsbApi.showSplashAd("");
        idle();
        assertNotNull(find(a.findViewById(R.id.splash_container), AdStubView.class));
        // The splash is gone after 5000 ms.
        Sdk.idleFor(5000);
        assertNull(a.findViewById(R.id.splash_container));
        JsbApi.showSplashAd("");
        idle();
        // Within 30 seconds of the last splash, no splash is shown.
        assertNull(a.findViewById(R.id.splash_container));
        // lastShowTime is a static in seconds; setting it 30 seconds back makes the interval count
        // as passed.
        Sdk.field(SplashConfig.class, "lastShowTime").set(null, System.currentTimeMillis() / 1000 - 30);
        JsbApi.showSplashAd("");
        idle();
        assertNotNull(a.findViewById(R.id.splash_container));
    }

    @Test
    public void exitChoiceByExitGameAdCtrl() throws Exception {
        start();
        // A first value of 0 skips the ad and asks at once.
        config("exitGameAdCtrl", "0|100");
        JsbApi.onBackPressed(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.reset();
        config("exitGameAdCtrl", "100|0");
        JsbApi.onBackPressed(null);
        // At 100 the back key plays the ad first: the host's callback becomes the ExitDelayHandler
        // that later brings up the dialog.
        assertTrue(Sdk.field(BaseAd.class, "callback").get(host()) instanceof ExitDelayHandler);
        idle();
        // The dialog appears only after the ad has run.
        Sdk.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    }
}
