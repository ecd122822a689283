package nl.lanbetec.movesmarter.measurement.domain;

public class Measurement extends BaseMeasurement{

	public Measurement(long id, Long validity, long timestamp, long timezone, BatteryMeasurement reading) {
		super(id, validity, timestamp, timezone, reading);
	}

}
