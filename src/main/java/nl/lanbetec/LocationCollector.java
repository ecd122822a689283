/*
 * Turns location fixes into a stored track that is split into static and en-route trips, and
 * switches the GPS sensor between passive static, active static and en-route sensing. Sensor fixes
 * enter through onSensorData. The once-a-minute poll also feeds the last stored fix back in as a
 * heartbeat. Both paths reach processLocation, which compares the fix with lastLocation to decide
 * whether to store, replace, skip or inject it, and whether a trip starts (splitTrip) or ends
 * (endEnrouteTrip). The anchors lastStaticLocationTime and lastTripTime, read against
 * staticDetectionTime, carry timing between calls, while staticMode, passiveMode and intermitting
 * choose the sensor setup that configureSensors applies. Settings come from SharedPreferences at
 * initialize and again on every mode switch, and a battery curve, geo regions and random sampling
 * can keep fixes from counting toward trips.
 */
package nl.lanbetec;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.BatteryManager;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import nl.lanbetec.movesmarter.measurement.comms.CommsClient;
import nl.lanbetec.movesmarter.measurement.domain.SLPersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.DecisionLevel;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TripType;
import nl.lanbetec.movesmarter.measurement.sensor.impl.ActivitySensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.PowerMeasurement;
import nl.lanbetec.movesmarter.measurement.sensor.impl.PowerSensor;

/**
 * Registers itself as the listener on the GPS sensor, so every fix arrives through onSensorData
 * below.
 */
public class LocationCollector extends SensingController implements SensorListener {

	/**
	 * Refreshed on every sensor callback; poll resets the GPS sensor once this is more than 10
	 * minutes old.
	 */
	private long lastUpdateTime = System.currentTimeMillis();
	
	private GeoLocation pendingLocation = null; // Last non-overlapping location; the distance from it to the next overlapping location updates the trip distance
	private GeoLocation ignoredLocation = null; // Last location that was not stored; injected before the next stored location when it is accurate enough

	/**
	 * Rebuilt by loadSettings to hold only BIKE and consulted in onModality.
	 */
	private Set<ModalityType> bikeModalities = new HashSet<ModalityType>();

	/**
	 * While true, configureSensors starts the GPS with staticNetworkInterval and stops the
	 * activity sensor.
	 */
	private boolean staticMode = true;
	/**
	 * Only matters in static mode: configureSensors passes 0 to the GPS sensor when passive and 1
	 * when active, and poll alternates between the two.
	 */
	private boolean passiveMode = true;
	/**
	 * Set when an accurate en-route fix arrives with gpsIntervalSetting above 0; while set, the
	 * en-route GPS gets 0 instead of 2, and poll clears it when no stored fix came for 30 s.
	 */
	private boolean intermitting = false;

	/**
	 * Collects each stored fix; detect() is consulted only for non-static trips, its samples
	 * decide isTripTooShort, and splitTrip clears them when a trip starts.
	 */
	private ScatterDetector scatterDetector = new ScatterDetector();
	private SensorListener activityListener;
	private SensorListener powerListener;
	
	/**
	 * Modality value from the last activity update with confidence of at least 75, or null; passed
	 * with modalityTime into every recorded location.
	 */
	private Integer currentModality = null;
	private long modalityTime = 0;

	/**
	 * Time of the last en-route fix that counted as movement; speed and timeSinceLastLocation are
	 * measured from it, and an en-route trip is recorded as ending here.
	 */
	private long lastStaticLocationTime = 0;
	/**
	 * Time of the last processed sensor fix; a static fix received within staticPollMinutes of it
	 * sends sensing back to passive.
	 */
	private long lastHeartbeatTime = 0;
	/**
	 * Time of the last evidence of movement; once a fix comes more than staticDetectionTime after
	 * it, an en-route trip ends. Some inaccurate fixes move it forward to postpone that.
	 */
	private long lastTripTime;

	/**
	 * Can be shortened by applyPersonalPlaces near known places; splitTrip and applyPersonalPlaces
	 * set it back to staticDetectionTimeSetting.
	 */
	private long staticDetectionTime = 10 * 60 * 1000; // Overridden using setting
	/**
	 * Set when the activity turns to FOOT with high confidence; the next en-route fix more
	 * accurate than 200 m is then stored even without other reason.
	 */
	private boolean modalityChanged = false;
	/**
	 * True after a forced store has pulled lastTripTime back; while true, inaccurate fixes may no
	 * longer postpone static detection.
	 */
	private boolean enrouteHasOverlap = false;
	
	private int powerLevel = 0; // 0-100 (percentage battery power remaining)
	/**
	 * Counts polls made while static or with stale sensor data; after more than 10 the GPS sensor
	 * is restarted.
	 */
	private int pollCounter = 0;
	/**
	 * When poll last moved to active static; active static lasts at most enroutePollMinutes from
	 * here, and passive static waits staticPollMinutes from the later of this and
	 * lastStaticLocationTime.
	 */
	private long lastNetworkPollTime = 0;
	/**
	 * Accuracy in metres below which an en-route fix turns intermitting on.
	 */
	private int maxStaticFixDistance = 50;
	/**
	 * Minimum battery percentage by minute of day; a fix passes the power schedule only when the
	 * curve value is at most powerLevel.
	 */
	private DailyCurve powerCurve = new DailyCurve();
	
	/**
	 * Reference fix for distance and overlap tests, null until the first fix; stop records it as
	 * the trip endpoint.
	 */
	private GeoLocation lastLocation;

	/**
	 * Above 0 it lets accurate en-route fixes switch the GPS into intermitting; read from
	 * client.android.gpsInterval.
	 */
	private int gpsIntervalSetting = 0;
	private long staticNetworkInterval = 2 * 60 * 1000; // 2 minutes
	private long enrouteNetworkInterval = 15 * 1000; // 15 seconds
	private boolean useActivitySensor = false;
	/**
	 * Personal place values parsed from personalPlaceParams into metres and milliseconds; the
	 * radius or both stay times at 0 turn applyPersonalPlaces off.
	 */
	private double personalPlaceRadius = 0;
	private long personalPlaceStaticTime = 0;
	private long personalPlaceShortStayTime = 0;
	private long personalPlaceMaxTime = 0;
	private String personalPlaceParams = "0;0"; // static time (minutes); radius (m)
	private boolean acceptInaccurateLocations = false;
	private long maxLocationAccuracy = -1; // In meters
	private long staticDetectionTimeSetting = 10 * 60 * 1000; // Setting for static detection time
	private String powerParams = "";
	/**
	 * Minutes in passive static without a fix before poll asks for active static.
	 */
	private long staticPollMinutes = 5;
	/**
	 * Minutes that active static lasts before poll returns to passive.
	 */
	private long enroutePollMinutes = 1;
	private String geoRegionParams = "";
	/**
	 * Points parsed from geoRegionParams, given as "lat,lon;lat,lon" and handed to
	 * GeoRegionMatcher.
	 */
	private List<GeoLocation> geoRegions = new ArrayList<GeoLocation>();
	/**
	 * Chance in percent that a stored static fix is sampled; with 100, nextDouble() * 100 is below
	 * 100 every time, so every draw samples.
	 */
	private double tripRecordingPercentage = 100;

