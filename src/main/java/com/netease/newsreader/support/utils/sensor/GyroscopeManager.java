/*
 * Wraps the device gyroscope. register and unregister attach this object to the SensorManager at
 * UI rate. Each reading with at least three values is stored and passed to the GyroscopeListener
 * callbacks as x, y and z rotation rates. The listener list is guarded by its own monitor:
 * dispatch walks a copy, and removals requested during dispatch are queued in pendingRemoval and
 * applied after the loop. Without a gyroscope or a SensorManager, register does nothing and
 * isRegistered stays false.
 */
package com.netease.newsreader.support.utils.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeManager implements SensorEventListener{
    private final SensorManager sensorManager;
    private Sensor gyroSensor;
    private boolean dispatching;
    private final List<GyroscopeListener> listeners = new ArrayList<>();
    /**
     * Filled only while dispatching is true. Because the monitor is reentrant, that case is a
     * removeListener call made from inside a callback on the dispatching thread.
     */
    private final List<GyroscopeListener> pendingRemoval = new ArrayList<>();
    private boolean registered;
    /**
     * Holds the latest x, y and z, overwritten on each accepted event.
     */
    private final float[] lastValues = new float[3];

    public GyroscopeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    public void register() {
        if (!registered && gyroSensor != null && sensorManager != null) {
            sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_UI);
            registered = true;
        }
    }

    public void unregister() {
        if (registered && gyroSensor != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Drops events that arrive after unregister or carry fewer than three values.
        if (!registered || event == null || event.values == null || event.values.length < 3) {
            return;
        }

        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];

        lastValues[0] = x;
        lastValues[1] = y;
        lastValues[2] = z;

        dispatchValues(x, y, z);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void dispatchValues(float x, float y, float z) {
        synchronized (listeners) {
            dispatching = true;
            // Iterating a copy lets callbacks add listeners without a
            // ConcurrentModificationException. Newly added listeners are first called on the next
            // event.
            for (GyroscopeListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onRotationChanged(x, y, z);
                }
            }
            dispatching = false;

            if (!pendingRemoval.isEmpty()) {
                listeners.removeAll(pendingRemoval);
                pendingRemoval.clear();
            }
        }
    }

    public void addListener(GyroscopeListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(GyroscopeListener listener) {
        synchronized (listeners) {
            if (dispatching) {
                pendingRemoval.add(listener);
                return;
            }
            if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    public interface GyroscopeListener {
        void onRotationChanged(float x, float y, float z);
    }
}
