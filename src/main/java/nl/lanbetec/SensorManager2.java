/*
 * Creates the phone's sensor objects once and hands them out. Per-sensor log files are opened only
 * if DebugLog file logging is on when the sensor is created. The GPS, network location, power and
 * accelerometer sensors are always created. The fused location and activity sensors need Play
 * services; if one is unavailable or its constructor throws a RuntimeException, its field stays
 * null. ensureGpsSensor and getActivitySensor retry that creation later, and callers must allow
 * for null from getGpsSensor.
 */
package nl.lanbetec;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.PrintStream;

import nl.lanbetec.movesmarter.measurement.sensor.impl.AccelerometerSensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.ActivitySensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.GpsSensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.GsmCellSensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.LocationSensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.NetworkLocationSensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.PowerSensor;

public class SensorManager2 {
	
	/**
	 * Leaves every field null, including context.
	 */
	protected SensorManager2() {}

	public SensorManager2(Context context, LocationManager manager) {
		this.context = context;

		phoneStateSensor = new PowerSensor(context, null);
				
		// One stream serves both LocationSensor and GpsSensor, so their file output is interleaved
		// in the same "gps" log.
		if(DebugLog.isFileLogEnabled()) 
			gpsLog = DeviceUtils.openLogFile("gps", false);

        /* Activity sensor */
		initActivitySensor();
		
		/* Accelerometer */
        if(DebugLog.isFileLogEnabled()) 
			accelerometerLog = DeviceUtils.openLogFile("accelerometer", false);
        
		accelerometerSensor = new AccelerometerSensor(context, accelerometerLog);
        
		// A failure here is only logged; ensureGpsSensor can retry with the same gpsLog.
		if(LocationSensor.isPlayServicesAvailable(context)) {
			DebugLog.logInfo("SensorManager", "LocationSensor available");
			try {
				locationSensor = new LocationSensor(context, gpsLog);
			} catch (RuntimeException ex) {
				DebugLog.logErrorWithException("SensorManager", "On second thoughts, LocationSensor not available", ex);
			}
		}

		// Local because only the network sensor writes to it.
		PrintStream networkLog = null;
		if(DebugLog.isFileLogEnabled()) 
			networkLog = DeviceUtils.openLogFile("networklocation", false);

		this.locationManagerSensor = new GpsSensor(context, manager, gpsLog);; 
		this.networkSensor = new NetworkLocationSensor(context, manager, networkLog);
	}

	/**
	 * @return the GPS sensor
	 */
	public Sensor2 getLocationManagerSensor() {
		return locationManagerSensor;
	}
	
	/**
	 * @return the network location sensor
	 */
	public Sensor2 getNetworkSensor() {
		return networkSensor;
	}

	/**
	 * @return the sensor for the phone state (charging/power connected)
	 */
	public Sensor2 getPhoneStateSensor() {
		return phoneStateSensor;
	}
	
	private Context context;
	private LocationSensor locationSensor = null;

	private GpsSensor locationManagerSensor = null;
	private NetworkLocationSensor networkSensor = null;
	private PowerSensor phoneStateSensor = null;
	private GsmCellSensor cellSensor = null;
	private ActivitySensor activitySensor = null;
	private AccelerometerSensor accelerometerSensor = null;
	
	/**
	 * Kept as fields so a later retry in ensureGpsSensor reuses the GPS stream opened in the
	 * constructor.
	 */
	private PrintStream gpsLog = null, accelerometerLog = null;
	
	public Sensor2 getGpsSensor() {
		return locationSensor;
	}
	
	/**
	 * Returns true if a fused location sensor exists, trying to create one first when needed.
	 */
	public boolean ensureGpsSensor() {

		if(locationSensor == null) {
			if(LocationSensor.isPlayServicesAvailable(context)) {
				DebugLog.logInfo("SensorManager", "LocationSensor available");
				try {
					locationSensor = new LocationSensor(context, gpsLog);
				} catch (RuntimeException ex) {
					DebugLog.logErrorWithException("SensorManager", "On second thoughts, LocationSensor not available", ex);
				}
			} else {
				// Logs the raw Play services status code to help explain why the sensor is
				// missing.
				DebugLog.logInfo("SensorManager", "GooglePlayAvailable = " + GooglePlayServicesUtil.isGooglePlayServicesAvailable(context));
			}
		}
		
		return locationSensor != null;
	}
	
	/**
	 * This is not a plain check: it may try to create the activity sensor as a side effect.
	 */
	public boolean isActivityAvailable() {
		return getActivitySensor() != null;
	}

	
	private void initActivitySensor() {

        if(ActivitySensor.isPlayServicesAvailable(context)) {
			DebugLog.logInfo("SensorManager", "ActivitySensor available");
			
			PrintStream log = null;
			
			try {
				if(DebugLog.isFileLogEnabled()) 
					log = DeviceUtils.openLogFile("activity", false);
				
				activitySensor = new ActivitySensor(this.context, log);
			} catch(RuntimeException ex) {
				// Closes the stream opened for the failed attempt, so each retry opens its own
				// file without leaving the previous one open.
				if(log != null) log.close();
				DebugLog.logErrorWithException("SensorManager", "On second thoughts, ActivitySensor not available", ex);
			}
		}
	}
	
	/**
	 * Synchronized, so concurrent callers cannot both run initActivitySensor and build two
	 * sensors.
	 */
	public synchronized Sensor2 getActivitySensor() {
		
		if(activitySensor == null) initActivitySensor();
		return activitySensor;
	}
	
	public Sensor2 getAccelerometerSensor() {
		return accelerometerSensor;
	}
	
	public boolean isAccelerometerActive() {
		return accelerometerSensor != null && accelerometerSensor.isActive();
	}
}