	private Random random = new Random();
	private long lastModalitySampleTime = 0;
	/**
	 * Result of the last draw; a failed draw makes processLocation treat fixes like out-of-power
	 * ones for 15 minutes after lastModalitySampleTime.
	 */
	private boolean sampledStaticLocation = false;
	private static final String TAG = "LocationCollector";
	
	/**
	 * Piecewise linear curve over the minutes of a day that wraps at midnight; points stay sorted
	 * by time and no two share a time.
	 */
	private class DailyCurve {

		/**
		 * Segment of the previous valueAt call, tried first so that consecutive lookups in the
		 * same segment skip the search.
		 */
		private int lastIndex = 0;
		private List<Integer[]> points = new ArrayList<Integer[]>();
		private List<Integer[]> sortedPoints = null;
		
		/**
		 * Finds the first point not earlier than time and inserts before it, so the list stays
		 * ascending. A point whose time already exists is dropped, so the first value given for a
		 * minute wins.
		 */
		public void addPoint(int time, int param) {
			
			int i = 0;
			
			while (i < points.size() && ((time > points.get(i)[0]))) {
				i++;
			}
			
			if (i >= points.size() || time != points.get(i)[0]) {
				points.add(i, new Integer[] { time, param });
				sortedPoints = null;
			}
		}
		
		/**
		 * Builds the points once more with the first point repeated at its time plus 1440, so the
		 * last segment runs across midnight to the first point. For (360,20),(1320,50) this adds
		 * (1800,20).
		 */
		private List<Integer[]> getSortedPoints() {
			if (sortedPoints == null) {
				sortedPoints = new ArrayList<Integer[]>(points.size() + 1);
				for (Integer[] point : points) {
					sortedPoints.add(point);
				}
				if (!points.isEmpty()) {
					Integer[] tp = points.get(0);
					sortedPoints.add(new Integer[] { (tp[0] + 24 * 60), tp[1] });
				}
			}
			
			return sortedPoints;
		}
		
		/**
		 * Returns the first segment whose end is at or after timeOfDay; valueAt passes only times
		 * within the first point and the first point plus 1440, so a segment is always found.
		 */
		private int findSegment(int timeOfDay) {
			
			int retVal = 0;
			
			if (!points.isEmpty()) {

				List<Integer[]> sp = getSortedPoints();
				
				for (retVal = 0; retVal + 1 < sp.size(); retVal++) {
					if (timeOfDay > sp.get(retVal + 1)[0]) {
						continue;
					}
					break;
				}
			}
			
			return retVal;
		}
		
		/**
		 * Interpolates with integer arithmetic. With points (360,20),(1320,50), minute 840 gives
		 * 20 + 30*480/960 = 35. Minute 60 lies before 360, becomes 1500 and falls between 1320 and
		 * 1800, giving 50 + (-30*180)/480 = 50 - 11 = 39. An empty curve returns 0, and a single
		 * point gives a constant.
		 */
		public int valueAt(int timeOfDay) {
			
			int retVal = 0;
			
			if (!points.isEmpty()) {
				boolean fFind = true;
				
				List<Integer[]> sp = getSortedPoints();

				if (timeOfDay < sp.get(0)[0]) {
					// Before the first point the curve runs on from the last point of the day before
					timeOfDay += 24 * 60;
				}

				if (lastIndex + 1 < sp.size()) {
					Integer[] p1 = sp.get(lastIndex);
					Integer[] p2 = sp.get(lastIndex + 1);
					if (timeOfDay >= p1[0] && timeOfDay <= p2[0]) {
						fFind = false;
					}
				}
				
				if (fFind) {
					lastIndex = findSegment(timeOfDay);
				}

				Integer[] p1 = sp.get(lastIndex);
				Integer[] p2 = sp.get(lastIndex + 1);

				retVal = p1[1] + (p2[1] - p1[1]) * (timeOfDay - p1[0]) / (p2[0] - p1[0]);
			}
			
			return retVal;
		}
	}

	/**
	 * Asks for poll every 60000 ms, the one-minute cycle that poll counts on.
	 */
	@Override
	public long getPollInterval() {
		return 60000;
	}

	@Override
	public void initialize(Context context, PrintStream stream, PrintStream stream1, SensorManager2 sensorManager, DatabaseManager databaseManager,
			SharedPreferences preferences, Timestamped systemClock, Scheduler scheduler, Logger logger,
			CommsClient commsClient) {
		// Runs the base set-up first, which receives the preferences that loadSettings reads right
		// after.
		super.initialize(context, stream, stream1, sensorManager, databaseManager, preferences, systemClock, scheduler, logger,
				commsClient);
		loadSettings();
	}
	
	@Override
	public void startStatic() {
		// Starts with no known location, so the first fix that arrives begins the track.
		startSensing(null, 0L, TripType.STATIC);
	}
	
	private void clearIntermitting() {
		intermitting = false;
	}
	
	/**
	 * Registers this collector on the GPS, an activity listener when one is available and a power
	 * listener, then configures the sensors for the given trip type. Trip types other than STATIC
	 * and ENROUTE leave the mode flags as they are and do not configure the GPS.
	 */
	public synchronized void startSensing(GeoLocation location, long timestamp, TripType tripType) {

		lastLocation = location;

		// Without a GPS sensor nothing is registered, including the power listener.
		if (!sensorManager.ensureGpsSensor()) {
			DebugLog.logWarning(TAG, "No location sensor, so cannot start location collector");
		} else {
			sensorManager.getGpsSensor().register(this, false);
			if (sensorManager.isActivityAvailable()) {
				// Activity updates go to onModality, which sets trip modality and modalityChanged.
				activityListener = new SensorListener() {
					@Override
					public void onSensorData(long observationTime, Object data) {
						final ActivitySensor.ActivityUpdate update = (ActivitySensor.ActivityUpdate)data;
						onModality(update.getType(), update.getConfidence(), update.getTimestamp());
					}
				};
				
				sensorManager.getActivitySensor().register(activityListener, false);
			}
			
			// Flags are set before configureSensors because it reads staticMode and intermitting.
			if (tripType == TripType.STATIC) {
				
				logger.debug(TAG, "Starting in static sensing mode...");

				staticMode = true;

				clearIntermitting();
				
				configureSensors(false);
				
			} else if (tripType == TripType.ENROUTE) {
				
				logger.debug(TAG, "Starting in enroute sensing mode...");

				staticMode = false;

				clearIntermitting();

				configureSensors(true);
			}


			// Feeds battery levels into powerLevel; while plugged into AC or USB the level counts
			// as 100, so any curve value up to 100 lets fixes through.
			powerListener = new SensorListener() {

				@Override
				public void onSensorData(long timestamp, Object data) {
					try {
						final PowerMeasurement measurement = (PowerMeasurement)data;
						
						int level = measurement.getLevel();
						if (measurement.getPlugType() == BatteryManager.BATTERY_PLUGGED_AC) {
							// Charging AC
							level = 100;
						}
						if (measurement.getPlugType() == BatteryManager.BATTERY_PLUGGED_USB) {
							// Charging USB
							level = 100;
						}
						
						setPowerLevel(level);

					} catch (SQLiteException e) {
						DebugLog.logError(TAG, "Failed to store power measurement", e);
					}
				}
			};

			// Starts the phone state sensor and requests an update right away rather than waiting
			// for its next one.
			sensorManager.getPhoneStateSensor().register(powerListener, false);
			sensorManager.getPhoneStateSensor().start();
			((PowerSensor)sensorManager.getPhoneStateSensor()).requestUpdate();
		}
	}
	
