/*
 * Turns battery-changed broadcasts into PowerMeasurement values for a PowerSensor. Each update
 * derives a charge percentage and a power source, and passes a new measurement to the sensor's
 * dispatch only when forced or when it differs from the last one sent, which lastState holds.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import nl.lanbetec.DebugLog;

public class PowerReceiver extends BroadcastReceiver {
    // Need a reference to the powerSensor instance, so we can access its dispatch() method
    private PowerSensor sensor;

    // Keep a reference of the last state to see if we need to report an update.
    private PowerMeasurement lastState;

    public PowerReceiver(PowerSensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(intent, false);
    }

    public void update(Intent intent, boolean postToListener) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        // Integer division truncates: level 45 on scale 50 gives 90; missing extras default to
        // level 0 on scale 100, giving 0.
        int percentage = level * 100 / scale;

        PowerMeasurement newState = new PowerMeasurement(percentage, plugged);

        // The percentage is an integer, so a difference of at least 1 means any change;
        // postToListener forces a report even when nothing changed.
        if (postToListener || lastState == null || 
            lastState.getSource() != newState.getSource() ||
            Math.abs(lastState.getPercentage() - newState.getPercentage()) >= 1) {
            lastState = newState;

            DebugLog.logDebug("PowerReceiver",
                    "Power state: " + describePowerSource(lastState.getSource()) +
                            ", percentage: " + lastState.getPercentage());

            sensor.dispatch(System.currentTimeMillis(), lastState);
        }
    }
    
    private String describePowerSource(int source) {
        String s;
        switch (source) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                s = "on AC power";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                s = "on USB power";
                break;
            // Covers unplugged (0) and any other source value.
            default:
                s = "on battery";
                break;
        }
        return s;
    }
}
