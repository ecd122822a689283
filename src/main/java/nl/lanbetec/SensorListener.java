package nl.lanbetec;

/**
 * Called on whichever thread calls Sensor2.dispatch.
 */
public interface SensorListener {

	/**
	 * Called when a value has been sensed.
	 * @param timestamp The timestamp when the value was sensed (from the perspective of the platform collecting the sensor value)
	 * @param value The raw value as received from the source.
	 */
	public void onSensorData(long timestamp, Object value); 
}