	/**
	 * The mode comes from staticMode, not from the argument. The GPS gets 0 (passive) or 1
	 * (active) in static mode and 2, or 0 while intermitting, en route, and then starts with the
	 * matching network interval. The activity sensor runs only en route and only when enabled.
	 */
	private synchronized void configureSensors(boolean enroute) {

		if (sensorManager.ensureGpsSensor()) {
			if (staticMode) {
				((IntCallback)sensorManager.getGpsSensor()).onResult((!passiveMode) ? 1 : 0);
				sensorManager.getGpsSensor().start(staticNetworkInterval);
				
				if (sensorManager.isActivityAvailable() && useActivitySensor) {
					sensorManager.getActivitySensor().stop();
				}
			} else {
				((IntCallback)sensorManager.getGpsSensor()).onResult((!intermitting) ? 2 : 0);
				sensorManager.getGpsSensor().start(enrouteNetworkInterval);
				
				if (sensorManager.isActivityAvailable() && useActivitySensor) {
					sensorManager.getActivitySensor().start();
				}
			}
		} else {
			logger.warn(TAG, "No location sensor available (?)");
		}
	}
	
	/**
	 * Requests a power reading when leaving en-route, stops the GPS, reloads settings and restarts
	 * in static mode; passiveMode is set before configureSensors reads it.
	 */
	private synchronized void switchToStatic(boolean force_passive) {
		
		logger.debug(TAG, "Switching from enroute to static sensing, passive = " + force_passive);

		if (!staticMode) {
			((PowerSensor)sensorManager.getPhoneStateSensor()).requestUpdate();
		}
		stopSensing(true);
	
		/* Load latest application settings every time we switch from static to enroute or vice versa */
		loadSettings();
		
		staticMode = true;
		passiveMode = force_passive;
		
		clearIntermitting();
		
		configureSensors(false);

	}

	/**
	 * Same order as switchToStatic, but intermitting is left as it is, so an en-route restart
	 * keeps the current GPS mode.
	 */
	private synchronized void switchToEnroute() {
	
		logger.debug(TAG, "Switching from static to enroute sensing...");
		if (staticMode) {
			((PowerSensor)sensorManager.getPhoneStateSensor()).requestUpdate();
		}
		stopSensing(false);

		/* Load latest application settings every time we switch from static to enroute or vice versa */
		loadSettings();

		staticMode = false;
		
		configureSensors(true);
	}

	@Override
	public void stop() {
		
		logger.debug(TAG, "Stopping...");
		super.stop();

		// Unregisters every listener and stops the sensors before the open trip is closed.
		if (sensorManager.ensureGpsSensor()) {
			sensorManager.getGpsSensor().unregister(this);
		}
		sensorManager.getNetworkSensor().unregister(this);
		sensorManager.getLocationManagerSensor().unregister(this);
		
		if (sensorManager.isAccelerometerActive()) {
			sensorManager.getAccelerometerSensor().stop();
		}

		if (sensorManager.isActivityAvailable()) {
			if (activityListener != null) {
				sensorManager.getActivitySensor().unregister(activityListener);
				activityListener = null;
			}
			sensorManager.getActivitySensor().stop();
		}
		if (powerListener != null) {
			sensorManager.getPhoneStateSensor().unregister(powerListener);
			sensorManager.getPhoneStateSensor().stop();
			powerListener = null;
		}
		currentModality = null;
		stopSensing(true);
		
		long endTime = systemClock.getTimestamp();
		
		// The trip is closed only once a fix has been seen, since the first fix is what starts
		// currentTrip.
		if (lastLocation != null) {

			// The trip counts as static when it already was, covered less than 200 m, or
			// isTripTooShort rejects its samples.
			if (currentTrip.getType() == TripType.STATIC || currentTrip.getDistance() < 200.0 || isTripTooShort(scatterDetector.getSamples())) {
				setTripType(TripType.STATIC);
			} else {
				setTripType(TripType.ENROUTE);
			}
			
			logger.debug(TAG, "Storing last known location as trip endpoint...");
			// Records lastLocation again at the stop time as the trip endpoint, with the time
			// since the last movement anchor.
			recordLocation(endTime, null, lastLocation, 0.0, endTime - lastStaticLocationTime, 0.0, currentTrip.getDistance(), endTime - currentTrip.getStartTime(), null, currentModality, modalityTime);
			
			logger.debug(TAG, "Marking trip started at " + DateFormatter.formatTimeMillis(currentTrip.getStartTime()) + " as completed; type = " + currentTrip.getType().toString());
			// A trip already recorded as completed is not recorded twice; a new static trip then
			// starts at the current time.
			if (!(currentTrip.completed)) {
				currentTrip.completed = true;
				recordTrip(currentTrip.getStartTime(), endTime, currentTrip.getDistance(), currentTrip.getType(), currentTrip.getModality());
			}
			
			startTrip(systemClock.getTimestamp(), TripType.STATIC);
		}
	}
	
