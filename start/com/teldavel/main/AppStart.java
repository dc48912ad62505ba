/*
 * Runs the app start end to end under Robolectric and prints each screen's text. It starts the
 * config server on the shipped data, opens the manifest's launcher activity, agrees in its dialog
 * and waits for the remote config. It then grants whatever permissions were asked and opens the
 * activity the launcher started. Nothing is asserted, so the run fails only by an exception.
 */
package com.teldavel.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.agent.lib.R;
import com.shiny.config.SdkConfig;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.ads.ConfigManager;
import stubserver.ConfigServer;

/**
 * The start: runs the app under Robolectric the way Android would, against the stand-in config
 * server on 127.0.0.1, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        ConfigServer server = ConfigServer.start(0, new File("stubs/server-data.json"));
        SdkConfig.LOGIN_HOST = SdkConfig.CONFIG_HOST = SdkConfig.MARKETING_HOST = server.baseUrl();
        // Sdk.reset() clears the channel, but here it is set to a fixed value for this run.
        VivoUnionSDK.setChannelInfo("start-channel");
        Application app = RuntimeEnvironment.getApplication();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher activity of this package is taken. get(0) throws if the manifest
        // declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity privacy = Robolectric.buildActivity(launcherClass, launch).setup().get();
        System.out.println("== " + launcherClass.getSimpleName());
        // The launcher must have shown an AlertDialog by now; otherwise the cast or getWindow()
        // throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        print(dialog.getWindow().getDecorView());

        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        System.out.println("== tips screen");
        print(privacy.getWindow().getDecorView());

        // Polls in real time for up to ten seconds, idling the main looper and sleeping 50 ms per
        // round. It does not fail if the config never loads; the outcome is printed below.
        long deadline = System.currentTimeMillis() + 10000;
        while (!ConfigManager.configLoaded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== remote config loaded: " + ConfigManager.configLoaded);
        // Three seconds of looper time, not real time, let the delayed steps that follow the
        // config run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String[] asked = shadowOf(privacy).getLastRequestedPermission() == null ? null
                : shadowOf(privacy).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("== permissions asked: " + String.join(", ", asked));
            // Every result is 0, PackageManager.PERMISSION_GRANTED. For example, two asked
            // permissions are answered {0, 0}.
            privacy.onRequestPermissionsResult(100, asked, new int[asked.length]);
        }
        // This is null if nothing was started, which makes the next line throw.
        Intent game = shadowOf(app).getNextStartedActivity();
        System.out.println("== game activity: " + game.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Class.forName(game.getComponent().getClassName()).asSubclass(Activity.class), game).setup().get();
        // Nine seconds of looper time let the new activity's delayed tasks run before the SDK
        // state is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        System.out.println("== " + main.getClass().getSimpleName() + " running, SDK open: " + com.teldavel.jni.JsbApi.getIsOpen(""));
        // This line is reached only when every step succeeds. An exception above leaves the server
        // running.
        server.stop();
    }

    /**
     * Walks the view tree depth-first in child order. A view that is not VISIBLE is skipped along
     * with all its children. Any TextView with text, buttons included, prints one indented line.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
