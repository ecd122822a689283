package nl.lanbetec.movesmarter.measurement.domain;

@SuppressWarnings("serial")
public class PlainMeasurement extends BaseMeasurement {
    public PlainMeasurement(long timestamp, Long validityPeriod, long startTimestamp, long id, ErrorReading reading) {
        super(timestamp, validityPeriod, startTimestamp, id, reading);
    }

}