	/*
	 * Called every minute while the collector is running.
	 */
	@Override
	public void poll() {
		
		// Runs while static, before any trip exists, or when the sensor has been silent for over
		// 10 minutes; an en-route trip with fresh data skips it.
		if (currentTrip == null || currentTrip.getType() == TripType.STATIC || (systemClock.getTimestamp() - lastUpdateTime) > 10 * 60 * 1000) {
			
			pollCounter++;
			
			// A silent sensor is reset; otherwise every qualifying poll counts, and the eleventh
			// stops and restarts the GPS and sets the counter back to 0.
			if ((systemClock.getTimestamp() - lastUpdateTime) > 10 * 60 * 1000 && sensorManager.ensureGpsSensor()) {

				logger.debug(TAG, "Resetting location sensor ...");
				sensorManager.getGpsSensor().onReset();
				
			} else {
				
				/*
				 * Restart the sensor after more than 10 of these polls.
				 * This will force the sensor to be stopped and started again.
				 */
				if (pollCounter > 10) {
					stopSensing(false);
					configureSensors(false);

					pollCounter = 0;
				}
			}
		}

		// Heartbeat: if a non-static trip has had no movement fix for over 30 s, lastLocation goes
		// back through processLocation with fromSensor false, so static detection still runs
		// without new fixes; intermitting then ends and the sensors are restarted in the current
		// mode.
		if (sensorManager.ensureGpsSensor() && lastLocation != null && (systemClock.getTimestamp() - lastStaticLocationTime) > 30000 && (currentTrip == null || currentTrip.getType() != TripType.STATIC)) {
			processLocation(systemClock.getTimestamp(), lastLocation, false);
			if (intermitting) {
				clearIntermitting();
				logger.debug(TAG, "Ending GPS intermitting");
				stopSensing(staticMode);
				configureSensors(!staticMode);
			}
		}
		
		// Static polling cycle. When passive, no fix or poll for staticPollMinutes (5 by default)
		// switches to active static while the power schedule allows; when active, after
		// enroutePollMinutes (1 by default) it drops back to passive.
		if (currentTrip == null || currentTrip.getType() == TripType.STATIC) {
			
			if (passiveMode) {
				
				if ((systemClock.getTimestamp() - Math.max(lastStaticLocationTime, lastNetworkPollTime)) > (staticPollMinutes * 60 * 1000) && isPowerScheduleActive()) {
	
					DebugLog.logInfo(TAG, "Asking for network location because no location in poll interval");
			
					lastNetworkPollTime = systemClock.getTimestamp();
					switchToStatic(false);
				}
				
			}  else {
				
				if ((systemClock.getTimestamp() - lastNetworkPollTime) > (enroutePollMinutes * 60 * 1000)) {
					
					DebugLog.logInfo(TAG, "Stop asking for network location poll timed out");
					
					switchToStatic(true);
				}
			}
		}
	}
	
	@Override
	public void refresh() {
		loadSettings();
		poll();
	}

	@Override
	public void onSensorData(long timestamp, Object data) {
		
		// Fix timestamps up to 30 s behind the clock are moved to now, so a fix 10 s old counts as
		// current while one 45 s old keeps its time and may be discarded later as older than the
		// last stored location.
		lastUpdateTime = systemClock.getTimestamp();

		if (timestamp < lastUpdateTime && (lastUpdateTime - timestamp) < (30 * 1000)) {
			timestamp = lastUpdateTime;
		}

		// Android Location objects are wrapped into GeoLocation; data of any other type is
		// ignored.
		if (data instanceof Location) {
			processLocation(timestamp, new GeoLocation((Location)data), true);
		} else if (data instanceof GeoLocation) {
			processLocation(timestamp, (GeoLocation)data, true);
		}
	}
	
	private void loadSettings() {
		
		// Rebuilt on every call to hold BIKE only.
		bikeModalities = new HashSet<ModalityType>();
		bikeModalities.add(ModalityType.BIKE);
		
		// Stored in minutes, 10 by default, and turned into milliseconds: 10 gives 600000.
		long staticLocationDetectionTime = preferences.getLong("client.static_location_detection_time", 10) * 60 * 1000;
		
		String personalPlaceStatic = preferences.getString("client.android.personalPlaceStatic", "0;0");
		String enrouteNetworkSensingIntervalSetting = "client.android.enroute_network_sensing_interval";
		long enrouteNetworkSensingInterval = preferences.getLong(enrouteNetworkSensingIntervalSetting, 15 * 1000);
		
		String staticNetworkSensingIntervalSetting = "client.android.static_network_sensing_interval";
		long staticNetworkSensingInterval = preferences.getLong(staticNetworkSensingIntervalSetting, 2 * 60 * 1000);
		
		long maxLocationAccuracy = preferences.getLong("client.android.maxLocationAccuracy", -1);
		// Parsed from a string, so only "true" in any letter case enables it.
		boolean acceptInaccurateLocations = Boolean.parseBoolean(preferences.getString("client.android.acceptInaccurateLocations", "false"));
		boolean useActivitySensor = parseBooleanSetting(preferences.getString("client.android.activitysensor", "false"));
		String scatterParams = preferences.getString("client.android.scatterparams", "20;25;3;1000");
		String powerParams = preferences.getString("client.android.powerparams", "");
		int gpsInterval = preferences.getInt("client.android.gpsInterval", 0);
		final String geoRegionParams = preferences.getString("client.android.georegionparams", "");
		final double tripRecordingPercentage = preferences.getFloat("client.android.triprecordingpercentage", 100f);
		
		// Nothing is applied unless at least one value differs from the one in use, so the
		// frequent calls from mode switches are cheap when nothing changed.
		if (
				(staticLocationDetectionTime != staticDetectionTimeSetting) || 
				(staticNetworkSensingInterval != staticNetworkInterval) || 
				(enrouteNetworkSensingInterval != enrouteNetworkInterval) || 
				(maxLocationAccuracy != this.maxLocationAccuracy) || 
				(useActivitySensor != this.useActivitySensor) ||
				(!scatterParams.equals(this.scatterDetector.getSettings())) ||
				acceptInaccurateLocations != this.acceptInaccurateLocations ||
				(gpsInterval != this.gpsIntervalSetting) ||
				(!personalPlaceStatic.equals(this.personalPlaceParams)) ||
				(!powerParams.equals(this.powerParams)) ||
				(!geoRegionParams.equals(this.geoRegionParams)) ||
				(tripRecordingPercentage != this.tripRecordingPercentage)
		) {
		
			// A detection time shortened by a personal place is kept; it is replaced only while it
			// still equals the old setting.
			if (staticDetectionTime == staticDetectionTimeSetting) {
				staticDetectionTime = staticLocationDetectionTime;
			}
			staticDetectionTimeSetting = staticLocationDetectionTime;
			staticNetworkInterval = staticNetworkSensingInterval;
			enrouteNetworkInterval = enrouteNetworkSensingInterval;
			this.maxLocationAccuracy = maxLocationAccuracy;
			this.useActivitySensor = useActivitySensor;
			this.acceptInaccurateLocations = acceptInaccurateLocations;
			this.gpsIntervalSetting = gpsInterval;
			this.personalPlaceParams = personalPlaceStatic;
			// Each raw string is stored before its parser runs, because the parsers read the field
			// rather than an argument.
			parsePersonalPlaceParams();
			this.powerParams = powerParams;
			parsePowerParams();
			
			this.geoRegionParams = geoRegionParams;
			parseGeoRegions();
			
			this.scatterDetector.setSettings(scatterParams);
			this.scatterDetector.loadSettings();
			this.tripRecordingPercentage = tripRecordingPercentage;
		
			logger.debug(TAG, "Sensing configuration has changed: staticLocationDetectionTime = " + staticDetectionTimeSetting + "; enrouteNetworkSensingInterval = " + enrouteNetworkInterval + "; staticNetworkSensingInterval = " + staticNetworkInterval + "; maxLocationAccuracy = " + this.maxLocationAccuracy + "; acceptInaccurateLocations = " + acceptInaccurateLocations + "; useActivitySensor = " + this.useActivitySensor  + "; scatterParameters = " + this.scatterDetector.toString() + "; gpsInterval = " + this.gpsIntervalSetting + "; personalPlaceStaticParams = " + personalPlaceStaticTime + ";" + personalPlaceRadius + ";" + personalPlaceShortStayTime + ";" + personalPlaceMaxTime + "; tripRecordingPercentage = " + tripRecordingPercentage);
		}
	}
	
