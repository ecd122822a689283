/*
 * Records battery level and charging source in the power database while the phone-state sensor is
 * registered between start and stop. Each reading's plug state is mapped to a code and stored with
 * its timestamp and the current timezone offset, but only when the level or code differs from the
 * last stored row.
 */
package nl.lanbetec;

import android.database.sqlite.SQLiteException;
import android.os.BatteryManager;

import nl.lanbetec.movesmarter.measurement.sensor.impl.PowerMeasurement;

public class PowerCollector implements Startable, SensorListener {
	private boolean started;
	private DatabaseManager powerDatabase;
	private SensorManager2 sensorRegistry;
	/**
	 * Both start at -1, so the first reading always differs and is stored.
	 */
	private int lastPercentage;
	private int lastState;

	public PowerCollector(SensorManager2 sensorRegistry, DatabaseManager powerDatabase) {
		this.started = false;
		this.lastPercentage = -1;
		this.lastState = -1;
		this.sensorRegistry = sensorRegistry;
		this.powerDatabase = powerDatabase;
	}
	
	@Override
	public void onSensorData(long timestamp, Object data) {
		try {
			PowerMeasurement powerMeasurement = (PowerMeasurement)data;
			// Codes are 1 for anything other than AC or USB, 2 for AC and 3 for USB.
			int powerState = 1;
			if (powerMeasurement.getState() == BatteryManager.BATTERY_PLUGGED_AC) {
				powerState = 2;
			}
			if (powerMeasurement.getState() == BatteryManager.BATTERY_PLUGGED_USB) {
				powerState = 3;
			}
			if ((lastPercentage != powerMeasurement.getPercentage()) || (powerState != lastState)) {
				powerDatabase.insertPower(timestamp, DeviceUtils.getTimezoneOffset(), powerMeasurement.getPercentage(), powerState);
				lastPercentage = powerMeasurement.getPercentage();
				lastState = powerState;
			}
		} catch (SQLiteException e) {
			// The last values are updated only after a successful insert, so after a failure the
			// same reading is written again on the next callback.
			DebugLog.logErrorWithException("PowerCollector", "Failed to store power measurement", e);
		}
	}

	@Override
	public synchronized void start() {
		// The started flag makes a repeated start or stop a no-op, so the sensor is registered and
		// unregistered once.
		if (!started) {
			started = true;
			sensorRegistry.getPhoneStateSensor().register(this, false);
			sensorRegistry.getPhoneStateSensor().start(new Object[0]);
		}
	}

	@Override
	public synchronized void stop() {
		if (started) {
			sensorRegistry.getPhoneStateSensor().unregister(this);
			sensorRegistry.getPhoneStateSensor().stop();
			started = false;
		}
	}
}
