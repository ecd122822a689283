/*
 * A power reading holding a battery percentage and an integer source value, both fixed at
 * construction and read through getters only.
 */
package nl.lanbetec.movesmarter.measurement.domain;

@SuppressWarnings("serial")
public class BatteryMeasurement extends AbstractReading {

    private int batteryPercentage;
    private int source;

    public BatteryMeasurement(int batteryPercentage, int source) {
        this.batteryPercentage = batteryPercentage;
        this.source = source;
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public int getSource() {
        return source;
    }
}