	private void processLocation(long timestamp, GeoLocation location, boolean fromSensor) {
		
		synchronized (this) {
		
			// The whole method holds the collector's lock, so fixes, polls and modality updates
			// never interleave with it.
			logger.info(TAG, "Processing location update: " + DeviceUtils.describeFix(location) + " Static mode: " + staticMode);
			
			// The first fix anchors all timers, starts a static trip, is recorded and then puts
			// the sensor into passive static.
			if (lastLocation == null) {
				/*
				 * First ever location!
				 */
				lastLocation = location;
				lastStaticLocationTime = timestamp;
				lastTripTime = timestamp;
				lastHeartbeatTime = timestamp;
				
				applyPersonalPlaces(location.getLatitude(), location.getLongitude());
				
				enrouteHasOverlap = false;
				
				startTrip(timestamp, TripType.STATIC);
				recordLocation(timestamp, null, location, 0, 0L, 0.0, 0.0, 0.0, null, currentModality, modalityTime);
				logger.debug(TAG, "Storing location update " + DeviceUtils.describeFix(location) + "; reason: first location; trip distance: " + currentTrip.getDistance() + "; trip type: " + currentTrip.getType().toString());
				logger.debug(TAG, "Starting static trip at " + DateFormatter.formatTimeMillis(timestamp) + " upon reception of first location");

				if (!passiveMode) {
					
					DebugLog.logDebug(TAG, "Go to passive upon receiving first location");
					
					switchToStatic(true);
				}
				
				
			} else {
	
				// Fixes are blocked when the power schedule forbids them, the fix is outside the
				// geo regions, or a static sample failed less than 15 minutes ago. Such a fix ends
				// an en-route trip; if it came from the sensor it is then recorded with no
				// distance data and without becoming lastLocation, and heartbeats are dropped.
				if (!isPowerScheduleActive() || 
					!isInGeoRegion(location) ||
					(!sampledStaticLocation && (timestamp - lastModalitySampleTime) < 15 * 60 * 1000)
				) {

					if ((currentTrip.getType() == TripType.ENROUTE)) {
						
						DebugLog.logDebug(TAG, "Go to passive static because we're out of power/region");
						
						endEnrouteTrip();

						switchToStatic(true);
					}

					if (!fromSensor) {
						logger.info(TAG, "Ignoring heartbeat location");
						return;
					}
					
					lastHeartbeatTime = timestamp;
					logger.debug(TAG, "Storing location update " + DeviceUtils.describeFix(location) + "; reason: out of power; trip distance: " + currentTrip.getDistance() + "; trip type: " + currentTrip.getType().toString());
					recordLocation(timestamp, null, location, 0, 0L, 0.0, currentTrip.getDistance(), timestamp - currentTrip.getStartTime(), null, currentModality, modalityTime);
					return;
				}
				
				boolean isScatterDetected = false;
				
				// Scatter is checked only on non-static trips; the result later blocks storing and
				// anchor updates.
				if (currentTrip.getType() != TripType.STATIC) 
					isScatterDetected = scatterDetector.detect();
				
				long timeSinceLastLocation = timestamp - lastStaticLocationTime;
				long timeSinceLastOverlap = timestamp - lastTripTime;

				boolean modalityChangeOutsideBestEstimate = false;
				
				// No movement evidence for longer than staticDetectionTime ends the en-route trip.
				// The same fix is still processed afterwards against the trip that is now static.
				if ((currentTrip.getType() == TripType.ENROUTE) && (timeSinceLastOverlap > staticDetectionTime)) {

					/* User has been within boundaries of last static location for more than TRIP_MIN_STATIC_TIME seconds */

					DebugLog.logDebug(TAG, "Go to passive static because we're, well, static");
					
					endEnrouteTrip();
					switchToStatic(true);
   			  	    
				} else if (staticTripPending && (currentTrip.getType() == TripType.STATIC) && (timeSinceLastOverlap > staticDetectionTime)) {

					/* User has been within boundaries of last static location for more than TRIP_MIN_STATIC_TIME seconds */

					logger.debug(TAG, "Storing first static trip");
					
					// The pending static trip is recorded once, ending at least 1001 ms after its
					// start: start 0 and lastTripTime 500 give an end time of 1001.
					recordTrip(currentTrip.getStartTime(), Math.max(lastTripTime, currentTrip.getStartTime() + 1001L), 0.0, TripType.STATIC, ModalityType.UNKNOWN);
					currentTrip.completed = true;
				}
				
				if (fromSensor) {

					lastHeartbeatTime = timestamp;

					// A fix older than the last movement anchor is discarded.
					if (timestamp >= lastStaticLocationTime) { 
						
						/*
						 * Two points overlap when their distance is below the sum of both accuracies
						 * (each at least 20 m) plus 20 m.
						 * 
						 * Speed = (distance - both accuracies) / time between the points
						 */
						
						double dg = lastLocation.distanceTo(location);
						float lastAccuracy = lastLocation.getAccuracy();
						float newAccuracy = location.getAccuracy();
						double d = dg - lastAccuracy - newAccuracy;
						// Speed uses the uncapped accuracies. Distance 300 m with accuracies 20
						// and 30 over 10 s gives 250/10 = 25 m/s, while anything above 60 m/s is
						// rejected below.
						double speed = d / (timeSinceLastLocation / 1000.0);
						
						// Capping affects only hasMaxOverlap. With a limit of 50 and accuracies
						// 100 and 80, overlap needs less than 200 m but max overlap less than 120
						// m, so a distance of 150 m overlaps only the first way.
						if (maxLocationAccuracy > 0) {
							if (lastAccuracy > maxLocationAccuracy) {
								lastAccuracy = maxLocationAccuracy;
							}
							if (newAccuracy > maxLocationAccuracy) {
								newAccuracy = maxLocationAccuracy;
							}
						}
						synchronized (this) {
							// An accurate fix en route switches on intermitting and restarts the
							// GPS; configureSensors still sees staticMode false and passes 0.
							if (newAccuracy < maxStaticFixDistance && gpsIntervalSetting > 0 && !intermitting && (currentTrip.getType() == TripType.ENROUTE)) {
								logger.debug(TAG, ", interval = " + gpsIntervalSetting);
								intermitting = true;
								stopSensing(false);
								configureSensors(false);
							}
						}
						boolean hasOverlap = dg < (Math.max(lastLocation.getAccuracy(), 20.0F) + Math.max(location.getAccuracy(), 20.0F) + 20.0F);
						boolean hasMaxOverlap = dg < (Math.max(lastAccuracy, 20.0F) + Math.max(newAccuracy, 20.0F) + 20.0F);
		
						String locationDetails = String.format("Time since last measurement: %.1f; distance: %.1f; speed: %.1f", timeSinceLastLocation / 1000.0, dg, speed) + ": " + hasOverlap + ", " + hasMaxOverlap;
								
						String reason = "?";
								
						boolean storeLocation = false;
						boolean replacePrevious = false;
						boolean force = false;
								
						if (speed > 60) {
							
							reason = "speed";
									
						} else {
							
							// Overlapping and more accurate: in a static trip the fix replaces the
							// previous one, and en route it is stored.
							if (hasOverlap) {
								
								if (location.getAccuracy() < lastLocation.getAccuracy()) {
									reason = "overlap / more accurate";
							
									if (currentTrip.getType() == TripType.STATIC) {
										
										replacePrevious = true;
										
									} else {
										
										storeLocation = true;

									}
									
								} else {
									reason = "overlap / less accurate";

									// A less accurate overlapping fix matters only en route,
									// without scatter, and outside the capped overlap.
									if (!hasMaxOverlap && !isScatterDetected && (currentTrip.getType() != TripType.STATIC)) {

										if (acceptInaccurateLocations) {
											reason = "no max overlap";
											storeLocation = true;
											
										} else if (!enrouteHasOverlap && ((timestamp - lastStaticLocationTime) < (staticDetectionTime * 2))) {
											// Postpone static detection by taking the newer timestamp
											lastTripTime = timestamp;
										}
									}
								}
									
							} else {
	
								// A non-overlapping fix less accurate than 500 m is forced through
								// in a static trip and may postpone static detection en route.
								if (location.getAccuracy() > 500) {

									reason = "too inaccurate";
									
									if (currentTrip.getType() == TripType.STATIC) {
										force = true;
									} else if (!isScatterDetected && !enrouteHasOverlap && (timestamp - lastStaticLocationTime) < (staticDetectionTime * 2)) {
										lastTripTime = timestamp;
									}
									
									if (acceptInaccurateLocations) {
										reason = "no max overlap";
										storeLocation = true;
									}
									
								} else {
									reason = "no overlap";
									storeLocation = true;
								}
							}
							
							// A pending FOOT change stores a fairly accurate en-route fix, but the
							// fix does not become lastLocation.
							if (!storeLocation && modalityChanged && (currentTrip.getType() == TripType.ENROUTE) && location.getAccuracy() < 200) {
								modalityChanged = false;
								reason = "modality change";
								storeLocation = true;
								modalityChangeOutsideBestEstimate = true;
							}
						}
			
						if (!storeLocation && !force && !replacePrevious) {
								
							logger.debug(TAG, "NOT storing location update " + DeviceUtils.describeFix(location) + "; reason: " + reason + "; trip distance: " + currentTrip.getDistance() + "; trip type: " + currentTrip.getType().toString() + " " + locationDetails);
									
							// A skipped en-route fix less than twice as inaccurate as lastLocation
							// is kept, so it can be injected before the next stored fix.
							if (location.getAccuracy() < lastLocation.getAccuracy() * 2 && (currentTrip.getType() != TripType.STATIC)) {
								ignoredLocation = location;
							} else {
								ignoredLocation = null;
							}
								
				    	} else {
							
				    		if (!replacePrevious) {
				    			
		    					// Each static store draws a sample. A sampled fix outside the
		    					// capped overlap starts movement via splitTrip, which switches to
		    					// en-route sensing.
		    					if (currentTrip.getType() == TripType.STATIC) {
		    						
		    						sampledStaticLocation = (random.nextDouble() * 100.f) < tripRecordingPercentage;
		    						lastModalitySampleTime = timestamp;
		    						
		    						if (sampledStaticLocation && !hasMaxOverlap) {
		    							splitTrip(timestamp, false);
		    						}
		    						
	    						} else if (!hasOverlap) {
	    							
	    							// En route, a non-overlapping fix adds its full distance and
	    							// becomes pendingLocation.
	    							addTripDistance(dg);
	    					    	
	    							pendingLocation = location;
	    							
	    						} else {
	    							if (pendingLocation != null) {
	    								
	    								currentTrip.updateDistance(pendingLocation.distanceTo(location));
	    							}
	    						}
							}
			
							// The kept fix is injected only when at least 20 s of fix time
							// separate lastLocation from the new fix and its accuracy is under
							// twice the new one; its distance fields are all 0.
							if (storeLocation && (ignoredLocation != null) && (lastLocation != null) && (location.getTimestamp() - lastLocation.getTimestamp()) >= 20 * 1000 && (ignoredLocation.getAccuracy() < location.getAccuracy() * 2)) {
								
								logger.debug(TAG, "Inject ignored location: " + DeviceUtils.describeFix(ignoredLocation));
								
								recordLocation(ignoredLocation.getTimestamp(), null, ignoredLocation, 0.0, 0L, 0.0, 0, 0, null,
										currentModality, modalityTime);
							}
							
							ignoredLocation = null;
					
							logger.debug(TAG, "Storing location update " + DeviceUtils.describeFix(location) + "; reason: " + reason + "; trip distance: " + currentTrip.getDistance() + "; trip type: " + currentTrip.getType().toString() + " " + locationDetails + " " + (String) null);
							// Recorded with distance, elapsed time and speed from lastLocation,
							// plus the trip's distance and age.
							recordLocation(timestamp, null, location, dg, timeSinceLastLocation, speed, currentTrip.getDistance(), timestamp - currentTrip.getStartTime(), null,
									currentModality, modalityTime);
							
							// Fixes stored for a modality change stay out of lastLocation and the
							// scatter samples, so the overlap reference is unchanged.
							if (!modalityChangeOutsideBestEstimate) {
								lastLocation = location;
								scatterDetector.addSample(location);

								if (!replacePrevious) {
									applyPersonalPlaces(location.getLatitude(), location.getLongitude());
								}
							}
					    	
							// This runs after a possible splitTrip, so a fix that has just started
							// an en-route trip also updates the anchors. A forced fix leaves only
							// a third of the detection time: with 600000 ms, lastTripTime becomes
							// the timestamp minus 400000.
							if (currentTrip.getType() != TripType.STATIC) {
								
								if (!isScatterDetected) {
									if (force) {
										lastTripTime = timestamp - (staticDetectionTime * 2) / 3;
										enrouteHasOverlap = true;
									} else {
										lastTripTime = timestamp;
										enrouteHasOverlap = false;
										lastStaticLocationTime = timestamp;
									}
								}
							} 
						}
						
						// lastHeartbeatTime was set from this fix, so any static fix younger than
						// staticPollMinutes ends active polling and returns to passive.
						if (currentTrip.getType() == TripType.STATIC && (systemClock.getTimestamp() - lastHeartbeatTime) < (staticPollMinutes * 60 * 1000)) {
							
							DebugLog.logDebug(TAG, "Go to passive static because we were polling but we received a location");
							
							switchToStatic(true);
						}
					} else {
						logger.warn(TAG, "Discarding location update - it is older than the last stored location");
					}
				} else {
					logger.info(TAG, "Ignoring heartbeat location");
				}
			}
		}
	}
	
