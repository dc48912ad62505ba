/*
 * Tests ShakeDetector with Robolectric's shadow sensor manager. The test registers a fake
 * accelerometer on the activity's sensor service, pushes readings to the registered listeners, and
 * counts how often the callback fires. A second test checks the cooldown taken from shakeCtrl.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    /**
     * The detector is a shared instance, so setUp resets state and re-inits it with a fresh
     * activity before each test.
     */
    private final ShakeDetector detector = ShakeDetector.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        detector.init(activity);
    }

    @Test
    public void callsBackAboveTheThresholdOnAnyAxisUntilStopped() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        int[] shakes = {0};
        detector.start(() -> shakes[0]++);
        // The first reading is exactly 10 on every axis and does not trigger. Readings of -10.5 on
        // z and 10.5 on y each trigger, so the default threshold lies between 10 and 10.5 on any
        // single axis, regardless of sign.
        float[][] readings = {{10f, -10f, 10f}, {0f, 0f, -10.5f}, {0f, 10.5f, 0f}};
        for (float[] values : readings) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        assertEquals(2, shakes[0]);
        // With shakeTime 12, a reading of 11 no longer triggers and 12.5 does, which takes the
        // count from 2 to 3.
        AdFlowsTest.config("shakeTime", "12");
        for (float z : new float[] {11f, 12.5f}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, z}).build());
        }
        assertEquals(3, shakes[0]);
        detector.stop();
        // Stop must unregister the listener, so the strong reading of 20 that follows is not
        // counted.
        assertFalse(sensors.hasListener(detector));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20f, 0f, 0f}).build());
        assertEquals(3, shakes[0]);
    }

    @Test
    public void shouldTriggerKeepsTheCooldownDrawnFromShakeAdCtrl() {
        // Right after "30|0|100" is parsed, the first call is allowed and an immediate second call
        // is refused by the cooldown.
        ConfigManager.getInstance().shakeCtrl.parse("30|0|100");
        assertTrue(detector.shouldTrigger());
        assertFalse(detector.shouldTrigger());
    }
}
