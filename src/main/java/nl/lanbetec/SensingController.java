/*
 * Base class for trip sensing. init stores the shared collaborators, and prepareStart logs a
 * sensing event. start begins a repeating poll on the scheduler that calls the subclass hooks
 * startStatic and poll. Subclasses track the current trip with startTrip, setTripType and
 * addTripDistance. They write locations and finished trips to the database through recordLocation
 * and recordTrip, which log SQLite failures instead of throwing them. init must run before
 * prepareStart, start or the record methods, because those use the database manager, clock,
 * scheduler and logger that init sets.
 */
package nl.lanbetec;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import nl.lanbetec.movesmarter.measurement.comms.CommsClient;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.DataQuality;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.DecisionLevel;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityRole;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TravelObjectiveType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TripType;

/**
 * Base of the trip sensing controllers: keeps the current trip, records locations and trips in the
 * measurement database and polls the subclass every {@link #getPollInterval()} ms while started.
 */
public abstract class SensingController {

	private static final String TAG = "SensingController";

	// Period of the upload alarm of MeasurementService
	private static final long UPLOAD_INTERVAL = 15 * 60 * 1000L;

	/** Event handed to trip listeners. */
	public static class SensingEvent {
	}

	/** The trip being sensed now. */
	protected static class CurrentTrip {
		public boolean completed = false;
		private final long startTime;
		private TripType type;
		/**
		 * Sum of every distance passed to updateDistance since the trip began.
		 */
		private double distance = 0.0;
		private ModalityType modality = ModalityType.UNKNOWN;

		CurrentTrip(long startTime, TripType type) {
			this.startTime = startTime;
			this.type = type;
		}

		public long getStartTime() {
			return startTime;
		}

		public TripType getType() {
			return type;
		}

		public double getDistance() {
			return distance;
		}

		public ModalityType getModality() {
			return modality;
		}

		public void setModality(ModalityType modality) {
			this.modality = modality;
		}

		/**
		 * Adds to the running total instead of replacing it.
		 */
		public void updateDistance(double distance) {
			this.distance += distance;
		}
	}

	protected Context context;
	protected SensorManager2 sensorManager;
	protected DatabaseManager databaseManager;
	protected SharedPreferences preferences;
	protected Timestamped systemClock;
	protected Scheduler scheduler;
	protected Logger logger;
	protected CommsClient commsClient;

	/**
	 * Null until startTrip is called. setTripType and addTripDistance dereference it, so they need
	 * a started trip.
	 */
	protected CurrentTrip currentTrip = null;
	// The current trip was started as a static trip and has not been recorded yet
	protected boolean staticTripPending = false;

	private final List<TripListener> tripListeners = new ArrayList<TripListener>();
	private boolean manual = false;
	private boolean running = false;
	/**
	 * Raised by every start(). A scheduled poll keeps running only while it holds the latest
	 * value, so after stop and start only one poll chain remains.
	 */
	private int pollGeneration = 0;

	/**
	 * Final entry point; subclasses override initialize instead. The two PrintStreams are accepted
	 * here but not kept.
	 */
	public final void init(Context context, PrintStream stream, PrintStream stream1, SensorManager2 sensorManager,
			DatabaseManager databaseManager, SharedPreferences preferences, Timestamped systemClock, Scheduler scheduler,
			Logger logger, CommsClient commsClient) {
		initialize(context, stream, stream1, sensorManager, databaseManager, preferences, systemClock, scheduler, logger,
				commsClient);
	}

	public void initialize(Context context, PrintStream stream, PrintStream stream1, SensorManager2 sensorManager,
			DatabaseManager databaseManager, SharedPreferences preferences, Timestamped systemClock, Scheduler scheduler,
			Logger logger, CommsClient commsClient) {
		this.context = context;
		this.sensorManager = sensorManager;
		this.databaseManager = databaseManager;
		this.preferences = preferences;
		this.systemClock = systemClock;
		this.scheduler = scheduler;
		this.logger = logger;
		this.commsClient = commsClient;
	}

	public void setCommsClient(CommsClient commsClient) {
		this.commsClient = commsClient;
	}

	public void addTripListener(TripListener listener) {
		tripListeners.add(listener);
	}

