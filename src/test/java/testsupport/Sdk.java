/*
 * Restores the SDK's process-wide state between Robolectric tests, reaching private singletons and
 * statics through field(), and runs the main looper while network answers arrive. A test calls
 * reset() first. reset() aims all hosts at a port where nothing listens, so a test that needs
 * answers then calls server(). settle() or idleUntil() then waits up to ten seconds for the work
 * to finish.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.shiny.config.SdkConfig;
import com.teldavel.jni.JniApi;
import com.teldavel.jni.JsbApi;
import com.teldavel.jni.TeldaVelSdkManager;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.teldavel.data.UserData;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import app.ads.AdHost;
import app.ads.ConfigManager;
import app.aldavia.OcpxReporter;
import app.config.SplashConfig;
import app.net.HttpClient;
import app.util.PrefsHelper;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.ConfigServer;

/**
 * Gives each test the process state of a fresh app start: the SDK keeps singletons and statics
 * that Robolectric does not reset between tests.
 */
public final class Sdk {
    public static final File DATA = new File("stubs/server-data.json");
    /**
     * Read once, when this class loads. Only the array reference is kept, so reset() undoes a
     * replaced array but not changed elements.
     */
    private static final String[] NATIVE_AD_ID = SdkConfig.NATIVE_AD_ID;

    /**
     * The old manager's AdHost timer is cancelled before the singleton is dropped. A Timer's
     * thread keeps running its tasks until it is cancelled.
     */
    public static void reset() throws Exception {
        Object old = field(TeldaVelSdkManager.class, "instance").get(null);
        if (old != null) {
            ((Timer) field(AdHost.class, "timer").get(((TeldaVelSdkManager) old).GameAdSdk())).cancel();
        }
        field(TeldaVelSdkManager.class, "instance").set(null, null);
        field(PrefsHelper.class, "instance").set(null, null);
        // Instance fields of a newly built ConfigManager are copied into the existing singleton,
        // so code already holding it sees start values. Static fields are skipped here and set by
        // hand below.
        ConfigManager fresh = new ConfigManager();
        for (Field f : ConfigManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(ConfigManager.getInstance(), f.get(fresh));
            }
        }
        ConfigManager.configLoaded = false;
        ConfigManager.nativeIdList = "";
        ConfigManager.randNativeId = 0;
        field(ConfigManager.class, "userData").set(null, new UserData());
        field(SplashConfig.class, "lastShowTime").set(null, -1L);
        field(OcpxReporter.class, "accessToken").set(null, "");
        JsbApi.videoCallBackHandler = null;
        JniApi.goHomeHandLer = null;
        TeldaVelSdkManager.mActivity = null;
        SdkConfig.NATIVE_AD_ID = NATIVE_AD_ID;
        VivoUnionSDK.setChannelInfo(null);
        // nothing listens there: logins fail and the config stays off unless a test starts the server
        SdkConfig.LOGIN_HOST = SdkConfig.CONFIG_HOST = SdkConfig.MARKETING_HOST = "http://127.0.0.1:1";
    }

    /** Starts the stand-in server on the given data (null: the shipped data file) and points the SDK at it. */
    public static ConfigServer server(String json) throws Exception {
        File data = DATA;
        if (json != null) {
            data = File.createTempFile("server-data", ".json");
            data.deleteOnExit();
            Files.writeString(data.toPath(), json);
        }
        ConfigServer server = ConfigServer.start(0, data);
        SdkConfig.LOGIN_HOST = SdkConfig.CONFIG_HOST = SdkConfig.MARKETING_HOST = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round runs the tasks posted to the main looper, then sleeps 20 ms so HTTP threads
        // can post more. The ten-second deadline allows about 500 rounds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so one that turns true right at the deadline still
        // passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper until no HTTP call is left and every answer is delivered. */
    public static void settle() throws Exception {
        // The first idle runs main-looper tasks that may start HTTP calls. OkHttp counts a call as
        // running until its callback returns, so the last idle delivers answers that those
        // callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Dispatcher d = ((OkHttpClient) field(HttpClient.class, "client").get(HttpClient.getInstance())).dispatcher();
        idleUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the paused looper's clock by millis and runs the delayed tasks that fall due,
     * without waiting in real time.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Only fields declared on type itself are found, not inherited ones. A renamed field throws
     * NoSuchFieldException.
     */
    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
