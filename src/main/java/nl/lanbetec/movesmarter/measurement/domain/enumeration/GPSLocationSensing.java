package nl.lanbetec.movesmarter.measurement.domain.enumeration;

/**
 * GPS sensing mode. getValue gives 0 or 1, and there is no reverse lookup.
 */
public enum GPSLocationSensing {
    /**
     * Continuous sensing with a predefined interval
     */
    CONTINUOUS(0),
    /**
     * Single sensing using one single measurement
     */
    SINGLE(1);

    private int value;

    private GPSLocationSensing(int value) {
        this.value = value;
    }

    /**
     * Gets the value of the Enum.
     *
     * @return The value of the Enum.
     */
    public int getValue() {
        return value;
    }
}
