/*
 * Reports battery state by registering a PowerReceiver for battery-changed broadcasts between
 * start and stop. The receiver and filter are created on the first start and reused afterwards;
 * registered tracks whether the receiver is currently registered.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.PrintStream;

import nl.lanbetec.Sensor2;

public class PowerSensor extends Sensor2 {
    private PowerReceiver powerReceiver = null;
    private boolean registered = false;
    private IntentFilter filter = null;

    public PowerSensor(Context context, PrintStream printStream) {
        super(context, printStream);
    }

    @Override
    public synchronized void start(Object... configs) {
        if (!registered) {
            if (filter == null) {
                filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                powerReceiver = new PowerReceiver(this);
            }

            // Battery-changed is a sticky broadcast, so registering delivers the current state to
            // the receiver right away.
            context.registerReceiver(powerReceiver, filter);
            registered = true;
        }
    }
    
    @Override
    public synchronized void stop() {
        if (registered) {
            try {
                context.unregisterReceiver(powerReceiver);
            }
            catch (IllegalArgumentException e) {
                // ignore, the receiver was not registered
            }
            registered = false;
        }
    }

    /** Requests an immediate sensor update to be sent to all listeners */
    public synchronized void requestUpdate() {
        // Before the first start there is no receiver, so the request does nothing.
        if (powerReceiver != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the latest sticky battery intent; passing
            // true makes the receiver dispatch it even when unchanged.
            Intent intent = context.registerReceiver(null, filter);

            powerReceiver.update(intent, true);
        }
    }
}
