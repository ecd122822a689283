/*
 * Records accelerometer readings as comma-separated lines on the optional log stream while the
 * sensor is listening. start takes a wake lock and registers this object for updates at the normal
 * delay; stop unregisters it and releases the lock. The listening flag, guarded by the instance
 * monitor, makes both calls idempotent and is also read by the screen-off receiver. That receiver,
 * registered in the constructor, re-registers the listener half a second after the screen turns
 * off, but only while listening.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;

import java.io.PrintStream;
import java.util.Locale;

import nl.lanbetec.DebugLog;
import nl.lanbetec.DeviceUtils;
import nl.lanbetec.Sensor2;

public class AccelerometerSensor extends Sensor2 implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private PowerManager.WakeLock wakeLock;
    private boolean listening = false;

    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logInfo("Accelerometer", "onReceive(" + intent + ")");
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // The screen just turned off: re-register the listener shortly after, if still listening.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.logInfo("Accelerometer", "Runnable executing.");
                        // Locks the same monitor as start and stop, so a stop cannot run between
                        // the check of listening and the re-registration and leave a listener
                        // registered after its wake lock was released.
                        synchronized (AccelerometerSensor.this) {
                            if (listening) {
                                // The listener is removed and then added back with the same sensor
                                // and rate that start uses.
                                sensorManager.unregisterListener(AccelerometerSensor.this);
                                sensorManager.registerListener(AccelerometerSensor.this,
                                        accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                            }
                        }
                    }
                };
                // A Handler created without a looper binds to the current thread's looper, which
                // is the main thread for a receiver registered without a handler, so the task runs
                // there.
                Handler h = new Handler();
                h.postDelayed(task, 500);
            }
        }
    };

    public AccelerometerSensor(Context context, PrintStream logStream) {
        super(context, logStream);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The header is written once per instance, at construction, not on each start.
        if (logStream != null) {
            logStream.printf(Locale.ENGLISH, "Time, X, Y, Z, Magnitude, Degrees%n");
        }

        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Registered here rather than in start, so it stays registered across start and stop
        // cycles; while not listening its delayed task does nothing.
        context.registerReceiver(screenOffReceiver, screenOffFilter);
    }

    public boolean isActive() {
        return listening;
    }

    /** Returns whether the device has an accelerometer. */
    public boolean isAvailable() {
        // getDefaultSensor returns null when the device has no accelerometer.
        return accelerometer != null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes are ignored
    }

    /**
     * Each line holds the epoch time in milliseconds, then x, y and z; Locale.ENGLISH keeps the
     * decimal separator a point so it cannot be confused with the comma between columns.
     */
    private final void logReading(double x, double y, double z) {
        if (logStream != null) {
            logStream.printf(Locale.ENGLISH, "%d,%f,%f,%f%n", System.currentTimeMillis(),
                    x, y, z);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        logReading(event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public synchronized void start(Object... configs) {
        // Without this guard a second start would take a second wake lock that stop releases only
        // once.
        if (!listening) {
            DebugLog.logInfo("Accelerometer", "Requesting accelerometer wake lock");
            wakeLock = DeviceUtils.newWakeLock(context, "Accelerometer wake lock");
            wakeLock.acquire();
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        listening = true;
    }

    @Override
    public synchronized void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            listening = false;
        }
    }
}
