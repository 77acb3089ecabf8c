/*
 * Streams linear acceleration, gyroscope and gravity readings from a single process-wide object to
 * native code. start fetches the three sensors, creates a dedicated handler thread and registers
 * one listener for all of them, so every callback runs on that thread. The listener rebases each
 * event timestamp onto wall-clock seconds and forwards it with sensor code 0, 1 or 2. start and
 * stop are guarded by state; a failed start returns error codes 6 to 9 and also reports them to
 * native code.
 */
package com.netease.insightar.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.netease.insightar.util.Logger;

public class IMUInterface {
    /**
     * The state is read by start, stop and the listener. Events received while it is STATE_STOPPED
     * are ignored.
     */
    private static final int STATE_STOPPED = 0;
    private static final int STATE_STARTED = 1;

    /**
     * Slots in the per-sensor timing arrays for the accelerometer and gyroscope. The values 0, 1
     * and 2 also match the sensor_type codes that are sent to onIMUDataNative.
     */
    private static final int INDEX_ACCEL = 0;
    private static final int INDEX_GYRO = 1;
    private static final int INDEX_GRAVITY = 2;

    private static IMUInterface instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized IMUInterface getInstance()
    {
        if ( instance == null)
            instance = new IMUInterface();
        return instance;
    }
    private static final String TAG = IMUInterface.class.getSimpleName();

    private IMUInterface()
    {
        state = STATE_STOPPED;
    }

    private SensorManager sensorManager = null;
    private Sensor accelerometer, gyroscope, gravity;
    private int state = STATE_STOPPED;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Per sensor: 0 before the first event, 1 after the wall time is captured, and 2 once the
     * event-time origin is set. The count never rises above 2.
     */
    private int[] sampleCounts = new int[4];
    private double[] startEventTimes = new double[4];
    private double[] startWallTimes = new double[4];
    /**
     * Each buffer is reused for every event of its sensor, so the array handed to native code is
     * overwritten by the next event.
     */
    private double[] accelValues = new double[3];
    private double[] gyroValues = new double[3];
    private double[] timeOffsets = new double[4];
    private double[] gravityValues = new double[3];

