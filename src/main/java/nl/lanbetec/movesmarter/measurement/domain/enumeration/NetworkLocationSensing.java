package nl.lanbetec.movesmarter.measurement.domain.enumeration;

/**
 * Network sensing mode with codes 0 to 2. SINGLE is 2 here but 1 in GPSLocationSensing, so the two
 * sets of codes cannot be swapped.
 */
public enum NetworkLocationSensing {
    /**
     * Use continuous sensing with a predefined interval
     */
    CONTINUOUS(0),
    /**
     * Start continuous measurement after registering an intent for location detection
     */
    TRIGGERED(1),
    /**
     * Single sensing using one single measurement
     */
    SINGLE(2);

    private int value;

    private NetworkLocationSensing(int value) {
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
