/*
 * Detects a shake from accelerometer readings. Each event is rate-limited, its magnitude is scaled
 * by 0.9 and divided by the time since the last accepted event, and two strong readings within one
 * second of each other count as a shake. A shake cancels any ongoing vibration, vibrates for 100
 * ms, notifies every ShakeListener and blocks further detection for two seconds. The cooldown
 * reset runs on a Handler bound to the thread that built the detector, so that thread needs a
 * Looper.
 */
package com.netease.newsreader.support.utils.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
    private final Context context;
    private final List<ShakeListener> listeners = new ArrayList<>();
    private boolean registered;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Vibrator vibrator;
    private final Handler handler = new Handler();
    private long lastShakeTime;
    private long lastEventTime;
    /**
     * True between the first strong reading and either a second strong reading or the 1000 ms
     * reset.
     */
    private boolean cooling;

    private final Runnable resetCooldown = new Runnable() {
        @Override
        public void run() {
            cooling = false;
        }
    };

    public ShakeDetector(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    private void init() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!registered) {
            return;
        }

        final long at = System.currentTimeMillis();
        long gap = at - lastEventTime;
        final long sinceShake = at - lastShakeTime;

        if (cooling) {
            // While cooling, an event must come 180 ms rather than 80 ms after the last accepted
            // one to be considered.
            gap -= 100;
        }

        if (gap < 80 || sinceShake < 2000) {
            return;
        }
        lastEventTime = at;

        final float xi = 0.0f;
        final float yi = 0.0f;
        final float zi = 0.0f;
        final float xs = 0.1f;
        final float ys = 0.1f;
        final float zs = 0.1f;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Each axis loses 10% of itself because the offsets are zero, so x becomes 0.9x.
        x -= (xi + xs * x);
        y -= (yi + ys * y);
        z -= (zi + zs * z);

        double a = x * x + y * y + z * z;
        double s = 0;
        // A speed-like score: magnitude divided by gap, times 10000. A magnitude of 15 after
        // scaling over a 100 ms gap scores 1500, exactly the threshold. While lastEventTime is 0,
        // both initially and after unregister, the gap spans the whole epoch and the score is near
        // zero.
        if (Math.sqrt(a) / gap * 10000 > 0) {
            s = Math.sqrt(a) / gap * 10000;
        }

        // A shake needs two strong movements within the cooldown window
        if (s >= 1500) {
            if (!cooling) {
                cooling = true;
                handler.removeCallbacks(resetCooldown);
                // Opens a 1000 ms window. A second strong reading inside it completes the shake;
                // otherwise resetCooldown clears cooling.
                handler.postDelayed(resetCooldown, 1000);
            } else {
                handler.removeCallbacks(resetCooldown);
                cooling = false;
                if (vibrator != null) {
                    vibrator.cancel();
                    vibrator.vibrate(100);
                }
                // Starting the two-second block here makes every event in that span return early,
                // before any scoring.
                lastShakeTime = at;

                for (ShakeListener l : listeners) {
                    l.onShake();
                }
            }
        }
    }

    public void register() {
        if (!registered && accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            registered = true;
            cooling = false;
            handler.removeCallbacks(resetCooldown);
        }
    }

    public void unregister() {
        if (registered && accelerometer != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
            lastShakeTime = 0;
            lastEventTime = 0;
            cooling = false;
            handler.removeCallbacks(resetCooldown);
        }
    }

    public void addListener(ShakeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ShakeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public interface ShakeListener {
        void onShake();
    }
}