    /**
     * Quits any existing thread first, so at most one IMU handler thread is alive at a time.
     */
    private void startThread()
    {
        if ( handlerThread != null )
            stopThread();
        handlerThread = new HandlerThread("IMU");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Requires handlerThread to be non-null. stop calls this only after a successful start, and
     * startThread checks for null before calling it.
     */
    private void stopThread()
    {
        handlerThread.quit();
        handler = null;
        handlerThread = null;
    }

    private native void onIMUDataNative(int sensor_type, double[] data, double timestamp);

    private native void onSensorErrorNative(int reason);

    private native void onSensorStartedNative();

    /**
     * Returns 0 when already started or on success. On a missing sensor, the handler thread has
     * already been started but state stays stopped; the next start quits that thread in
     * startThread before it creates a new one.
     */
    public int start(Context context) {
        Log.i(TAG, "-ar- start imu");
        int error_v;

        if (state == STATE_STARTED)
            return 0;
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if ( sensorManager == null ) {
            Logger.error(TAG, "Cannot access SensorManager");
            error_v = 6;
            state = STATE_STOPPED;
        }
        else {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            // The thread is started before the sensor checks so that handler exists when
            // registerListener needs it.
            startThread();
            if (accelerometer == null) {
                Logger.error(TAG, "No acce Sensor");
                error_v = 7;
            }
            else if (gyroscope == null){
                Logger.error(TAG, "No gyro Sensor");
                error_v = 8;
            }
            else if (gravity == null){
                Logger.error(TAG, "No grav Sensor");
                error_v = 9;
            }
            else {
                // Clearing the counters and origins makes each start recalibrate the timestamp
                // mapping from the next events.
                sampleCounts[INDEX_ACCEL] = 0;
                sampleCounts[INDEX_GYRO] = 0;
                sampleCounts[2] = 0;
                sampleCounts[3] = 0;
                startEventTimes[INDEX_ACCEL] = 0.0;
                startEventTimes[INDEX_GYRO] = 0.0;
                startEventTimes[2] = 0.0;
                startEventTimes[3] = 0.0;
                startWallTimes[INDEX_ACCEL] = 0.0;
                startWallTimes[INDEX_GYRO] = 0.0;
                startWallTimes[2] = 0.0;
                startWallTimes[3] = 0.0;
                if (accelerometer != null) {
                    // Passing handler delivers callbacks on the IMU thread at the fastest rate,
                    // not on the caller's looper.
                    sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST, handler);
                }
                if (gyroscope != null) {
                    sensorManager.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST, handler);
                }
                if (gravity != null) {
                    sensorManager.registerListener(sensorListener, gravity, SensorManager.SENSOR_DELAY_FASTEST, handler);
                }
                // Native code is notified before state flips. Events that arrive in between are
                // dropped by the listener's state check.
                onSensorStartedNative();
                state = STATE_STARTED;
                return 0;
            }
        }
        // Reached only for codes 6 to 9: no SensorManager, or no accelerometer, gyroscope or
        // gravity sensor.
        onSensorErrorNative(error_v);
        return error_v;
    }

    /**
     * Quits the thread first so no more callbacks are delivered, then unregisters each sensor.
     * sensorManager is cleared so the next start fetches it again.
     */
    public void stop() {
        if ( state == STATE_STOPPED )
            return;
        stopThread();
        if ( accelerometer != null ) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
        if ( gyroscope != null ) {
            sensorManager.unregisterListener(sensorListener, gyroscope);
        }
        if ( gravity != null ) {
            sensorManager.unregisterListener(sensorListener, gravity);
        }
        sensorManager = null;
        state = STATE_STOPPED;
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if ( state == STATE_STOPPED )
                return;
            // Event timestamps are in nanoseconds, so dividing by 1e9 gives seconds.
            double timestamp = (double)event.timestamp / 1000000000.;
            // For each sensor, the first event stores the current wall time and the second stores
            // its own event time. From the second event on, the output is wallStart + t -
            // eventStart. Example: the first event arrives at wall time 1000.000 s and the second
            // has t = 50.020 s, so the second is sent as 1000.000 and an event at 50.030 as
            // 1000.010. The first event itself is never forwarded.
            if ( event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION )
            {
                {
                    accelValues[0] = (double)event.values[0];
                    accelValues[1] = (double)event.values[1];
                    accelValues[2] = (double)event.values[2];
                    if ( sampleCounts[INDEX_ACCEL] == 0 ) {
                        startWallTimes[INDEX_ACCEL] = (double) System.currentTimeMillis() / 1000.0;
                        sampleCounts[INDEX_ACCEL]++;
                    }
                    else if ( sampleCounts[INDEX_ACCEL] == 1 ) {
                        startEventTimes[INDEX_ACCEL] = (double) event.timestamp / 1000000000;
                        sampleCounts[INDEX_ACCEL]++;
                    }
                    if ( sampleCounts[INDEX_ACCEL] > 1 ) {
                        onIMUDataNative(0, accelValues, startWallTimes[INDEX_ACCEL] + timestamp - startEventTimes[INDEX_ACCEL]);
                    }
                }
            }
            else if ( event.sensor.getType() == Sensor.TYPE_GYROSCOPE )
            {
                {
                    gyroValues[0] = (double)event.values[0];
                    gyroValues[1] = (double)event.values[1];
                    gyroValues[2] = (double)event.values[2];
                    if ( sampleCounts[INDEX_GYRO] == 0 ) {
                        startWallTimes[INDEX_GYRO] = (double) System.currentTimeMillis() / 1000.0;
                        sampleCounts[INDEX_GYRO]++;
                    }
                    else if ( sampleCounts[INDEX_GYRO] == 1 ) {
                        startEventTimes[INDEX_GYRO] = (double) event.timestamp / 1000000000;
                        sampleCounts[INDEX_GYRO]++;
                    }
                    if ( sampleCounts[INDEX_GYRO] > 1 ) {
                        onIMUDataNative(1, gyroValues, startWallTimes[INDEX_GYRO] + timestamp - startEventTimes[INDEX_GYRO]);
                    }
                }

            }
            else if ( event.sensor.getType() == Sensor.TYPE_GRAVITY )
            {
                // gravity keeps its timing state in slot 3
                {
                    gravityValues[0] = (double)event.values[0];
                    gravityValues[1] = (double)event.values[1];
                    gravityValues[2] = (double)event.values[2];
                    if ( sampleCounts[3] == 0 ) {
                        startWallTimes[3] = (double) System.currentTimeMillis() / 1000.0;
                        sampleCounts[3]++;
                    }
                    else if ( sampleCounts[3] == 1 ) {
                        startEventTimes[3] = (double) event.timestamp / 1000000000;
                        sampleCounts[3]++;
                    }
                    if ( sampleCounts[3] > 1 ) {
                        // The code 2 goes to native code even though the timing state for gravity
                        // is kept in slot 3.
                        onIMUDataNative(2, gravityValues, startWallTimes[3] + timestamp - startEventTimes[3]);
                    }
                }

            }
        }

    };
}
