/*
 * Checks OcpxReporter's two uploads to the stub server's behaviour-upload path. Activation is sent
 * once per install and is retried until it succeeds. The conversion is sent once, after the
 * native-click and video-show counts meet the configured limits. Both the flags and the counters
 * are persisted in PrefsHelper.
 */
package app.aldavia;

import static org.junit.Assert.*;

import android.app.Application;

import com.shiny.config.SdkConfig;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.ConfigManager;
import app.config.AdLimitConfig;
import app.util.PrefsHelper;
import stubserver.ConfigServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class OcpxReporterTest {
    private static final String UPLOAD = "/openapi/v1/advertiser/behavior/upload";
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = Sdk.server(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void activationOnceThenConversionOnceWhenBothLimitsMet() throws Exception {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        // Login runs first so the config, including the ad limits, is loaded before the reporter
        // starts.
        ConfigManager.getInstance().login(app);
        Sdk.settle();
        VivoUnionSDK.setChannelInfo("x");
        String host = SdkConfig.MARKETING_HOST;
        // The host under /down makes the first activation fail. One request is made and
        // IsActiveUpload stays false, so the next init tries again.
        SdkConfig.MARKETING_HOST = host + "/down";
        OcpxReporter.init(app);
        Sdk.settle();
        assertEquals(1, server.hits("/down" + UPLOAD));
        assertFalse(prefs.getBoolean("IsActiveUpload", false));
        SdkConfig.MARKETING_HOST = host;
        OcpxReporter.init(app);
        Sdk.settle();
        // The second init after a successful activation sends nothing, so the upload hit count
        // stays at 1.
        OcpxReporter.init(app);
        Sdk.settle();
        assertEquals(1, server.hits(UPLOAD));
        assertTrue(prefs.getBoolean("IsActiveUpload", false));

        OcpxReporter.onNativeAdClick();
        OcpxReporter.onNativeAdClick();
        // Two clicks and one show do not meet the limits, so nothing is sent. The second show
        // meets them and the conversion goes out.
        OcpxReporter.onVideoShow();
        Sdk.settle();
        assertEquals(1, server.hits(UPLOAD));
        OcpxReporter.onVideoShow();
        Sdk.settle();
        assertEquals(2, server.hits(UPLOAD));
        assertTrue(prefs.getBoolean("IsOcpxUpload", false));
        // A later show is counted but not reported again. A freshly built AdLimitConfig reads back
        // 2 clicks and 3 shows from prefs.
        OcpxReporter.onVideoShow();
        Sdk.settle();
        assertEquals(2, server.hits(UPLOAD));
        AdLimitConfig restored = new AdLimitConfig();
        assertEquals(2, restored.nativeClickCount);
        assertEquals(3, restored.videoShowCount);
    }
}
