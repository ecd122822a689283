/*
 * A measurement with no extra fields that passes all its values straight to BaseMeasurement.
 */
package nl.lanbetec.movesmarter.measurement.domain;

@SuppressWarnings("serial")
public class PlainMeasurement extends BaseMeasurement {
    public PlainMeasurement(long rowId, Long id, long timestamp, long timezone, ErrorReading reading) {
        super(rowId, id, timestamp, timezone, reading);
    }

}
