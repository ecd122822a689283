/*
 * A measurement whose reading is a MobilityProfileReading; getProfileReading casts the stored
 * reading to the profile interface.
 */
package nl.lanbetec.movesmarter.measurement.domain;

@SuppressWarnings("serial")
public class MobilityProfile extends BaseMeasurement {

    public MobilityProfile(long rowId, Long id, long timestamp, long timezone, MobilityProfileReading reading) {
        super(rowId, id, timestamp, timezone, reading);
    }

    public SLMobilityProfile getProfileReading() {
        return (SLMobilityProfile) getReading();
    }
}