	private synchronized void onModality(ModalityType modality, int confidence, long timestamp) {
		
		// Updates more than 15 s old are ignored.
		if ((systemClock.getTimestamp() - timestamp) < (15 * 1000)) {
			
			if (confidence > 65 && bikeModalities.contains(modality)) {
				if (currentTrip != null && 
					(currentTrip.getType() == TripType.STATIC)) {
				}
				
			}
			
			// Trip modality takes any confident modality other than UNKNOWN; later updates
			// overwrite earlier ones.
			if (currentTrip != null && confidence >= 75 && modality != ModalityType.UNKNOWN) {
				currentTrip.setModality(modality);
			}
			
			// modalityChanged is set only on a change into FOOT and cleared by any other confident
			// update or by low confidence, which also clears currentModality.
			if (confidence >= 75) {
				if (modality == ModalityType.FOOT) {
					if (currentModality == null || currentModality.intValue() != ModalityType.FOOT.getValue()) {
						modalityChanged = true;
					}
				} else {
					modalityChanged = false;
				}
				currentModality = modality.getValue();
				modalityTime = timestamp;
			} else {
				currentModality = null;
				modalityChanged = false;
			}
		}
	}
	
	/**
	 * Fewer than two samples always count as too short. Up to half the window size, for example 10
	 * samples when getWindowSize() returns 20, the trip is too short if every sample lies within
	 * 200 m of the first.
	 */
	private boolean isTripTooShort(List<GeoLocation> samples) {
		
		if (samples.size() < 2) {
			logger.debug(TAG, "Ignore trip because it contains only a single location");
			return true;
		}
		
		if (samples.size() <= scatterDetector.getWindowSize() / 2) {
	
			GeoLocation seed = samples.get(0);
			
			double maxDist = 0.0;
			
			for (GeoLocation sample : samples) {
				maxDist = Math.max(maxDist, seed.distanceTo(sample));
			}
			
			if (maxDist < 200.0) {
				logger.debug(TAG, "Ignore trip because it has less than 200m of movement");
				return true;
				
			}
		}
		return false;
	}
	
