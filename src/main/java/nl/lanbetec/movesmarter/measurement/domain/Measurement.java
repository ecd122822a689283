/*
 * Concrete measurement that passes every constructor value unchanged to BaseMeasurement, carrying
 * a battery reading.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public class Measurement extends BaseMeasurement{

	public Measurement(long rowId, Long id, long timestamp, long timezone, BatteryMeasurement reading) {
		super(rowId, id, timestamp, timezone, reading);
	}

}
