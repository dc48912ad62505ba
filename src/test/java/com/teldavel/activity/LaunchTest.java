/*
 * Drives the launch screens under Robolectric: the first-launch consent dialog, later launches
 * that skip it, and the two bridges that open the privacy page in WebTipsActivity. The game
 * activity starts only after config has loaded, a delay of about three seconds has passed and the
 * permission request has been answered. Shared helpers check that request and that each WebView
 * shows a bundled asset page.
 */
package com.teldavel.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.agent.lib.R;
import com.shiny.config.GameConfig;
import com.teldavel.jni.JniApi;
import com.teldavel.jni.JsbApi;
import com.teldavel.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.ConfigManager;
import app.util.PrefsHelper;
import stubserver.ConfigServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void firstLaunchAgreeShowsTipsThenAsksPermissionsAndStartsGame() throws Exception {
        // Agreeing starts the config login, and this test waits for configLoaded, so a server is
        // needed.
        server = Sdk.server(null);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getInstance(app).getBoolean("isPrivacyOk", false));
        assertEquals(GameConfig.gameTips5, text(privacy, R.id.game_tips_5));
        assertEquals(GameConfig.gameTips6, text(privacy, R.id.game_tips_6));
        assertEquals("v1.0.0", text(privacy, R.id.sdk_version_tip));

        View age = privacy.findViewById(R.id.age_btn);
        View ageClose = privacy.findViewById(R.id.age_close_btn);
        WebView ageWeb = privacy.findViewById(R.id.age_tip_webview);
        // The age button's background is expected to be the drawable named age_tip_ plus
        // GameConfig.ageLevel.
        assertEquals("age_tip_" + GameConfig.ageLevel, app.getResources().getResourceEntryName(shadowOf(age.getBackground()).getCreatedFromResId()));
        assertEquals(View.INVISIBLE, ageWeb.getVisibility());
        age.performClick();
        assertPage(ageWeb, "ageTips.html");
        assertEquals(View.VISIBLE, ageClose.getVisibility());
        ageClose.performClick();
        assertEquals(View.INVISIBLE, ageWeb.getVisibility());
        assertEquals(View.INVISIBLE, ageClose.getVisibility());

        Sdk.idleUntil(() -> ConfigManager.configLoaded);
        // After config has loaded, there is still no permission request at 2900 ms, but there is
        // one by 3000 ms.
        Sdk.idleFor(2900);
        assertNull(shadowOf(privacy).getLastRequestedPermission());
        Sdk.idleFor(100);
        asksPermissionsOnceThenStartsGame(privacy);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void consentDialogLinksCloseBackAndCancelWithConfig() {
        // No server is built here; configLoaded is set by hand before the dialog is cancelled.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView welcome = dialog.findViewById(R.id.tv_1);
        assertTrue(welcome.getText().toString().startsWith("欢迎使用本游戏"));
        WebView web = privacy.findViewById(R.id.privacyWebView);
        View close = privacy.findViewById(R.id.close_btn);
        String[][] links = {{"《用户协议》", "userAgreement.html"}, {"《隐私权政策》", "privacy.html"}};
        for (String[] link : links) {
            Spanned text = (Spanned) welcome.getText();
            ClickableSpan tapped = null;
            // The span to tap is found by the text it covers, since the welcome text holds one
            // span per link.
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link[0])) {
                    tapped = span;
                }
            }
            tapped.onClick(welcome);
            // Opening a link hides the dialog and shows the page with a close button. Closing it
            // brings the dialog back.
            assertFalse(dialog.isShowing());
            assertPage(web, link[1]);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            assertTrue(dialog.isShowing());
            assertEquals(View.INVISIBLE, web.getVisibility());
            assertEquals(View.INVISIBLE, close.getVisibility());
        }

        // The back key is consumed, and a back press on the dialog neither dismisses it nor
        // finishes the activity.
        assertTrue(privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(privacy.isFinishing());

        ConfigManager.configLoaded = true;
        // Cancel behaves like agree here: it hides the dialog, stores consent, shows the tips and
        // later starts the game.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getInstance(app).getBoolean("isPrivacyOk", false));
        assertEquals(GameConfig.gameTips5, text(privacy, R.id.game_tips_5));
        assertFalse(privacy.isFinishing());
        Sdk.idleFor(3000);
        asksPermissionsOnceThenStartsGame(privacy);
    }

    @Test
    public void laterLaunchShowsTipsAtOnceAndStartsMetaDataGameWithoutAsking() throws Exception {
        PrefsHelper.getInstance(app).put("isPrivacyOk", true);
        // The game.activity meta-data entry names the class to start, here WebTipsActivity instead
        // of MainActivity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("game.activity", WebTipsActivity.class.getName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(GameConfig.gameTips6, text(privacy, R.id.game_tips_6));
        Sdk.idleFor(3000);
        // When consent is already stored, no dialog is shown and no permissions are requested
        // before the game starts.
        assertNull(shadowOf(privacy).getLastRequestedPermission());
        assertEquals(WebTipsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bridgesShowPrivacyInWebTipsWhichOnlyCloseEnds() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both bridges are expected to start WebTipsActivity with an intent that makes it load
        // privacy.html.
        JsbApi.showAppPrivacy("");
        Intent jsb = shadowOf(app).getNextStartedActivity();
        new JniApi().showAppPrivacy(null);
        Intent jni = shadowOf(app).getNextStartedActivity();
        for (Intent intent : new Intent[] {jsb, jni}) {
            assertEquals(WebTipsActivity.class.getName(), intent.getComponent().getClassName());
            WebTipsActivity tips = Robolectric.buildActivity(WebTipsActivity.class, intent).setup().get();
            assertPage(tips.findViewById(R.id.privacyWebView), "privacy.html");
            // Back is consumed without finishing, so only the close button ends WebTipsActivity.
            assertTrue(tips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(tips.isFinishing());
            tips.findViewById(R.id.close_btn).performClick();
            assertTrue(tips.isFinishing());
        }
    }

    /** One request for the three permissions, then, once answered, one start of the game activity. */
    private void asksPermissionsOnceThenStartsGame(PrivacyActivity privacy) {
        String[] asked = shadowOf(privacy).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // The request itself appears as a started activity with the permission-request action, and
        // it must be the only one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A new int[3] is all zeros, which is PERMISSION_GRANTED, so every permission is answered
        // as granted under request code 100.
        privacy.onRequestPermissionsResult(100, asked, new int[3]);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String text(PrivacyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pages must come from the app's assets, be visible and have JavaScript left disabled.
     */
    private static void assertPage(WebView web, String page) {
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getJavaScriptEnabled());
    }
}