	/**
	 * Stops only the GPS sensor; the other sensors keep running.
	 */
	private synchronized void stopSensing(boolean wait) {
		if (sensorManager.ensureGpsSensor()) {
			sensorManager.getGpsSensor().stop();
		}
	}
	
	private void applyPersonalPlaces(double latitude, double longitude) {
		
		// Disabled unless a radius and at least one stay time are set.
		if (personalPlaceRadius <= 0 || (personalPlaceStaticTime <= 0 && personalPlaceShortStayTime <= 0))
			return;
		
		List<SLPersonalPlace> places = databaseManager.getPlacesNear(latitude, longitude);
		
		// Reset first, so moving away from every place brings the configured detection time back.
		staticDetectionTime = staticDetectionTimeSetting;
		
		// Places at level NONE are skipped. For each match within the radius, a stay duration
		// above 10800 (3*60*60) selects personalPlaceStaticTime, else personalPlaceShortStayTime;
		// a later matching place overrides an earlier one.
		for (SLPersonalPlace place : places) {
			
			if (place.getLevel().intValue() == DecisionLevel.NONE.getValue())
				continue;
			
			if (GeoLocation.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude()) < personalPlaceRadius) {
				if (place.getStayDuration() != null && place.getStayDuration() > 3 * 60 * 60) {
					if (personalPlaceStaticTime > 0) {
						staticDetectionTime = personalPlaceStaticTime;
						logger.debug(TAG, "Short static time because am near " + place.getName() + ": " + staticDetectionTime);
					}
				} else {
					if (personalPlaceShortStayTime > 0) {
						staticDetectionTime = personalPlaceShortStayTime;
						logger.debug(TAG, "Short static time (short stay) because am near " + place.getName() + ": " + staticDetectionTime);
					}
				}
			}
		}
	}
	
	/**
	 * Reads "minute,percent" pairs separated by ";", for example "420,30;1320,60". Entries that
	 * are malformed or not pairs are skipped. An empty setting gives an empty curve with value 0,
	 * which lets through any non-negative power level.
	 */
	private void parsePowerParams() {
		
		String[] curvePoints = powerParams.split(";");
		DailyCurve curve = new DailyCurve();
		
		for (String curvePoint : curvePoints) {
			String[] pointEntry = curvePoint.split(",");
			
			if (pointEntry.length == 2) {
				try {
					int time = Integer.parseInt(pointEntry[0]);
					int power = Integer.parseInt(pointEntry[1]);
					
					curve.addPoint(time, power);
				} catch (Throwable e) {
					DebugLog.logError(TAG, "Error parsing power parameters: " + powerParams);
				}
			}
		}
		
		// The finished curve replaces the old one in a single assignment, which also starts its
		// cached segment at 0.
		powerCurve = curve;
	}

	private void parseGeoRegions() {
		
		String[] regionPoints = geoRegionParams.split(";");
		List<GeoLocation> geoRegions = new ArrayList<GeoLocation>();
		
		for (String regionPoint : regionPoints) {
			String[] pointEntry = regionPoint.split(",");
			
			if (pointEntry.length == 2) {
				try {
					double latitude = Double.parseDouble(pointEntry[0]);
					double longitude = Double.parseDouble(pointEntry[1]);
					
					// Each point becomes a GeoLocation with only latitude and longitude set.
					geoRegions.add(new GeoLocation(0, latitude, longitude, 0.0, 0, null));
				} catch (Throwable e) {
					DebugLog.logError(TAG, "Error parsing geo region parameters: " + geoRegionParams);
				}
			}
		}
		
		this.geoRegions = geoRegions;
	}
	
	private void parsePersonalPlaceParams() {
		
		// Cleared first, so input with fewer than two tokens, or any parse error, leaves personal
		// places disabled.
		this.personalPlaceRadius = 0;
		this.personalPlaceStaticTime = 0;
		this.personalPlaceShortStayTime = 0;
		this.personalPlaceMaxTime = 0;
		
		String[] tokens = this.personalPlaceParams.split(";");
		
		// Format is "static;radius[;shortStay[;max]]", where values below 1000 are minutes and
		// others milliseconds. "10;150" gives 600000 ms for the static, short-stay and maximum
		// times with a 150 m radius. "90000;100;5" gives 90000 ms static and 300000 ms short stay.
		if (tokens.length >= 2) {
			try {
				int newPersonalPlaceStaticTime = Integer.parseInt(tokens[0]);
				double newPersonalPlaceRadius = Double.parseDouble(tokens[1]);
				
				int shortStayDetectionTime = newPersonalPlaceStaticTime;
				if (tokens.length >= 3) {
					shortStayDetectionTime = Integer.parseInt(tokens[2]);
				}
				
				// The maximum starts from the short-stay value but is at least 3, so a short stay
				// of 2 minutes gives a maximum of 180000 ms.
				int maximumDetectionTime = Math.max(shortStayDetectionTime, 3);
				
				// Values of 1000 and above are already in milliseconds
	            if (maximumDetectionTime > 1000) {
	                maximumDetectionTime = Math.max(maximumDetectionTime, 3 * 60 * 1000); // min. 3 min. 
	            }
	            
	            if (tokens.length >= 4) {
	            	maximumDetectionTime = Integer.parseInt(tokens[3]);
	            }
				
	            // All tokens are parsed before any field is assigned, so a failure leaves every
	            // value at 0.
	            this.personalPlaceStaticTime = newPersonalPlaceStaticTime;
	            if (this.personalPlaceStaticTime < 1000) {
					this.personalPlaceStaticTime *= 60 * 1000;
				}

	            this.personalPlaceShortStayTime = shortStayDetectionTime;
	            if (this.personalPlaceShortStayTime < 1000) {
					this.personalPlaceShortStayTime *= 60 * 1000;
				}

	            this.personalPlaceMaxTime = maximumDetectionTime;
	            if (this.personalPlaceMaxTime < 1000) {
					this.personalPlaceMaxTime *= 60 * 1000;
				}

	            this.personalPlaceRadius = newPersonalPlaceRadius;
	            
	        } catch (NumberFormatException e) {
	        	DebugLog.logError(TAG, "Could not parse personal place static parameters", e);
			}
		}
	}
	
	private void splitTrip(long timestamp, boolean fModalityChange) {
		
		if (currentTrip != null) {
			// A static trip longer than the detection time, counted from lastTripTime, or one
			// already recorded, is closed and a new en-route trip starts at the timestamp. A
			// shorter one is relabelled as en-route.
			if (((timestamp - lastTripTime) > staticDetectionTimeSetting) || currentTrip.completed) {
		
				// The static trip ends when the detection time ran out, not when movement was
				// seen: with lastTripTime 0, a setting of 600000 and a timestamp of 900000, it
				// ends at 600000.
				long endTime = Math.min(timestamp, lastTripTime + staticDetectionTimeSetting);
				
		    	logger.debug(TAG, "Marking static trip started at " + DateFormatter.formatTimeMillis(currentTrip.getStartTime()) + " as completed at " + DateFormatter.formatTimeMillis(endTime) + " since it exceeds the TRIP_MIN_STATIC_TIME threshold");
	
		    	if (!currentTrip.completed) {
	
					currentTrip.completed = true;
	    			// Records lastLocation at that end time as the trip endpoint before the trip
	    			// itself.
	    			recordLocation(endTime, null, lastLocation, 0.0, staticDetectionTimeSetting, 0.0, 0.0, endTime - currentTrip.getStartTime(), null, currentModality, modalityTime);
					recordTrip(currentTrip.getStartTime(), endTime, 0.0, TripType.STATIC, ModalityType.UNKNOWN);
		    	}
		    	
		    	logger.debug(TAG, "Starting a new enroute trip due to " + ((fModalityChange) ? "modality change" : "non-overlapping location update") + " while static at " + DateFormatter.formatTimeMillis(timestamp));
		    	startTrip(timestamp, TripType.ENROUTE);
		    	// The new trip's static timer restarts from the movement anchor, and any shortened
		    	// detection time from a personal place is dropped.
		    	lastTripTime = lastStaticLocationTime;
		    	staticDetectionTime = staticDetectionTimeSetting;
	
		    	
			} else {
				logger.debug(TAG, "Marking static trip started at " + DateFormatter.formatTimeMillis(currentTrip.getStartTime()) + " as enroute since a " + ((fModalityChange) ? "modality change" : "non-overlapping location update") + " has been received and static trip duration < TRIP_MIN_STATIC_TIME seconds");

				/* The static trip was too short, so the current trip continues as an enroute trip */
				setTripType(TripType.ENROUTE);
			}
		}
		
		// Both branches clear the scatter samples and switch to en-route sensing, which also
		// reloads settings.
		scatterDetector.clearSamples();
		switchToEnroute();

	}
	
	private void setPowerLevel(int level) {
		powerLevel = level;
	}
	
	private boolean isPowerScheduleActive() {
		// Uses the device's wall clock in its local time zone, not systemClock.
		return isPowerAllowed(new Date());
	}
	
	private boolean isPowerAllowed(Date time) {
		// Minute of the day: 14:30 gives 870. Fixes are allowed when the curve value at that
		// minute is at most the battery percentage.
		int timeOfDay = (time.getHours() * 60) + time.getMinutes();
		return powerCurve.valueAt(timeOfDay) <= powerLevel;
	}
	
	private boolean isInGeoRegion(GeoLocation point) {
		return GeoRegionMatcher.isInGeoRegion(geoRegions, point);
	}
	
	private void endEnrouteTrip() {

		// Only trips over 200 m whose samples pass isTripTooShort are recorded as en-route; they
		// end at lastStaticLocationTime, where the new static trip also starts.
		if (currentTrip.getDistance() > 200.0 && !isTripTooShort(scatterDetector.getSamples())) {
			
			logger.debug(TAG, "Marking enroute trip started at " + DateFormatter.formatTimeMillis(currentTrip.getStartTime()) + " as completed at " + DateFormatter.formatTimeMillis(lastStaticLocationTime) + " since there has been no movement for TRIP_MIN_STATIC_TIME seconds");
			
			recordTrip(currentTrip.getStartTime(), lastStaticLocationTime, currentTrip.getDistance(), TripType.ENROUTE, currentTrip.getModality());
	
			logger.debug(TAG, "Starting new static trip at " + DateFormatter.formatTimeMillis(lastStaticLocationTime));			
	
			startTrip(lastStaticLocationTime, TripType.STATIC);
		} else {
			logger.debug(TAG, "Marking enroute trip started at " + DateFormatter.formatTimeMillis(currentTrip.getStartTime()) + " as static since user did not travel");
			// Otherwise the trip is relabelled static, and a pending static trip is recorded up to
			// lastTripTime and marked completed.
			setTripType(TripType.STATIC);
	
			if (staticTripPending) {
				recordTrip(currentTrip.getStartTime(), lastTripTime, 0.0, TripType.STATIC, ModalityType.UNKNOWN);
				currentTrip.completed = true;
			}
		}
	}
}
