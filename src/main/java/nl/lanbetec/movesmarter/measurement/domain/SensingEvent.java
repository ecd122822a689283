/*
 * An immutable record of one sensing-state change. It holds when the change happened (timestamp
 * plus a timezone value), whether sensing was on, whether the change was manual, and a measurement
 * type with a state name/value pair. The constructor sets every value once; the getters only read
 * them afterwards.
 */
package nl.lanbetec.movesmarter.measurement.domain;

/**
 * A stored change of the sensing state (table sensingevent).
 */
@SuppressWarnings("serial")
public class SensingEvent extends DomainObject {

    private long id;
    private long timestamp;
    private long timezone;
    private boolean sensing;
    private boolean manual;
    private String measurementType;
    private String stateName;
    private String stateValue;

    /**
     * Nothing is checked here, so null strings and any timestamp or timezone value are stored
     * exactly as given.
     */
    public SensingEvent(long id, long timestamp, long timezone, boolean sensing, boolean manual, String measurementType,
            String stateName, String stateValue) {
        this.id = id;
        this.timestamp = timestamp;
        this.timezone = timezone;
        this.sensing = sensing;
        this.manual = manual;
        this.measurementType = measurementType;
        this.stateName = stateName;
        this.stateValue = stateValue;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTimezone() {
        return timezone;
    }

    public boolean isSensing() {
        return sensing;
    }

    public boolean isManual() {
        return manual;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStateValue() {
        return stateValue;
    }
}