	public Iterable<TripListener> getTripListeners() {
		return tripListeners;
	}

	public void prepareStart(boolean manual) {
		this.manual = manual;
		// A database failure here is logged, and start-up goes on.
		try {
			databaseManager.insertSensingEvent(systemClock.getTimestamp(), DeviceUtils.getTimezoneOffset(), true, manual,
					"Trip sensing", null, null);
		} catch (SQLiteException e) {
			logger.error(TAG, "Failed to store sensing event", e);
		}
	}

	public void start() {
		running = true;
		// For example, with start, stop, start, the first chain holds generation 1 and the second
		// holds 2. When the first chain wakes, 1 != 2, so it ends without rescheduling.
		final int generation = ++pollGeneration;
		startStatic();
		// The first poll comes one interval after start, not at once. Each run reschedules itself,
		// and the first run after stop() ends the chain.
		scheduler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (running && generation == pollGeneration) {
					poll();
					// The interval is read again on every run.
					scheduler.postDelayed(this, getPollInterval());
				}
			}
		}, getPollInterval());
	}

	public void stop() {
		running = false;
	}

	/**
	 * Raises the generation, which drops the old poll chain, and calls startStatic again.
	 */
	public void restartSensors() {
		stop();
		start();
	}

	public void refreshLocation() {
		refresh();
	}

	/**
	 * A location is passed on only while running and only when the subclass implements
	 * SensorListener; otherwise it is dropped.
	 */
	public void processLocation(long timestamp, Location location) {
		if (running && this instanceof SensorListener) {
			((SensorListener) this).onSensorData(timestamp, location);
		}
	}

	public long getUploadInterval() {
		return UPLOAD_INTERVAL;
	}

	public long getPollInterval() {
		// One minute by default.
		return 60000;
	}

	public void startStatic() {
	}

	public void poll() {
	}

	public void refresh() {
	}

	protected void startTrip(long startTime, TripType type) {
		currentTrip = new CurrentTrip(startTime, type);
		// Starting a trip of any other type clears the pending flag.
		staticTripPending = type == TripType.STATIC;
	}

	protected void setTripType(TripType type) {
		currentTrip.type = type;
	}

	protected void addTripDistance(double distance) {
		currentTrip.updateDistance(distance);
	}

	/**
	 * The database row takes the timestamp, quality, location, modality, modality time and
	 * corridor, plus the current timezone offset.
	 */
	protected void recordLocation(long timestamp, DataQuality quality, GeoLocation location, double distance, long timeSinceLast,
			double speed, double tripDistance, double tripDuration, String corridor, Integer modality, long modalityTime) {
		try {
			databaseManager.insertLocation(timestamp, DeviceUtils.getTimezoneOffset(), quality, location, modality, modalityTime,
					corridor);
		} catch (SQLiteException e) {
			logger.error(TAG, "Failed to store location", e);
		}
	}

	protected void recordTrip(long startTime, long endTime, double distance, TripType type, ModalityType modality) {
		// Cleared before the insert, so it is false even when the insert below fails.
		staticTripPending = false;
		// Distance per second of trip time. For example, 1200 over 600000 ms gives 2.0. An end
		// time that is not after the start gives 0.0, which keeps the division from dividing by
		// zero.
		double speed = endTime > startTime ? distance / ((endTime - startTime) / 1000.0) : 0.0;
		try {
			// A trip with UNKNOWN modality is stored with decision level NONE; any other modality
			// is stored with AUTOMATIC.
			databaseManager.insertTrip(startTime, DeviceUtils.getTimezoneOffset(), endTime, distance, type, modality,
					modality == ModalityType.UNKNOWN ? DecisionLevel.NONE : DecisionLevel.AUTOMATIC, ModalityRole.UNKNOWN,
					TravelObjectiveType.UNKNOWN, speed, 0L);
		} catch (SQLiteException e) {
			logger.error(TAG, "Failed to store trip", e);
		}
	}

	public static boolean parseBooleanSetting(String value) {
		// The value is trimmed first. It is true for "true" in any letter case or for "1"; null,
		// "yes" and "0" give false.
		return value != null && (Boolean.parseBoolean(value.trim()) || "1".equals(value.trim()));
	}
}
