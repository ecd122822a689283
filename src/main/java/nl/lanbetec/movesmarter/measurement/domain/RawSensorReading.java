/*
 * Sensor reading with three raw axis values and an accuracy, on top of what AbstractReading
 * carries; it exposes these only through getters.
 */
package nl.lanbetec.movesmarter.measurement.domain;

@SuppressWarnings("serial")
public class RawSensorReading extends AbstractReading {

    private double rawX;
    private double rawY;
    private double rawZ;
    private int accuracy;

    public double getRawX() {
        return rawX;
    }

    public double getRawY() {
        return rawY;
    }

    public double getRawZ() {
        return rawZ;
    }

    public int getAccuracy() {
        return accuracy;
    }
}
