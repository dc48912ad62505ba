/*
 * Detects shakes from the accelerometer as one shared instance. init must run before start or
 * stop, since both use the sensor manager it sets. start registers this listener and keeps the
 * callback, and stop unregisters it. shouldTrigger is a separate cooldown gate that callers can
 * check before acting on a shake.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.listener.ShakeCallback;

public class ShakeDetector implements SensorEventListener {
    private static class Holder {
        private static final ShakeDetector INSTANCE = new ShakeDetector();
    }

    private long lastShakeTime = 0;
    private SensorManager sensorManager;
    private ShakeCallback listener;

    public static ShakeDetector getInstance() {
        return Holder.INSTANCE;
    }

    public void start(ShakeCallback listener) {
        this.listener = listener;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void init(Activity context) {
        // Starting the clock here means the first trigger must also wait a full cooldown.
        lastShakeTime = System.currentTimeMillis() / 1000;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Compares whole seconds since the last trigger with the next value from shakeCtrl. With the
     * last trigger at 100 and a cooldown of 5, a call at 103 returns false; a call at 105 returns
     * true and moves the last trigger to 105.
     */
    public boolean shouldTrigger() {
        long now = System.currentTimeMillis() / 1000;
        int cd = ConfigManager.getInstance().shakeCtrl.next();
        if (now - lastShakeTime < cd) {
            return false;
        }
        lastShakeTime = System.currentTimeMillis() / 1000;
        return true;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        this.listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Reports every reading above the threshold, so one shake can fire the callback many
        // times; debouncing relies on shouldTrigger.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // 阈值取配置 shakeTime，默认 10
            int threshold = ConfigManager.getInstance().getInt("shakeTime", 10);
            // Accelerometer readings include gravity, about 9.8 m/s² on the downward axis. A
            // device lying still sits just under the default threshold of 10.
            if (Math.abs(x) > threshold || Math.abs(y) > threshold || Math.abs(z) > threshold) {
                if (listener != null) {
                    listener.onShakeSuccess();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
