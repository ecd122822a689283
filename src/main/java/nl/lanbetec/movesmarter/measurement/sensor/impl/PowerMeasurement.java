package nl.lanbetec.movesmarter.measurement.sensor.impl;

/**
 * Battery state sent by PowerSensor: the battery percentage and how the device is plugged in
 * (0 = battery, BatteryManager.BATTERY_PLUGGED_AC = 1, BATTERY_PLUGGED_USB = 2).
 */
public class PowerMeasurement {
    private final int percentage;
    private final int plugged;

    public PowerMeasurement(int percentage, int plugged) {
        this.percentage = percentage;
        this.plugged = plugged;
    }

    public int getPercentage() {
        return percentage;
    }

    /**
     * getLevel repeats getPercentage. getSource, getPlugType and getState all return the plug
     * value, e.g. 2 for USB.
     */
    public int getLevel() {
        return percentage;
    }

    public int getSource() {
        return plugged;
    }

    public int getPlugType() {
        return plugged;
    }

    public int getState() {
        return plugged;
    }
}
