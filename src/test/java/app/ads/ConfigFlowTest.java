/*
 * Runs the ad configuration flow against a stub config server and checks what ConfigManager,
 * SdkConfig and the JniApi bridge hold afterwards. Each test starts from Sdk.reset(). A test that
 * needs the network builds the server from a JSON reply, and tearDown stops it. After every call
 * that starts asynchronous work, the test calls Sdk.settle() so the callbacks have run before it
 * asserts. The tests cover the full path from the privacy screen, the failure paths that must
 * leave defaults in place, and the caching rules of getIntArray.
 */
package app.ads;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Build;

import com.shiny.config.SdkConfig;
import com.teldavel.activity.PrivacyActivity;
import com.teldavel.data.UserData;
import com.teldavel.jni.JniApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.util.PrefsHelper;
import stubserver.ConfigServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ConfigFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        // The tests write statics directly (SdkConfig.LOGIN_HOST, ConfigManager fields and prefs),
        // so every test starts from a reset.
        Sdk.reset();
    }

    @After
    public void tearDown() {
        // The getIntArray test never builds a server, so this field can still be null here.
        if (server != null) server.stop();
    }

    /**
     * Joins the fourteen controls in a fixed order so one string assertion covers them all. The
     * expected strings in the tests follow this same order, so adding or moving a control means
     * editing both.
     */
    private static String controls(ConfigManager c) {
        return Stream.of(c.nativeAdCtrl, c.insertAdCtrl, c.startGameCtrl, c.finishGameCtrl, c.videoAdCtrl,
                c.splashCtrl, c.bannerCtrl, c.insertShowCtrl, c.timedInsertCtrl, c.exitAdCtrl, c.finishSplashCtrl,
                c.shakeCtrl, c.splashShakeCtrl, c.ocpxCtrl)
                .map(String::valueOf).collect(Collectors.joining(" "));
    }

    @Test
    public void tipsScreenLogsInAndFillsEveryControl() throws Exception {
        // The reply is written with single quotes and turned into valid JSON by the replace. The
        // order of the expected result shows the key mapping: finishGameCtrlRuleOne fills
        // finishGameCtrl and finishGameVideoAdCtrl fills videoAdCtrl. For shakeAdCtrl '20|15|10',
        // the control prints as 20|30 and its values list holds [15, 10].
        server = Sdk.server(("{'login':{'flag':0,'prov':'P','city':'C'},'switch':1,'tickSwProtErrOnoff':1,'selfdef':{"
                + "'nativeAdCtrl':'31|2|3','insertAdCtrl':'2|0|4|1600','startGameCtrl':'2|3|0',"
                + "'finishGameCtrlRuleOne':'4|5|90','finishGameVideoAdCtrl':'50|2|3','splashAdCtrl':'40|1',"
                + "'bannerShowCtrl':'90|5|6','insertShowCtrl':'80|7|8','timedShowInsertCtrl':'0|40|2',"
                + "'exitGameAdCtrl':'60|70','finishGameSplashAdCtrl':'1|0','shakeAdCtrl':'20|15|10',"
                + "'splashAdShakeCtrl':'50|60','OcpxCtrl':'3|4|5','nativeIdList':'a1,b2','isRandGetNativeId':'1',"
                + "'shakeTime':'12','name':'x'}}").replace('\'', '"'));
        // With consent already stored, PrivacyActivity goes straight to the tips screen and login,
        // and no dialog is shown.
        PrefsHelper.getInstance(app).put("isPrivacyOk", true);
        JniApi jni = new JniApi();
        // Before login, getIsOpen is false. Here the switch reply sets both switch and
        // tickSwProtErrOnoff to 1, which is what turns it on below.
        assertFalse(jni.getIsOpen(null));

        Robolectric.buildActivity(PrivacyActivity.class).setup();
        Sdk.settle();

        assertTrue(jni.getIsOpen(null));
        assertEquals("31|2|3 2|0|4|1600 2|3|0 4|5|90 50|2|3 40|1 90|5|6 80|7|8 0|40|2 60|70 1|0 20|30 50|60 3|4|5",
                controls(ConfigManager.getInstance()));
        assertEquals("[15, 10]", ConfigManager.getInstance().shakeCtrl.values.toString());
        assertArrayEquals(new String[]{"a1", "b2"}, SdkConfig.NATIVE_AD_ID);
        assertEquals(1, ConfigManager.randNativeId);
        UserData u = ConfigManager.userData;
        // The uid 10001 comes from the stub server's login reply. Flag, prov and city come from
        // the 'login' section, and brand is Build.BRAND wrapped in single quotes.
        assertEquals("10001 0 P C '" + Build.BRAND + "'", u.uid + " " + u.flag + " " + u.prov + " " + u.city + " " + u.brand);
        assertEquals(12, jni.getCustomCfgInt("shakeTime"));
        assertEquals("x", jni.getCustomCfgString("name"));
        // A key absent from selfdef reads as an empty string, not null.
        assertEquals("", jni.getCustomCfgString("missing"));
    }

    @Test
    public void refusedSwitchFailedLoginAndNoSelfdefKeepDefaults() throws Exception {
        // tickSwProtErrOnoff 0 refuses the switch even though switch is 1. Moving the login host
        // under /down makes the login request fail.
        server = Sdk.server("{\"switch\":1,\"tickSwProtErrOnoff\":0}");
        SdkConfig.LOGIN_HOST = server.baseUrl() + "/down";
        // The defaults are captured before login so the test can show afterwards that nothing was
        // overwritten.
        String defaults = controls(ConfigManager.getInstance());
        String[] nativeIds = SdkConfig.NATIVE_AD_ID;
        ConfigManager.getInstance().login(app);
        Sdk.settle();

        assertEquals(1, server.hits("/gamecenter/cfg/version"));
        assertFalse(ConfigManager.configLoaded);
        assertEquals(1, server.hits("/down/game/login"));
        assertEquals("", ConfigManager.userData.uid);
        // Selfdef is still requested after the refused switch and the failed login, but this reply
        // has no selfdef, so the controls keep their defaults.
        assertEquals(1, server.hits("/gamecenter/cfg/selfdef"));
        assertEquals(defaults, controls(ConfigManager.getInstance()));
        assertArrayEquals(nativeIds, SdkConfig.NATIVE_AD_ID);

        // Both calls leave the config unloaded: the first has code 0 but switch 0, and the second
        // has both flags set but a non-zero code.
        new SwitchCallback(null).onSuccess("{\"code\":0,\"data\":{\"switch\":0,\"tickSwProtErrOnoff\":1}}");
        new SwitchCallback(null).onSuccess("{\"code\":1,\"data\":{\"switch\":1,\"tickSwProtErrOnoff\":1}}");
        assertFalse(ConfigManager.configLoaded);
        // A non-zero code drops the reply even though it carries a uid.
        new LoginCallback(null).onSuccess("{\"code\":1,\"data\":{\"uid\":\"7\",\"flag\":0,\"prov\":\"P\",\"city\":\"C\"}}");
        assertEquals("", ConfigManager.userData.uid);
    }

    @Test
    public void getIntArrayCachesOnlyParsedArrays() {
        ConfigManager c = ConfigManager.getInstance();
        c.configMap.put("a", "1|2|3");
        int[] a = c.getIntArray("a");
        assertArrayEquals(new int[]{1, 2, 3}, a);
        c.configMap.put("a", "9");
        // The first parse is cached, so a later change to the map is not seen and the same array
        // instance comes back.
        assertSame(a, c.getIntArray("a"));
        assertEquals(0, c.getIntArray("b").length);
        c.configMap.put("b", "1|x");
        // A missing or unparsable value gives an empty array that is not cached, so the valid
        // '4|5' written next still parses.
        assertEquals(0, c.getIntArray("b").length);
        c.configMap.put("b", "4|5");
        assertArrayEquals(new int[]{4, 5}, c.getIntArray("b"));
        c.configMap.put("c", "|");
        assertEquals(0, c.getIntArray("c").length);
        assertEquals(3, c.getInt("missing", 3));
        c.configMap.put("n", "x");
        // Unlike a missing key, which returns the default, a non-numeric value makes getInt throw.
        assertThrows(NumberFormatException.class, () -> c.getInt("n", 0));
    }
}
