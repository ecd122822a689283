package nl.lanbetec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.lanbetec.movesmarter.measurement.domain.Award;
import nl.lanbetec.movesmarter.measurement.domain.Badge;
import nl.lanbetec.movesmarter.measurement.domain.BaseMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.BatteryMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.Emission;
import nl.lanbetec.movesmarter.measurement.domain.ErrorReading;
import nl.lanbetec.movesmarter.measurement.domain.EventMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.GeoPoint;
import nl.lanbetec.movesmarter.measurement.domain.Incentive;
import nl.lanbetec.movesmarter.measurement.domain.IncentiveTypeInfo;
import nl.lanbetec.movesmarter.measurement.domain.LocationMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.Measurement;
import nl.lanbetec.movesmarter.measurement.domain.MobilityProfile;
import nl.lanbetec.movesmarter.measurement.domain.MobilityProfileReading;
import nl.lanbetec.movesmarter.measurement.domain.ModalityStatistic;
import nl.lanbetec.movesmarter.measurement.domain.Medal;
import nl.lanbetec.movesmarter.measurement.domain.PersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.PlainMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.PointType;
import nl.lanbetec.movesmarter.measurement.domain.Provider;
import nl.lanbetec.movesmarter.measurement.domain.Reference;
import nl.lanbetec.movesmarter.measurement.domain.RegularTripImpl;
import nl.lanbetec.movesmarter.measurement.domain.Reward;
import nl.lanbetec.movesmarter.measurement.domain.RewardCatalog;
import nl.lanbetec.movesmarter.measurement.domain.SensingEvent;
import nl.lanbetec.movesmarter.measurement.domain.SLAward;
import nl.lanbetec.movesmarter.measurement.domain.SLBadge;
import nl.lanbetec.movesmarter.measurement.domain.SLEmission;
import nl.lanbetec.movesmarter.measurement.domain.SLIncentive;
import nl.lanbetec.movesmarter.measurement.domain.SLIncentiveType;
import nl.lanbetec.movesmarter.measurement.domain.SLInfraSegment;
import nl.lanbetec.movesmarter.measurement.domain.SLLocation;
import nl.lanbetec.movesmarter.measurement.domain.SLMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.SLModalityStatistic;
import nl.lanbetec.movesmarter.measurement.domain.SLPersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.SLProvider;
import nl.lanbetec.movesmarter.measurement.domain.SLRegularTrip;
import nl.lanbetec.movesmarter.measurement.domain.SLReward;
import nl.lanbetec.movesmarter.measurement.domain.SLSpentAward;
import nl.lanbetec.movesmarter.measurement.domain.SLTrip;
import nl.lanbetec.movesmarter.measurement.domain.SpentAwardImpl;
import nl.lanbetec.movesmarter.measurement.domain.Trip;
import nl.lanbetec.movesmarter.measurement.domain.TripMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.UserProperty;
import nl.lanbetec.movesmarter.measurement.domain.Vehicle;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.DataQuality;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.DecisionLevel;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.FuelType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityRole;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TravelObjectiveType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TripType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

/**
 * Single process-wide access point for the app's SQLite data. Every public method is synchronized
 * on the one instance, so calls never interleave. A method that hits SQLiteException closes the
 * shared handle through resetDatabase and rethrows, and the next call reopens it through
 * getDatabase.
 */
public class DatabaseManager {

	private static final String TAG = "DatabaseManager";

	private DatabaseHelper helper;

	private SQLiteDatabase database = null;

	private static DatabaseManager instance = null;

	/**
	 * Leaves helper and database unset. Any method that reaches getDatabase needs an object built
	 * through the context constructor.
	 */
	protected DatabaseManager() {
	};

	private DatabaseManager(Context context) {
		helper = new DatabaseHelper(context);
		// Opens the writable database at creation. An open failure therefore surfaces in create
		// rather than in the first query, and the version can be logged.
		getDatabase();
		DebugLog.logInfo(TAG, "Database version: " + database.getVersion());
	}

	/**
	 * Initialize the database manager
	 * 
	 * @param context context in which the db manager will run
	 */
	public static synchronized DatabaseManager create(Context context) {

		// Later calls return the existing instance and ignore their context. After close() the
		// instance is cleared, and the next create builds a new one.
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	/**
	 * Get an instance of the database manager
	 * 
	 * @return the database manager
	 */
	public static synchronized DatabaseManager getInstance() {
		// Returns null before create has run and after close().
		return instance;
	}

	/**
	 * Get the android sqlite database instance
	 * 
	 * @return android sqlite database instance
	 */
	private synchronized SQLiteDatabase getDatabase() {
		// Null on first use and after resetDatabase or close. Reopening here lets callers keep
		// working after a failed statement.
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * Drops the shared handle after a database error. Errors from close are swallowed because the
	 * handle is discarded either way; getDatabase opens a fresh one on the next call.
	 */
	private synchronized void resetDatabase(Throwable e) {
		DebugLog.logWarningWithException(TAG, "Resetting database", e);
		try {
			if (database != null) {
				database.close();
			}
		} catch (Throwable e2) {
			// Ignore
		}
		database = null;
	}

	/**
	 * After this the object has no helper, so further calls on it fail. Callers must obtain a new
	 * manager through create.
	 */
	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
		helper.close();
		helper = null;
		instance = null;
	}

	/**
	 * Get the location measurements from the database
	 * 
	 * @param includeAlreadyProcessed include measurements that already have an izone id, if this flag is
	 *            false only measurements without an izone id are returned
	 * @param maxItems maximum number of measurements to return, pass <= 0 to not set a limit
	 * @return list of location measurements, latest first. This list can be empty
	 * @throws SQLiteException
	 */
	public synchronized List<SLMeasurement> getLocationMeasurements(boolean includeAlreadyProcessed, int maxItems) throws SQLiteException {
		// This local shadows the field. resetDatabase clears only the field.
		SQLiteDatabase database = getDatabase();
		List<SLMeasurement> measurements = new ArrayList<SLMeasurement>();
		try {
			// Order measurements latest first
			String orderBy = "location.timestamp desc";
			// A maxItems of 0 or less means no LIMIT clause at all.
			String limit = maxItems > 0 ? String.valueOf(maxItems) : null;
			// A NULL izone_id marks a row not yet processed. With includeAlreadyProcessed every
			// row is read.
			String selection = includeAlreadyProcessed ? null : "izone_id IS NULL";
			Cursor c = database.query("location", new String[] { "rowid", //
					"izone_id", //
					"timestamp", //
					"timezone", //
					"latitude", //
					"longitude", //
					"accuracy", //
					"altitude", //
					"bearing", //
					"speed", //
					"modality", //
					"corridor", //
					"quality" }, selection, null, null, null, orderBy, limit);
			while (c.moveToNext()) {
				// Indices follow the projection order above: 4 latitude, 5 longitude, 6 accuracy,
				// 7 altitude, 8 bearing, 9 speed, 10 modality, 11 corridor. Reordering the
				// projection means updating every index here and in the line below. Columns 8 to
				// 11 keep NULL as null.
				GeoPoint location = new GeoPoint(c.getDouble(4), c.getDouble(5), Double.valueOf(c.getDouble(6)), Double.valueOf(c.getDouble(7)), c
						.isNull(8) ? null : Double.valueOf(c.getDouble(8)), c.isNull(9) ? null : Double.valueOf(c.getDouble(9)), c.isNull(10) ? null
						: Integer.valueOf(c.getInt(10)), c.isNull(11) ? null : c.getString(11));

				// 0 rowid, 1 izone_id (NULL stays null), 2 timestamp, 3 timezone, 12 quality (NULL
				// stays null).
				SLMeasurement measurement = new LocationMeasurement(c.getLong(0), c.isNull(1) ? null : Long.valueOf(c.getLong(1)), c.getLong(2), c
						.getLong(3), c.isNull(12) ? null : DataQuality.fromInt(c.getInt(12)), location);

				measurements.add(measurement);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return measurements;
	}

	/**
	 * Get all measurements between start and end timestamp
	 * 
	 * @param from start timestamp (inclusive)
	 * @param until end timestamp (inclusive)
	 * @return list of location measurements, latest first. This list can be empty
	 */
	public synchronized List<SLMeasurement> getLocationMeasurementsBetween(long from, long until) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SLMeasurement> measurements = new ArrayList<SLMeasurement>();
		try {
			// Order measurements latest first
			String orderBy = "location.timestamp desc";
			// Both bounds are inclusive, and the longs are concatenated as numeric literals.
			// Example: from 1000 and until 2000 give "timestamp >= 1000 AND timestamp <= 2000".
			String selection = "timestamp >= " + from + " AND timestamp <= " + until;
			Cursor c = database.query("location", new String[] { "rowid", //
					"izone_id", //
					"timestamp", //
					"timezone", //
					"latitude", //
					"longitude", //
					"accuracy", //
					"altitude", //
					"bearing", //
					"speed", //
					"modality", //
					"corridor", //
					"quality" }, selection, null, null, null, orderBy, null);
			while (c.moveToNext()) {
				GeoPoint location = new GeoPoint(c.getDouble(4), c.getDouble(5), Double.valueOf(c.getDouble(6)), Double.valueOf(c.getDouble(7)), c
						.isNull(8) ? null : Double.valueOf(c.getDouble(8)), c.isNull(9) ? null : Double.valueOf(c.getDouble(9)), c.isNull(10) ? null
						: Integer.valueOf(c.getInt(10)), c.isNull(11) ? null : c.getString(11));

				SLMeasurement measurement = new LocationMeasurement(c.getLong(0), c.isNull(1) ? null : Long.valueOf(c.getLong(1)), c.getLong(2), c
						.getLong(3), c.isNull(12) ? null : DataQuality.fromInt(c.getInt(12)), location);

				measurements.add(measurement);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return measurements;
	}

	/**
	 * Get the lowest place id used in the database
	 * 
	 * @return lowest place id used in the database, if no places exist, it will return 0
	 * @throws SQLiteException
	 */
	public synchronized long getMinPlaceId() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		try {
			// min() over an empty table, or over only NULL ids, yields NULL, which longForQuery
			// returns as 0. storeTrip relies on this when it derives ids for places that have
			// none.
			return DatabaseUtils.longForQuery(database, "select min(izone_id) from place;", null);
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
	}

	/**
	 * Get the lowest trip id used in the database
	 * 
	 * @return lowest trip id used in the database, if no trips exist, it will return 0
	 * @throws SQLiteException
	 */
	public synchronized long getMinTripId() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		try {
			// Same NULL-to-0 rule as getMinPlaceId.
			return DatabaseUtils.longForQuery(database, "select min(izone_id) from trip;", null);
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
	}

	/**
	 * Insert a location measurement into the database
	 * 
	 * @param timestamp timestamp of the location
	 * @param timezone timezone offset of the timestamp
	 * @param quality the quality state of the measurement
	 * @param gps The GPS reading
	 * @param modality the predicted modality state at the given timestamp, pass null if no prediction info
	 *            should be stored
	 * @param detectionTime time when the modality state was detected, this is used to determine if modality
	 *            prediction info should be stored (it should be close to the location time)
	 * @param corridor maintain the corridor information of a measurement if available
	 * @return row id of the inserted location measurement
	 * @throws SQLiteException
	 */
	public synchronized long insertLocation(long timestamp, long timezone, DataQuality quality, GeoLocation gps, Integer modality, long detectionTime,
			String corridor) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long id = 0;
		// A single insert still runs in its own transaction, so the same begin, success, end and
		// reset pattern applies as in the batch writers.
		database.beginTransaction();
		try {
			ContentValues data = new ContentValues();
			data.put("timestamp", timestamp);
			data.put("timezone", timezone);
			// Absent optional values are left out of the ContentValues. The column then stays
			// NULL, and readers turn it back into null.
			if (quality != null) {
				data.put("quality", quality.getValue());
			}
			data.put("latitude", gps.getLatitude());
			data.put("longitude", gps.getLongitude());
			if (gps.hasAccuracy()) {
				data.put("accuracy", gps.getAccuracy());
			}
			if (gps.hasAltitude()) {
				data.put("altitude", gps.getAltitude());
			}
			if (gps.hasSpeed()) {
				data.put("speed", gps.getSpeed());
			}
			if (gps.hasBearing()) {
				data.put("bearing", gps.getBearing());
			}
			// The window check uses abs, so detection before or after the location time counts
			// alike. Example: location at 1,000,000 ms and detection at 1,130,000 ms differ by
			// 130,000 ms, which exceeds 120,000 ms, so the modality is dropped and a warning is
			// logged.
			if (modality != null) {
				// Only store if prediction is within a 2 minutes window
				if (Math.abs(timestamp - detectionTime) < 120 * 1000) {
					data.put("modality", modality);
				} else {
					DebugLog.logWarning(TAG, "Ignoring modality info because time diff is too large");
				}
			}
			if (corridor != null) {
				data.put("corridor", corridor);
			}
			// insert returns -1 when the row cannot be written, and that value is returned
			// unchanged.
			id = database.insert("location", null, data);
			DebugLog.logDebug(TAG, "Stored location measurement - id = " + id);
			// Exceptions other than SQLiteException skip setTransactionSuccessful and propagate.
			// The finally block then ends the transaction without success, which rolls it back.
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			// resetDatabase has closed the shared handle, and clearing the local makes finally
			// skip endTransaction on it. Every write method below repeats this pattern.
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return id;
	}

	/**
	 * Delete the given measurements from the local database
	 * 
	 * @param rows list of measurements to delete
	 * @param table name of the database table to remove the measurements from
	 * @throws SQLiteException
	 */
	public synchronized void deleteMeasurements(List<? extends SLMeasurement> rows, String table) throws SQLiteException {
		// A null list is a no-op. An empty list commits an empty transaction and logs zero
		// deletions.
		if (rows != null) {
			SQLiteDatabase database = getDatabase();
			database.beginTransaction();
			try {
				int totalDeleted = 0;
				for (int i = 0; i < rows.size(); i += 1) {
					// Every element must be a BaseMeasurement. Any other type throws
					// ClassCastException, which is not caught here, so the transaction rolls back.
					BaseMeasurement r = (BaseMeasurement) rows.get(i);
					// The table name comes from the caller and is placed into the statement
					// unquoted.
					totalDeleted += database.delete(table, ("rowid=" + r.getRowId()), null);
				}
				// A count mismatch is only logged; the deletes that did match are still committed.
				if (totalDeleted == rows.size()) {
					DebugLog.logInfo(TAG, "Deleted " + totalDeleted + " measurements from table " + table);
				} else {
					DebugLog.logWarning(TAG, "Delete affected " + totalDeleted + " rows; expected " + rows.size());
				}
				// Deleting trips leaves their tripplaces rows behind, so these are cleared in the
				// same transaction.
				if (table.equals("trip")) {
					deleteOrphanTripPlaces(database);
				}
				database.setTransactionSuccessful();
			} catch (SQLiteException e) {
				resetDatabase(e);
				database = null;
				throw e;
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
		}
	}

	public synchronized void deleteRow(long rowid, String table) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			database.delete(table, ("rowid=" + rowid), null);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Store a trip in the database
	 * 
	 * @param timestamp timestamp of the trip
	 * @param timezone timezone offset of the trip
	 * @param endtime end timestamp of the trip
	 * @param distance travel distance
	 * @param type the trip type
	 * @param tripModality the detected modality of the trip
	 * @param tripLevel the decision level used for the modality of the trip
	 * @param role the role of the user during the trip
	 * @param mainObjective the main objective on the trip
	 * @param speed average speed on the trip
	 * @param regularTripId the id of the regular trip this trip belongs to
	 * @return the row id of the inserted trip
	 * @throws SQLiteException
	 */
	public synchronized long insertTrip(long timestamp, long timezone, long endtime, double distance, TripType type, ModalityType tripModality,
			DecisionLevel tripLevel, ModalityRole role, TravelObjectiveType mainObjective, double speed, long regularTripId) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long id = 0;
		database.beginTransaction();
		try {
			ContentValues data = new ContentValues();
			data.put("timestamp", timestamp);
			data.put("timezone", timezone);
			// New trips start with UNKNOWN quality and upload = 1, so getTripsToUpload picks them
			// up. No izone_id is written. All enum arguments must be non-null because getValue is
			// called on each.
			data.put("quality", DataQuality.UNKNOWN.getValue());
			data.put("endtime", endtime);
			data.put("distance", distance);
			data.put("type", type.getValue());
			data.put("modality", tripModality.getValue());
			data.put("modalitylevel", tripLevel.getValue());
			data.put("userrole", role.getValue());
			data.put("objective", mainObjective.getValue());
			data.put("upload", 1);
			data.put("speed", speed);
			data.put("regulartripid", regularTripId);
			id = database.insert("trip", null, data);
			DebugLog.logDebug(TAG, "Stored trip measurement - id = " + id);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return id;
	}

	/**
	 * Store the given trips
	 * 
	 * @param trips the trips to store
	 * @param storePlaces whether personal places should be stored
	 * @param markForUpload whether the stored trips are marked for upload
	 * @throws SQLiteException
	 */
	public synchronized void storeMeasurements(List<SLMeasurement> trips, boolean storePlaces, boolean markForUpload) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			// All trips share one transaction, so one failing insert rolls back every trip in the
			// list.
			for (SLMeasurement m : trips) {
				storeTrip(database, m, storePlaces, markForUpload);
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	public synchronized void replaceTrip(TripMeasurement trip) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			// The old row is matched by izone_id. storeTrip then writes the new one with its
			// places and upload = 0.
			database.delete("trip", "izone_id = ?", new String[] { String.valueOf(trip.getId()) });
			storeTrip(database, trip, true, false);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	public synchronized void replaceRegularTrip(RegularTripImpl trip) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			// Only a copy with upload = 0 is removed. A locally edited copy (upload = 1) stays;
			// storeRegularTrips then finds it and updates it in place, keeping its
			// defaultObjective, defaultRole and upload flag.
			database.delete("regulartrip", "izone_id = ? AND upload = 0", new String[] { String.valueOf(trip.getId()) });
			List<SLRegularTrip> trips = new ArrayList<SLRegularTrip>(1);
			trips.add(trip);
			storeRegularTrips(database, trips);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	public synchronized List<SLLocation> getTripSegmentLocations(long tripIzoneId) throws SQLiteException {

		List<SLLocation> locations = new ArrayList<SLLocation>();

		SQLiteDatabase database = getDatabase();
		try {
			// ORDER is a reserved word in SQL, hence the quoted column name here and wherever
			// segmentlocation or the place link tables use it. Points come back in their stored
			// sequence.
			String selection = "trip_izoneid = " + tripIzoneId;
			Cursor c = database.query("segmentlocation", new String[] { //
					"segmentlocation.'order'", //
							"segmentlocation.latitude", //
							"segmentlocation.longitude", //
							"segmentlocation.trip_izoneid" }, selection, null, null, null, "segmentlocation.'order' ASC");
			while (c.moveToNext()) {
				// Only latitude and longitude are stored per point; the third argument is a fixed
				// 0.0.
				locations.add(new GeoPoint(c.getDouble(1), c.getDouble(2), Double.valueOf(0.0)));
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return locations;
	}

	public synchronized List<GeoPoint> getRegularTripSegmentLocations(long regularTripIzoneId) throws SQLiteException {

		List<GeoPoint> locations = new ArrayList<GeoPoint>();

		SQLiteDatabase database = getDatabase();
		try {
			String selection = "regulartrip_izoneid = " + regularTripIzoneId;
			Cursor c = database.query("segmentlocation", new String[] { //
					"segmentlocation.'order'", //
							"segmentlocation.latitude", //
							"segmentlocation.longitude", //
							"segmentlocation.regulartrip_izoneid" }, selection, null, null, null, "segmentlocation.'order' ASC");
			while (c.moveToNext()) {
				locations.add(new GeoPoint(c.getDouble(1), c.getDouble(2), Double.valueOf(0.0)));
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return locations;
	}

	/**
	 * A null id counts as present, so callers never insert a place row without an id.
	 */
	private boolean hasPlace(SQLiteDatabase database, Long izoneId) {
		if (izoneId != null) {
			String selection = "izone_id=" + izoneId;
			Cursor c = database.query("place", new String[] { "izone_id" }, selection, null, null, null, null);
			boolean result = c.moveToFirst();
			c.close();
			return result;
		} else {
			return true;
		}
	}

	/**
	 * Same null rule as hasPlace.
	 */
	private boolean hasVehicle(SQLiteDatabase database, Long izoneId) {
		if (izoneId != null) {
			String selection = "izoneid=" + izoneId;
			Cursor c = database.query("vehicle", new String[] { "izoneid" }, selection, null, null, null, null);
			boolean result = c.moveToFirst();
			c.close();
			return result;
		} else {
			return true;
		}
	}

	public synchronized Vehicle getVehicle(long izoneId) {
		SQLiteDatabase database = getDatabase();
		// The read runs inside a transaction only for the shared error handling. Nothing is
		// written, so it never marks the transaction successful.
		database.beginTransaction();
		try {
			return queryVehicle(database, Long.valueOf(izoneId));
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Returns null for a null id or when no row matches. Indices follow the projection: 0 izoneid,
	 * 1 ownerId, 2 fuelType, 3 modalityType, 4 to 7 text fields that may be NULL, and 8 and 9
	 * owner times that may be NULL.
	 */
	private Vehicle queryVehicle(SQLiteDatabase database, Long izoneId) {
		Vehicle vehicle = null;
		if (izoneId != null) {
			String selection = "izoneid=" + izoneId;
			Cursor c = database.query("vehicle", new String[] { "izoneid", "ownerId", "fuelType", "modalityType", "vehicleName", "vehicleType",
					"vehicleBrandName", "vehicleIdentificationCode", "ownerStartTime", "ownerEndTime" }, selection, null, null, null, null);
			boolean result = c.moveToFirst();
			vehicle = result ? new Vehicle(Long.valueOf(c.getLong(0)), Long.valueOf(c.getLong(1)), FuelType.fromInt(c.getInt(2)),
					ModalityType.fromInt(c.getInt(3)), c.isNull(4) ? null : c.getString(4), c.isNull(5) ? null : c.getString(5), c.isNull(6) ? null : c
							.getString(6), c.isNull(7) ? null : c.getString(7), c.isNull(8) ? null : Long.valueOf(c.getLong(8)), c.isNull(9) ? null
							: Long.valueOf(c.getLong(9))) : null;
			c.close();
		}
		return vehicle;
	}

	/**
	 * Insert a power state measurement into the database
	 * 
	 * @param timestamp timestamp of the measurement
	 * @param timezone timezone offset of the timestamp
	 * @param percentage battery level
	 * @param source the power source state
	 * @return the row id of the inserted power state measurement
	 * @throws SQLiteException
	 */
	public synchronized long insertPower(long timestamp, long timezone, int percentage, int source) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long id = 0;
		database.beginTransaction();
		try {
			ContentValues data = new ContentValues();
			data.put("timestamp", timestamp);
			data.put("timezone", timezone);
			data.put("percentage", percentage);
			data.put("source", source);
			id = database.insert("power", null, data);
			DebugLog.logDebug(TAG, "Stored power measurement - id = " + id);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return id;
	}

	/**
	 * Insert an error measurement into the database
	 * 
	 * @param timestamp timestamp of the measurement
	 * @param timezone timezone offset of the timestamp
	 * @param message the error message
	 * @param stackTrace the stack trace of the error
	 * @param sources the source of the error
	 * @return the row id of the inserted error measurement
	 * @throws SQLiteException
	 */
	public synchronized long insertError(long timestamp, long timezone, String message, String stackTrace, String sources) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long id = 0;
		database.beginTransaction();
		try {
			ContentValues data = new ContentValues();
			data.put("timestamp", timestamp);
			data.put("timezone", timezone);
			data.put("message", message);
			data.put("trace", stackTrace);
			data.put("source", sources);
			id = database.insert("tbl_error", null, data);
			DebugLog.logDebug(TAG, "Stored error measurement - id = " + id);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return id;
	}

	/**
	 * Get the trips to upload; these are trips without an izone id or trips marked for upload
	 * 
	 * @return trips that have to be uploaded
	 * @throws SQLiteException
	 */
	public synchronized List<SLMeasurement> getTripsToUpload(int maxItems) throws SQLiteException {
		// Trips never uploaded have no izone_id. Trips edited after upload carry upload = 1.
		return queryTrips(getDatabase(), "(trip.izone_id IS NULL OR trip.upload = 1)", maxItems);
	}

	/**
	 * Get the trips that are still enroute
	 * 
	 * @return list of enroute trips
	 * @throws SQLiteException
	 */
	public synchronized List<SLMeasurement> getEnRouteTrips() throws SQLiteException {
		// No limit, so every enroute trip is returned.
		return queryTrips(getDatabase(), "trip.type=" + TripType.ENROUTE.getValue(), 0);
	}

	/**
	 * Reads one joined row laid out by the projection in queryTrips, and the indices here must
	 * match it. Vehicle columns 35 to 44 are NULL when the trip's vehicleid has no vehicle row,
	 * which gives a null vehicle. A NULL regulartripid reads as 0.
	 */
	private final TripMeasurement readTrip(Cursor c, List<SLPersonalPlace> places) {
		Vehicle vehicle = c.isNull(35) ? null : new Vehicle(Long.valueOf(c.getLong(35)), Long.valueOf(c.getLong(36)), FuelType.fromInt(c.getInt(37)),
				ModalityType.fromInt(c.getInt(38)), c.isNull(39) ? null : c.getString(39), c.isNull(40) ? null : c.getString(40), c.isNull(41) ? null : c
						.getString(41), c.isNull(42) ? null : c.getString(42), c.isNull(43) ? null : Long.valueOf(c.getLong(43)), c.isNull(44) ? null
						: Long.valueOf(c.getLong(44)));
		Trip tripReading = new Trip(c.getLong(2), // Timestamp
				c.getLong(4), // Endtime
				c.getDouble(5), // Distance
				TripType.fromInt(c.getInt(6)), // Type
				ModalityType.fromInt(c.getInt(7)), // Modality
				DecisionLevel.fromInt(c.getInt(8)), // Modality level
				ModalityRole.fromInt(c.getInt(9)), // Role
				TravelObjectiveType.fromInt(c.getInt(10)), // Travel objective
				places, // Places
				c.isNull(21) ? null : Double.valueOf(c.getDouble(21)), // Total cost
				c.getInt(25), // Number of passengers
				c.getString(26), // Group id
				c.isNull(29) ? null : Double.valueOf(c.getDouble(29)), // Speed
				c.isNull(30) ? 0L : c.getLong(30), // Regular trip id
				vehicle, // Vehicle
				c.isNull(34) ? null : DecisionLevel.fromInt(c.getInt(34))); // Vehicle level

		TripMeasurement trip = new TripMeasurement(c.getLong(0), // Row id
				c.isNull(1) ? null : Long.valueOf(c.getLong(1)), // Id in izone
				c.getLong(3), // Timezone
				tripReading, // Reading
				c.getString(33)); // Client id

		trip.setQuality(DataQuality.fromInt(c.getInt(24)));

		return trip;
	}

	/**
	 * The LEFT JOIN yields one row per trip and linked place, or one row with NULL place columns
	 * for a trip without places. Rows are regrouped into trips here, and maxItems caps assembled
	 * trips rather than SQL rows, because a LIMIT on rows would cut off part of a trip's place
	 * list. Example: 3 trips with 2 places each give 6 rows; maxItems 2 returns the first two
	 * trips with both of their places.
	 */
	private List<SLMeasurement> queryTrips(SQLiteDatabase database, String selection, int maxItems) throws SQLiteException {
		List<SLMeasurement> trips = new ArrayList<SLMeasurement>();
		try {
			Cursor c = database.query(
					"trip LEFT JOIN tripplaces ON trip.rowid = tripplaces.trip_id LEFT JOIN place ON tripplaces.place_id = place.izone_id LEFT JOIN vehicle ON trip.vehicleid = vehicle.izoneid",
					new String[] { "trip.rowid", "trip.izone_id", "trip.timestamp", "trip.timezone", "trip.endtime", "trip.distance", "trip.type",
							"trip.modality", "trip.modalitylevel", "trip.userrole", "trip.objective", "tripplaces.'order'", "place.rowid",
							"place.izone_id", "place.name", "place.type", "place.latitude", "place.longitude", "place.accuracy", "place.level",
							"place.last_changed", "trip.total_cost", "place.stay_percentage", "place.stay_duration", "trip.quality",
							"trip.num_passengers", "trip.groupid", "place.dayhourPattern", "place.weekdayPattern", "trip.speed", "trip.regulartripid",
							"place.defaultObjective", "place.numberOfVisits", "trip.clientid", "trip.vehiclelevel", "vehicle.izoneid",
							"vehicle.ownerId", "vehicle.fuelType", "vehicle.modalityType", "vehicle.vehicleName", "vehicle.vehicleType",
							"vehicle.vehicleBrandName", "vehicle.vehicleIdentificationCode", "vehicle.ownerStartTime", "vehicle.ownerEndTime" },
					selection, null, null, null, "trip.timestamp DESC, tripplaces.'order' ASC", null);

			// Rows are grouped by consecutive trip rowid. Under this sort, a trip's rows are
			// adjacent whenever its timestamp is unique among trips.
			TripMeasurement currentTrip = null;
			// -1 matches no real rowid, so the first valid row in the loop starts a trip even when
			// the first row was skipped.
			long currentTripRowId = -1;
			List<SLPersonalPlace> currentPlaces = new ArrayList<SLPersonalPlace>();

			if (c.moveToFirst()) {
				// Only trips whose end time lies after their start time are read
				if (c.getLong(4) > c.getLong(2)) {
					currentTripRowId = c.getLong(0);

					// Column 14 is the place name. It is NULL when the join found no place, and a
					// place whose name is NULL is left out as well.
					if (c.isNull(14) == false && currentPlaces != null) {
						currentPlaces.add(new PersonalPlace(c.getLong(12), // Row id
								Long.valueOf(c.getLong(13)), // Id in izone
								c.getString(14), // Name
								c.getString(15), // Type
								Integer.valueOf(c.getInt(19)), // Level
								c.getDouble(16), // Latitude
								c.getDouble(17), // Longitude
								Double.valueOf(c.getDouble(18)), // Accuracy
								Long.valueOf(c.getLong(20)), // Last change
								c.isNull(22) ? null : Double.valueOf(c.getDouble(22)), // Stay percentage
								c.isNull(23) ? null : Long.valueOf(c.getLong(23)), // Stay duration
								c.getString(27), // Day hour pattern
								c.getString(28), // Week day pattern
								c.isNull(31) ? null : Integer.valueOf(c.getInt(31)), // Default objective
								c.isNull(32) ? null : Integer.valueOf(c.getInt(32)))); // Number of visits
					}

					// currentPlaces is the list this trip was built with. Later rows of the same
					// trip append to it.
					currentTrip = readTrip(c, currentPlaces);
				}
			}

			// Loop over results; rows of the same trip add places to the current trip
			while (c.moveToNext()) {

				// Same end-after-start filter as for the first row. A trip whose endtime is not
				// after its timestamp is dropped together with all its rows.
				if (c.getLong(4) > c.getLong(2)) {
					long newRowId = c.getLong(0);

					if (newRowId == currentTripRowId) {
						if (c.isNull(14) == false && currentPlaces != null) {
							currentPlaces.add(new PersonalPlace(c.getLong(12), // Row id
									Long.valueOf(c.getLong(13)), // Id in izone
									c.getString(14), // Name
									c.getString(15), // Type
									Integer.valueOf(c.getInt(19)), // Level
									c.getDouble(16), // Latitude
									c.getDouble(17), // Longitude
									Double.valueOf(c.getDouble(18)), // Accuracy
									Long.valueOf(c.getLong(20)), // Last change
									c.isNull(22) ? null : Double.valueOf(c.getDouble(22)), // Stay percentage
									c.isNull(23) ? null : Long.valueOf(c.getLong(23)), // Stay duration
									c.getString(27), // Day hour pattern
									c.getString(28), // Week day pattern
									c.isNull(31) ? null : Integer.valueOf(c.getInt(31)), // Default objective
									c.isNull(32) ? null : Integer.valueOf(c.getInt(32)))); // Number of visits
						}
					} else {
						// Store current trip and start a new one
						if ((maxItems > 0 == false || trips.size() < maxItems) && currentTrip != null) {

							// maxItems > 0 == false parses as (maxItems > 0) == false, so 0 or
							// less means no cap. Once the cap is reached, later trips are still
							// read but not added.
							trips.add(currentTrip);
						}

						// Each trip gets its own list, so places never carry over between trips.
						currentPlaces = new ArrayList<SLPersonalPlace>();
						if (c.isNull(14) == false && currentPlaces != null) {
							currentPlaces.add(new PersonalPlace(c.getLong(12), // Row id
									Long.valueOf(c.getLong(13)), // Id in izone
									c.getString(14), // Name
									c.getString(15), // Type
									Integer.valueOf(c.getInt(19)), // Level
									c.getDouble(16), // Latitude
									c.getDouble(17), // Longitude
									Double.valueOf(c.getDouble(18)), // Accuracy
									Long.valueOf(c.getLong(20)), // Last change
									c.isNull(22) ? null : Double.valueOf(c.getDouble(22)), // Stay percentage
									c.isNull(23) ? null : Long.valueOf(c.getLong(23)), // Stay duration
									c.getString(27), // Day hour pattern
									c.getString(28), // Week day pattern
									c.isNull(31) ? null : Integer.valueOf(c.getInt(31)), // Default objective
									c.isNull(32) ? null : Integer.valueOf(c.getInt(32)))); // Number of visits
						}

						currentTrip = readTrip(c, currentPlaces);
						currentTripRowId = newRowId;
					}
				}
			}

			// Don't forget to add the last trip
			if ((maxItems > 0 == false || trips.size() < maxItems) && currentTrip != null) {
				// Same cap check, applied to the final trip.
				trips.add(currentTrip);
			}

			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return trips;
	}

	public synchronized TripMeasurement getTrip(long rowId) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		String selection = "trip.rowid = " + rowId;
		// Returns null both when no trip has this rowid and when its endtime is not after its
		// timestamp, because queryTrips drops such trips.
		List<SLMeasurement> trips = queryTrips(database, selection, 0);
		return trips.isEmpty() ? null : (TripMeasurement) trips.get(0);
	}

	/**
	 * @param rowid the row id of the trip measurement to update
	 * @param modality the new modality of the trip
	 * @param decisionLevel the new decision level of the modality
	 * @throws SQLiteException
	 */
	public synchronized void updateTripModality(long rowid, ModalityType modality, DecisionLevel decisionLevel) throws SQLiteException {
		DebugLog.logDebug(TAG, "Updating trip measurement with rowId " + rowid + " to modality " + modality + " and decision level " + decisionLevel);
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues trip = new ContentValues();
			trip.put("modality", modality.getValue());
			trip.put("modalitylevel", decisionLevel.getValue());
			// upload = 1 flags the edited trip for re-upload. It also keeps the trip from being
			// replaced by updateTrips and mergeTrips; the other updateTrip methods do the same.
			trip.put("upload", 1);
			int rows = database.update("trip", trip, "rowid=" + rowid, null);
			// The change commits only when exactly one row was updated. For an unknown rowid the
			// transaction ends without success and nothing changes; the other updateTrip methods
			// follow the same rule.
			if (rows == 1) {
				database.setTransactionSuccessful();
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * @param rowid the row id of the trip measurement to update
	 * @param role the new user role to set
	 * @throws SQLiteException
	 */
	public synchronized void updateTripRole(long rowid, ModalityRole role) throws SQLiteException {
		DebugLog.logDebug(TAG, "Updating trip measurement with rowId " + rowid + " to modality role " + role);
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues trip = new ContentValues();
			trip.put("userrole", role.getValue());
			trip.put("upload", 1);
			int rows = database.update("trip", trip, "rowid=" + rowid, null);
			if (rows == 1) {
				database.setTransactionSuccessful();
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * @param rowid the row id of the trip measurement to update
	 * @param objective the new travel objective to set
	 * @throws SQLiteException
	 */
	public synchronized void updateTripObjective(long rowid, TravelObjectiveType objective) throws SQLiteException {
		DebugLog.logDebug(TAG, "Updating trip measurement with rowId " + rowid + " to travel objective " + objective);
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues trip = new ContentValues();
			trip.put("objective", objective.getValue());
			trip.put("upload", 1);
			int rows = database.update("trip", trip, "rowid=" + rowid, null);
			if (rows == 1) {
				database.setTransactionSuccessful();
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * @param rowid the row id of the trip measurement to update
	 * @param quality the new quality to set
	 * @throws SQLiteException
	 */
	public synchronized void updateTripQuality(long rowid, DataQuality quality) throws SQLiteException {
		DebugLog.logDebug(TAG, "Updating trip measurement with rowId " + rowid + " to data quality " + quality);
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues trip = new ContentValues();
			trip.put("quality", quality.getValue());
			trip.put("upload", 1);
			int rows = database.update("trip", trip, "rowid=" + rowid, null);
			if (rows == 1) {
				database.setTransactionSuccessful();
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Not declared to throw, but SQLiteException is unchecked and still propagates after the
	 * reset.
	 */
	public synchronized void updateTripVehicle(long rowid, Long id, DecisionLevel level) {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			// Check if vehicle exists, otherwise insert
			Vehicle vehicle = queryVehicle(database, id);
			if (vehicle == null) {
				// Placeholder with owner 0, no fuel and UNKNOWN modality, so the vehicle join in
				// queryTrips finds a row for this id. If the trip update below matches no row,
				// this insert is rolled back along with it.
				insertVehicle(database, new Vehicle(id, Long.valueOf(0), FuelType.None, ModalityType.UNKNOWN, null, null, null, null, null, null));
			}

			ContentValues trip = new ContentValues();
			trip.put("vehicleid", id);
			trip.put("vehiclelevel", level.getValue());
			trip.put("upload", 1);
			int rows = database.update("trip", trip, "rowid=" + rowid, null);
			if (rows == 1) {
				database.setTransactionSuccessful();
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * @param rowid the row id of the trip measurement to update
	 * @param numberOfPassengers the new number of passengers to set
	 * @throws SQLiteException
	 */
	public synchronized void updateTripPassengers(long rowid, int numberOfPassengers) throws SQLiteException {
		DebugLog.logDebug(TAG, "Updating trip measurement with rowId " + rowid + " to number of passengers " + numberOfPassengers);
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues trip = new ContentValues();
			trip.put("num_passengers", numberOfPassengers);
			trip.put("upload", 1);
			int rows = database.update("trip", trip, "rowid=" + rowid, null);
			if (rows == 1) {
				database.setTransactionSuccessful();
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Update trip timing
	 * 
	 * @param rowid the row id of the trip measurement to update
	 * @param timestamp the new timestamp to set
	 * @param validity the new validity (end-start) to set
	 * @throws SQLiteException
	 */
	public synchronized void updateTripTiming(long rowid, long timestamp, long validity) throws SQLiteException {
		DebugLog.logDebug(TAG, "Updating trip measurement with rowId " + rowid + " to start " + timestamp + " and duration " + validity);
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues trip = new ContentValues();
			trip.put("timestamp", timestamp);
			// Example: timestamp 1,000,000 and validity 600,000 store endtime 1,600,000. A
			// validity of 0 or less leaves endtime no later than timestamp, and queryTrips then
			// skips the trip.
			trip.put("endtime", timestamp + validity);
			trip.put("upload", 1);
			int rows = database.update("trip", trip, "rowid=" + rowid, null);
			if (rows == 1) {
				database.setTransactionSuccessful();
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Get stored power state measurements
	 * 
	 * @param includeAlreadyUploaded include measurements that have been uploaded, if this flag is false only
	 *            measurements without an izone id are returned
	 * @param maxItems maximum number of measurements to return, pass <= 0 to not set a limit
	 * @return list of power state measurements
	 * @throws SQLiteException
	 */
	public synchronized List<Measurement> getPowerStates(boolean includeAlreadyUploaded, int maxItems) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<Measurement> items = new ArrayList<Measurement>();
		try {
			String limit = maxItems > 0 ? String.valueOf(maxItems) : null;
			String selection = includeAlreadyUploaded ? null : "izone_id IS NULL";
			// There is no ORDER BY, so rows come back in whatever order SQLite yields them.
			Cursor c = database.query("power", new String[] { "rowid", //
					"izone_id", //
					"timestamp", //
					"timezone", //
					"percentage", //
					"source" }, selection, null, null, null, null, limit);

			while (c.moveToNext()) {
				// 4 is percentage and 5 is source, as written by insertPower.
				BatteryMeasurement state = new BatteryMeasurement(c.getInt(4), c.getInt(5));
				Measurement m = new Measurement(c.getLong(0), c.isNull(1) ? null : Long.valueOf(c.getLong(1)), c.getLong(2), c.getLong(3), state);

				items.add(m);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return items;
	}

	/**
	 * Get stored error measurements
	 * 
	 * @param includeAlreadyUploaded include measurements that have been uploaded, if this flag is false only
	 *            measurements without an izone id are returned
	 * @param maxItems maximum number of measurements to return, pass <= 0 to not set a limit
	 * @return list of error measurements
	 * @throws SQLiteException
	 */
	public synchronized List<PlainMeasurement> getErrors(boolean includeAlreadyUploaded, int maxItems) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<PlainMeasurement> error_readings = new ArrayList<PlainMeasurement>();
		try {
			String limit = maxItems > 0 ? String.valueOf(maxItems) : null;
			String selection = includeAlreadyUploaded ? null : "izone_id IS NULL";
			Cursor c = database.query("tbl_error", new String[] { "rowid", //
					"izone_id", //
					"timestamp", //
					"timezone", //
					"message", //
					"trace", //
					"source" }, selection, null, null, null, null, limit);

			while (c.moveToNext()) {
				ErrorReading state = new ErrorReading(c.getString(4), c.getString(5), c.getString(6));
				PlainMeasurement m = new PlainMeasurement(c.getLong(0), c.isNull(1) ? null : Long.valueOf(c.getLong(1)), c.getLong(2), c.getLong(3),
						state);
				error_readings.add(m);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return error_readings;
	}

	/**
	 * Removes trip-to-place links whose trip row no longer exists. It runs on the caller's handle
	 * inside the caller's transaction, so it sees that transaction's deletes.
	 */
	private synchronized void deleteOrphanTripPlaces(SQLiteDatabase database) throws SQLiteException {
		String where = "trip_id NOT IN (SELECT rowid FROM trip)";
		int deleted = database.delete("tripplaces", where, null);
		Log.i(TAG, "Deleted " + deleted + " trip->place relations since they are no longer relevant");
	}

	/**
	 * Replace the current trips with the given list of trips; trips that are marked for upload locally are
	 * kept, and only trips that are not present locally will be inserted
	 * 
	 * @param trips the list of trips from the server
	 * @throws SQLiteException
	 */
	public synchronized void updateTrips(List<SLMeasurement> trips) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			StringBuilder tripselection = new StringBuilder();
			// Example: server ids 4 and 7 give "trip.izone_id IN ( 4, 7) AND upload = 0". An empty
			// list gives "IN ( )", which SQLite accepts and which matches nothing.
			tripselection.append("trip.izone_id").append(" IN ( ");
			for (int i = 0; i < trips.size(); i += 1) {
				if (i > 0) {
					tripselection.append(", ");
				}
				tripselection.append(trips.get(i).getId());
			}
			tripselection.append(")");

			// Note that we only remove trips that have not been marked for upload
			database.delete("trip", tripselection.toString() + " AND " + "upload" + " = 0", null);
			// Runs right after the delete so that links of the removed trips do not remain.
			deleteOrphanTripPlaces(database);

			// Collect the ids of the trips that remain locally
			Set<Long> tripIds = new HashSet<Long>();
			// The remaining ids are those of trips with upload = 1 plus any trips absent from the
			// server list. Server trips with these ids are not inserted again, so the local copies
			// win.
			Cursor c = database.query("trip", new String[] { "izone_id" }, "izone_id IS NOT NULL", null, null, null, null);
			while (c.moveToNext()) {
				tripIds.add(c.getLong(0));
			}
			c.close();

			// And finally store the trips that are not present yet
			for (int i = 0; i < trips.size(); i += 1) {
				SLMeasurement m = trips.get(i);
				// A trip without an id is never contained in the set and is always stored.
				if (tripIds.contains(m.getId()) == false) {
					storeTrip(database, m, true, false);
				}
			}
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Check the trips in the local db for data consistency
	 * 
	 * @throws SQLiteException
	 */
	public synchronized void validateTrips() throws SQLiteException {
		// Only logs duplicate ids; nothing is changed.
		SQLiteDatabase database = getDatabase();
		try {
			// Check if a trip id appears more than once
			Set<Long> tripIds = new HashSet<Long>();
			Cursor c = database.query("trip", new String[] { "izone_id" }, "izone_id IS NOT NULL", null, null, null, null);
			while (c.moveToNext()) {
				Long tripId = c.getLong(0);
				if (tripIds.contains(tripId)) {
					DebugLog.logError(TAG, "Trips are not valid, id = " + tripId + " appears more than once");
				}
				tripIds.add(tripId);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
	}

	/**
	 * Merge given trips with existing trips in the local database and drop local trips that are not marked for
	 * upload
	 * 
	 * @param trips trips fetched from the server
	 * @throws SQLiteException
	 */
	public synchronized void mergeTrips(List<SLMeasurement> trips) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		DebugLog.logDebug(TAG, "Merging " + trips.size() + " trips with local database...");
		database.beginTransaction();
		try {
			// Collect the ids of all trips currently stored
			Set<Long> tripIds = new HashSet<Long>();
			// Taken before the delete, so it also holds trips about to be dropped. After the loop
			// below it holds the stored ids that were missing from the server list.
			Cursor c = database.query("trip", new String[] { "izone_id" }, "izone_id IS NOT NULL", null, null, null, null);
			while (c.moveToNext()) {
				tripIds.add(c.getLong(0));
			}
			c.close();

			// Next we can drop local trips that have been uploaded, only offline changed trips should remain
			int deleted = database.delete("trip", "upload = 0", null);
			Log.i(TAG, "Deleted " + deleted + " trips since they have been uploaded to the server already");
			deleteOrphanTripPlaces(database);

			// Collect the ids of the trips that remain locally
			Set<Long> remainingTripIds = new HashSet<Long>();
			c = database.query("trip", new String[] { "izone_id" }, "izone_id IS NOT NULL", null, null, null, null);
			while (c.moveToNext()) {
				remainingTripIds.add(c.getLong(0));
			}
			c.close();
			DebugLog.logInfo(TAG, remainingTripIds.size() + " trips remaining that have been changed after the first upload");

			// Example: local ids 1, 2 and 3 with only 3 flagged upload = 1; server ids 1, 2 and 4.
			// Trips 1 and 2 are deleted and 3 remains. 1, 2 and 4 are stored from the server, 3
			// keeps its local copy, and tripIds ends as {3}, whose segment locations are removed
			// below.
			for (int i = 0; i < trips.size(); i += 1) {
				SLMeasurement m = trips.get(i);
				Long mId = m.getId();
				tripIds.remove(mId);
				if (remainingTripIds.contains(mId) == false) {
					// Only store server trips that have not been modified locally
					storeTrip(database, m, true, false);
				} else {
					DebugLog.logInfo(TAG, "Trip with id " + mId + " has been modified locally - ignoring server update");
				}
			}

			// Clean up segments related to old trips
			for (Long localTripId : tripIds) {
				DebugLog.logInfo(TAG, "Removing segment locations for old trip " + localTripId);
				database.delete("segmentlocation", "trip_izoneid = ?", new String[] { String.valueOf(localTripId) });
			}

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Store a trip in the database
	 * 
	 * @param tripWrapper the trip measurement to store
	 * @param storePlaces whether personal places should be stored
	 * @param markForUpload whether the stored trip is marked for upload
	 * @throws SQLiteException
	 */
	private long storeTrip(SQLiteDatabase database, SLMeasurement tripWrapper, boolean storePlaces, boolean markForUpload) throws SQLiteException {
		// The reading must be an SLTrip. Quality and validity must be non-null, because both are
		// dereferenced below.
		SLTrip trip = (SLTrip) tripWrapper.getReading();
		ContentValues data = new ContentValues();
		if (tripWrapper.getId() != null) {
			data.put("izone_id", tripWrapper.getId());
		}
		data.put("timestamp", tripWrapper.getTimestamp());
		data.put("timezone", tripWrapper.getTimezone());
		data.put("quality", tripWrapper.getQuality().getValue());
		// endtime = timestamp + validity. Example: 1,000,000 plus 900,000 gives 1,900,000.
		data.put("endtime", tripWrapper.getTimestamp() + tripWrapper.getValidity().longValue());
		data.put("distance", trip.getDistance());
		data.put("type", trip.getType().getValue());
		// A Trip reading stores getTripModality; any other SLTrip stores getModality.
		if (trip instanceof Trip) {
			Trip tripReading = (Trip) trip;
			data.put("modality", tripReading.getTripModality().getValue());
		} else {
			data.put("modality", trip.getModality().getValue());
		}
		data.put("modalitylevel", trip.getModalityLevel().getValue());
		if (trip.getUserRole() != null) {
			data.put("userrole", trip.getUserRole().getValue());
		}
		if (trip.getMainObjective() != null) {
			data.put("objective", trip.getMainObjective().getValue());
		}
		// markForUpload true flags the trip so that updateTrips and mergeTrips keep it.
		data.put("upload", markForUpload ? 1 : 0);
		if (trip.getTotalCost() != null) {
			data.put("total_cost", trip.getTotalCost());
		}
		data.put("num_passengers", trip.getNumberOfPassengers());
		data.put("speed", trip.getSpeed());
		data.put("regulartripid", trip.getRegularTripId());
		if (trip.getGroupId() != null) {
			data.put("groupid", trip.getGroupId());
		}
		if (tripWrapper instanceof TripMeasurement) {
			TripMeasurement tripMeasurement = (TripMeasurement) tripWrapper;
			if (tripMeasurement.getClientId() != null) {
				data.put("clientid", tripMeasurement.getClientId());
			}
		}
		if (trip.getVehicle() != null) {
			data.put("vehicleid", trip.getVehicle().getId());
		}
		if (trip.getVehicleLevel() != null) {
			data.put("vehiclelevel", trip.getVehicleLevel().getValue());
		}
		// The trip row goes in first because tripplaces links by this local rowid. Segment
		// locations link by izone id instead.
		long tripRowId = database.insert("trip", null, data);
		DebugLog.logDebug(TAG, "Stored trip measurement - id = " + tripRowId);

		if (trip.getVehicle() != null) {
			if (hasVehicle(database, trip.getVehicle().getId())) {
				// A vehicle flagged for upload keeps its stored fields. Otherwise the incoming
				// values overwrite it.
				if (!isVehicleUploaded(trip.getVehicle().getId().longValue())) {
					updateVehicle(database, (Vehicle) trip.getVehicle());
				}
			} else {
				insertVehicle(database, (Vehicle) trip.getVehicle());
			}
		}

		if (storePlaces) {
			List<SLPersonalPlace> places = trip.getPlaces();

			// Store places of the trip
			if (places != null && !places.isEmpty()) {
				for (int i = 0; i < places.size(); i += 1) {
					SLPersonalPlace p = places.get(i);
					// A place without an id gets a negative one below every id in use. Example: a
					// smallest stored id of -3 gives -4, while a smallest id of 5, or an empty
					// table (0), gives a value that is forced to -1. The place is inserted before
					// the next one is handled, so a second place without an id in the same trip
					// gets -2. getMinPlaceId runs on the same handle within this transaction and
					// sees that insert.
					if (p.getId() == null) {
						// Add dummy place id for DB integrity
						long dummyId = getMinPlaceId() - 1;
						if (dummyId >= 0) {
							// Prevent overlap with 'normal' identifiers
							dummyId = -1;
						}
						((PersonalPlace) p).setId(Long.valueOf(dummyId));
					}
					// Existing places are updated rather than replaced. updatePlace keeps the
					// user-edited fields of places flagged for upload.
					if (!hasPlace(database, p.getId())) {
						DebugLog.logDebug(TAG, "Place with id " + p.getId() + " does not exist yet; adding it...");
						insertPlace(database, p);
					} else {
						if (updatePlace(database, p) > 0) {
							DebugLog.logDebug(TAG, "Place with id " + p.getId() + " updated");
						} else {
							DebugLog.logError(TAG, "Failed to update place with id " + p.getId());
						}
					}
					ContentValues relation = new ContentValues();
					relation.put("trip_id", tripRowId);
					relation.put("place_id", p.getId());
					// i keeps the place order of the trip, and queryTrips sorts on it.
					relation.put("'order'", i);

					database.insert("tripplaces", null, relation);
				}
			}
		}

		// Store the location points that form the segments of the trip
		List<SLInfraSegment> segments = trip.getSegments();
		// Stored points are replaced as a whole. The order counter runs across all segments, so
		// segments with 3 and 2 points get order 0 to 4.
		if (segments != null && !segments.isEmpty()) {
			database.delete("segmentlocation", "trip_izoneid = ?", new String[] { String.valueOf(tripWrapper.getId()) });
			DebugLog.logDebug(TAG, "Storing trip segments - id = " + tripWrapper.getId() + " #segments = " + segments.size());
			int order = 0;
			for (int i = 0; i < segments.size(); i += 1) {
				SLInfraSegment segment = segments.get(i);
				List<SLLocation> locations = segment.getLocations();
				for (int k = 0; k < locations.size(); k += 1) {
					SLLocation loc = locations.get(k);
					ContentValues segmentData = new ContentValues();
					segmentData.put("trip_izoneid", tripWrapper.getId());
					segmentData.put("'order'", order);
					segmentData.put("latitude", loc.getLatitude());
					segmentData.put("longitude", loc.getLongitude());

					database.insert("segmentlocation", null, segmentData);
					order += 1;
				}
			}
			DebugLog.logDebug(TAG, "Stored trip segments - id = " + tripWrapper.getId() + " #locations = " + order);
		} else {
			// Trip may have been changed in the backend, so if the trip is recent we remove
			// all previously stored segments
			long cutoff = System.currentTimeMillis() - 1000 * 3600 * 48; // 48 hours ago
			// Without segments, stored points are cleared only for trips that started within the
			// last 48 hours (172,800,000 ms); older trips keep theirs. The product is int
			// arithmetic and fits within the int range.
			if (tripWrapper.getTimestamp() > cutoff) {
				DebugLog.logDebug(TAG, "Removing trip segments for recent trip - id = " + tripWrapper.getId());
				database.delete("segmentlocation", "trip_izoneid = ?", new String[] { String.valueOf(tripWrapper.getId()) });
			}
		}

		return tripRowId;
	}

	/**
	 * All fields are written, and null ones become NULL. The upload flag is not set here.
	 */
	private long insertPlace(SQLiteDatabase database, SLPersonalPlace p) {
		// Place info
		ContentValues place = new ContentValues();
		place.put("izone_id", p.getId());
		place.put("name", p.getName());
		place.put("type", p.getType());
		place.put("latitude", p.getLatitude());
		place.put("longitude", p.getLongitude());
		place.put("accuracy", p.getAccuracy());
		place.put("level", p.getLevel());
		place.put("last_changed", p.getLastChanged());
		place.put("stay_duration", p.getStayDuration());
		place.put("stay_percentage", p.getStayPercentage());
		place.put("dayhourPattern", p.getDayhourPattern());
		place.put("weekdayPattern", p.getWeekdayPattern());
		place.put("defaultObjective", p.getDefaultObjective());
		place.put("numberOfVisits", p.getNumberOfVisits());
		return database.insert("place", null, place);
	}

	/**
	 * p must have a non-null id. Coordinates, level, timing and visit fields are always
	 * overwritten. Returns the number of rows updated, which is 0 when the id is unknown.
	 */
	private int updatePlace(SQLiteDatabase database, SLPersonalPlace p) {

		// Name, type and default objective are only overwritten if the place has not been marked for upload
		boolean modeOverwriteAllowed = isPlaceUploaded(p.getId().longValue()) == false;

		ContentValues place = new ContentValues();
		if (modeOverwriteAllowed) {
			place.put("name", p.getName());
			place.put("type", p.getType());
			place.put("defaultObjective", p.getDefaultObjective());
		}
		place.put("latitude", p.getLatitude());
		place.put("longitude", p.getLongitude());
		place.put("accuracy", p.getAccuracy());
		place.put("level", p.getLevel());
		place.put("last_changed", p.getLastChanged());
		place.put("stay_duration", p.getStayDuration());
		place.put("stay_percentage", p.getStayPercentage());
		place.put("dayhourPattern", p.getDayhourPattern());
		place.put("weekdayPattern", p.getWeekdayPattern());
		place.put("numberOfVisits", p.getNumberOfVisits());
		return database.update("place", place, "izone_id=" + p.getId(), null);
	}

	/**
	 * Fuel type and modality type must be non-null.
	 */
	private long insertVehicle(SQLiteDatabase database, Vehicle vehicle) {
		// Vehicle info
		ContentValues value = new ContentValues();
		value.put("izoneid", vehicle.getId());
		value.put("ownerId", vehicle.getOwnerId());
		value.put("fuelType", vehicle.getFuelType().getValue());
		value.put("modalityType", vehicle.getModalityType().getValue());
		value.put("vehicleName", vehicle.getVehicleName());
		value.put("vehicleType", vehicle.getVehicleType());
		value.put("vehicleBrandName", vehicle.getVehicleBrandName());
		value.put("vehicleIdentificationCode", vehicle.getVehicleIdentificationCode());
		value.put("ownerStartTime", vehicle.getOwnerStartTime());
		value.put("ownerEndTime", vehicle.getOwnerEndTime());
		return database.insert("vehicle", null, value);
	}

	/**
	 * Matches on the vehicle id; the id itself is never changed.
	 */
	private int updateVehicle(SQLiteDatabase database, Vehicle vehicle) {
		ContentValues value = new ContentValues();
		value.put("ownerId", vehicle.getOwnerId());
		value.put("fuelType", vehicle.getFuelType().getValue());
		value.put("modalityType", vehicle.getModalityType().getValue());
		value.put("vehicleName", vehicle.getVehicleName());
		value.put("vehicleType", vehicle.getVehicleType());
		value.put("vehicleBrandName", vehicle.getVehicleBrandName());
		value.put("vehicleIdentificationCode", vehicle.getVehicleIdentificationCode());
		value.put("ownerStartTime", vehicle.getOwnerStartTime());
		value.put("ownerEndTime", vehicle.getOwnerEndTime());
		return database.update("vehicle", value, "izoneid=" + vehicle.getId(), null);
	}

	/**
	 * Remove the previous mobilityprofile, regulartrip and modalitystatistic information and store the given new
	 * information
	 * 
	 * @param profiles the newly calculated profiles to store
	 * @throws SQLiteException
	 */
	public synchronized void storeMobilityProfiles(List<MobilityProfile> profiles) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			// First delete all previous mobility profile related stuff
			database.delete("mobilityprofile", null, null);
			database.delete("modalitystatistic", null, null);
			// Regular trips flagged for upload survive and are updated in place by
			// storeRegularTrips.
			database.delete("regulartrip", "upload = 0", null);
			// Removes the place links of the regular trips just deleted.
			database.delete("regulartripplaces", "regulartrip_id NOT IN (SELECT rowid FROM regulartrip)", null);
			// Profile and statistic emissions are rewritten for every profile below.
			database.delete("emission", "mobilityprofile_id IS NOT NULL OR modalitystatistic_id IS NOT NULL", null);

			// From all the profiles compute the longest one, only for that one the
			// regular trips will be stored
			int longestStatsIndex = 0;
			long longestStatsPeriod = 0;
			for (int i = 0; i < profiles.size(); i += 1) {
				MobilityProfile p = profiles.get(i);
				// The strict > keeps the earlier index on ties. Example: validities 7, 30 and 30
				// pick index 1. If no validity is above 0, index 0 is used. An empty list stores
				// nothing after the deletes.
				if (p.getValidity() > longestStatsPeriod) {
					longestStatsIndex = i;
					longestStatsPeriod = p.getValidity();
				}
			}

			for (int i = 0; i < profiles.size(); i += 1) {
				MobilityProfile p = profiles.get(i);
				DebugLog.logDebug(TAG, "Processing mobility profile for duration " + p.getValidity());

				storeMobilityProfile(database, p, i == longestStatsIndex);
			}

			// Note: must be executed after storing the statistics; deletes the place records
			// which now have become orphans
			int deleted = database.delete("place",
					"izone_id NOT IN (SELECT DISTINCT place_id FROM tripplaces) AND izone_id NOT IN (SELECT DISTINCT place_id FROM regulartripplaces)", null);
			// If either link table holds a NULL place_id, the NOT IN tests above are never true
			// and no place is deleted.
			DebugLog.logInfo(TAG, "Deleted " + deleted + " places because they are not referred to anymore");
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * The ContentValues is reused with clear() between rows. The modality statistics and both
	 * emission lists must be non-null. Statistic emissions link to the statistic rowid, and
	 * profile emissions to the profile rowid.
	 */
	private long storeMobilityProfile(SQLiteDatabase database, MobilityProfile p, boolean storeRegularTripsAndPlaces) throws SQLiteException {
		MobilityProfileReading reading = (MobilityProfileReading) p.getProfileReading();
		ContentValues data = new ContentValues();
		data.put("izone_id", p.getId());
		data.put("timestamp", p.getTimestamp());
		data.put("timezone", p.getTimezone());
		data.put("quality", p.getQuality().getValue());
		data.put("period", p.getValidity());
		data.put("total_observation_time", reading.getTotalObservationTime());
		data.put("total_travel_distance", reading.getTotalTravelDistance());
		data.put("total_travel_time", reading.getTotalTravelTime());
		data.put("total_lost_time", reading.getTotalLostTime());
		data.put("total_cost", reading.getTotalCost());
		long profileRowId = database.insert("mobilityprofile", null, data);

		List<SLModalityStatistic> stats = reading.getModalityStatistics();
		for (int k = 0; k < stats.size(); k += 1) {
			SLModalityStatistic si = stats.get(k);
			data.clear();
			data.put("mobilityprofile_id", profileRowId);
			data.put("modality_type", si.getModalityType().getValue());
			data.put("weather_condition", si.getWeatherCondition());
			data.put("in_rush_hour", si.isInRushHour() ? 1 : 0);
			data.put("total_time", si.getTotalTime());
			data.put("total_distance", si.getTotalDistance());
			data.put("average_speed", si.getAverageSpeed());
			data.put("total_cost", si.getTotalCost());
			data.put("lost_time", si.getLostTime());

			long statisticId = database.insert("modalitystatistic", null, data);

			List<SLEmission> emissions = si.getTotalEmission();
			for (int j = 0; j < emissions.size(); j += 1) {
				SLEmission e = emissions.get(j);
				data.clear();
				data.put("modalitystatistic_id", statisticId);
				data.put("type", Long.valueOf(e.getEmissionType()));
				data.put("amount", e.getAmount());

				database.insert("emission", null, data);
			}
		}

		List<SLRegularTrip> trips = reading.getRegularTrips();
		// Regular trips are stored only for the profile chosen by storeMobilityProfiles, so they
		// are written once.
		if (trips != null && trips.size() > 0 && storeRegularTripsAndPlaces) {
			storeRegularTrips(database, trips);
		}

		List<SLEmission> emissions = reading.getTotalEmission();
		for (int i = 0; i < emissions.size(); i += 1) {
			SLEmission e = emissions.get(i);
			data.clear();
			data.put("mobilityprofile_id", profileRowId);
			data.put("type", Long.valueOf(e.getEmissionType()));
			data.put("amount", e.getAmount());

			database.insert("emission", null, data);
		}

		return profileRowId;
	}

	/**
	 * Every regular trip id that has stored points starts out as obsolete. Ids in the given list
	 * are removed from that set, and the points of the rest are deleted at the end.
	 */
	private void storeRegularTrips(SQLiteDatabase database, List<SLRegularTrip> trips) {
		// Segment locations of regular trips that are not in the given list are removed at the end
		Set<Long> obsoleteSegmentTripIds = new HashSet<Long>();
		Cursor c = database.query("segmentlocation", //
				new String[] { "regulartrip_izoneid" }, //
				"regulartrip_izoneid IS NOT NULL", //
				null, null, null, null);
		while (c.moveToNext()) {
			obsoleteSegmentTripIds.add(c.getLong(0));
		}
		c.close();

		for (int k = 0; k < trips.size(); k += 1) {
			SLRegularTrip trip = trips.get(k);
			obsoleteSegmentTripIds.remove(trip.getId());
			// Runs on the same handle inside the caller's transaction. It therefore sees a row
			// just deleted by replaceRegularTrip or storeMobilityProfiles, and then returns null.
			SLRegularTrip existing = getRegularTrip(trip.getId());
			ContentValues data = new ContentValues();
			data.put("name", trip.getName());
			data.put("weekday", trip.getWeekDay());
			data.put("departuretime", trip.getDepartureTime());
			data.put("departuretime_sd", trip.getDepartureTimeSD());
			data.put("arrivaltime", trip.getArrivalTime());
			data.put("total_count", trip.getTotalCount());
			data.put("traveltime", trip.getTravelTime());
			data.put("traveltime_sd", trip.getTravelTimeSD());
			data.put("fastest_traveltime", trip.getFastestTravelTime());
			data.put("weekday_pattern", trip.getWeekdayPattern());
			data.put("dayhour_pattern", trip.getDayhourPattern());
			data.put("traveltime_pattern", trip.getTraveltimePattern());
			data.put("routename", trip.getRouteName());
			data.put("total_distance", trip.getTotalDistance());
			data.put("last_changed", trip.getLastChanged());
			data.put("modality", trip.getTripModality().getValue());
			data.put("via", trip.getViaName());

			long regularTripId = 0;
			// A new row takes izone_id, defaultObjective and defaultRole from the trip. An
			// existing row is updated by its rowid and keeps its own izone_id, defaultObjective,
			// defaultRole and upload flag.
			if (existing == null) {
				data.put("izone_id", trip.getId());
				data.put("defaultObjective", trip.getDefaultObjective());
				data.put("defaultRole", trip.getDefaultRole());
				regularTripId = database.insert("regulartrip", null, data);
			} else {
				regularTripId = ((RegularTripImpl) existing).getKey();
				database.update("regulartrip", data, "rowid=" + regularTripId, null);
			}

			// Links are rebuilt from scratch. Missing places are inserted, but existing ones are
			// not updated, unlike in storeTrip.
			database.delete("regulartripplaces", "regulartrip_id = ?", new String[] { String.valueOf(regularTripId) });
			List<SLPersonalPlace> places = trip.getPlaces();
			for (int i = 0; i < places.size(); i += 1) {
				SLPersonalPlace p = places.get(i);
				if (!hasPlace(database, p.getId())) {
					DebugLog.logDebug(TAG, "Place with id " + p.getId() + " does not exist yet; adding it...");
					insertPlace(database, p);
				}
				ContentValues relation = new ContentValues();
				relation.put("regulartrip_id", regularTripId);
				relation.put("place_id", p.getId());
				relation.put("'order'", i);

				database.insert("regulartripplaces", null, relation);
			}

			List<SLInfraSegment> segments = trip.getSegments();
			if (segments != null && !segments.isEmpty()) {
				database.delete("segmentlocation", "regulartrip_izoneid = ?", new String[] { String.valueOf(trip.getId()) });
				int order = 0;
				for (int i = 0; i < segments.size(); i += 1) {
					SLInfraSegment segment = segments.get(i);
					List<SLLocation> locations = segment.getLocations();
					for (int k2 = 0; k2 < locations.size(); k2 += 1) {
						SLLocation loc = locations.get(k2);
						ContentValues segmentData = new ContentValues();
						segmentData.put("regulartrip_izoneid", trip.getId());
						segmentData.put("'order'", order);
						segmentData.put("latitude", loc.getLatitude());
						segmentData.put("longitude", loc.getLongitude());

						database.insert("segmentlocation", null, segmentData);
						order += 1;
					}
				}
			} else {
				// Trip may have been changed in the backend, so if the trip is recent we remove
				// all previously stored segments
				long cutoff = System.currentTimeMillis() - 1000 * 3600 * 24; // 24 hours ago
				// The 24-hour window (86,400,000 ms) is measured from the trip's last change, not
				// its start time.
				if (trip.getLastChanged() > cutoff) {
					database.delete("segmentlocation", "regulartrip_izoneid = ?", new String[] { String.valueOf(trip.getId()) });
				}
			}
		}

		Iterator<Long> iterator = obsoleteSegmentTripIds.iterator();
		while (iterator.hasNext()) {
			database.delete("segmentlocation", "regulartrip_izoneid = ?", new String[] { String.valueOf(iterator.next()) });
		}
	}

	/**
	 * Uses a bound parameter and returns an empty list when the statistic has no emissions.
	 */
	private synchronized List<SLEmission> getStatisticEmissions(long modalityStatisticId) {
		List<SLEmission> emissions = new ArrayList<SLEmission>();

		SQLiteDatabase database = getDatabase();
		try {
			String query = "SELECT emission.modalitystatistic_id, emission.type, emission.amount FROM emission WHERE emission.modalitystatistic_id = ?";

			Cursor c = database.rawQuery(query, new String[] { String.valueOf(modalityStatisticId) });
			while (c.moveToNext()) {
				emissions.add(new Emission(c.getLong(1), c.getDouble(2)));
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return emissions;
	}

	private synchronized List<SLEmission> getProfileEmissions(long mobilityProfileId) throws SQLiteException {
		List<SLEmission> emissions = new ArrayList<SLEmission>();

		SQLiteDatabase database = getDatabase();
		try {
			String query = "SELECT emission.mobilityprofile_id, emission.type, emission.amount FROM emission WHERE emission.mobilityprofile_id = ?";

			Cursor c = database.rawQuery(query, new String[] { String.valueOf(mobilityProfileId) });
			while (c.moveToNext()) {
				emissions.add(new Emission(c.getLong(1), c.getDouble(2)));
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return emissions;
	}

	/**
	 * Get the stored mobility profile; the first stored profile is returned
	 * 
	 * @param rowid not used
	 * @return the stored profile or null
	 * @throws SQLiteException
	 */
	public synchronized MobilityProfile getMobilityProfile(long rowid) throws SQLiteException {
		// rowid is not used. With several profiles and no ORDER BY, the profile returned is
		// whichever row SQLite yields first.
		SQLiteDatabase database = getDatabase();
		try {
			String selection = null;
			// The projection is one comma-separated string in a single array element and is placed
			// into the SELECT as is. The indices below count within it: 0 rowid, 1 izone_id, 2
			// quality, 3 timestamp, 4 timezone, 5 period, 6 total_cost, 7 total_lost_time, 8
			// total_observation_time, 9 total_travel_distance, 10 total_travel_time.
			Cursor c = database.query("mobilityprofile", new String[] {
					"mobilityprofile.rowid, mobilityprofile.izone_id, mobilityprofile.quality, mobilityprofile.timestamp, mobilityprofile.timezone, mobilityprofile.period, mobilityprofile.total_cost, mobilityprofile.total_lost_time, mobilityprofile.total_observation_time, mobilityprofile.total_travel_distance, mobilityprofile.total_travel_time" },
					selection, null, null, null, null);
			MobilityProfile p = null;

			while (c.moveToNext()) {
				MobilityProfileReading reading = new MobilityProfileReading(c.getLong(8), // Total observation time
						c.getDouble(9), // Total travel distance
						c.getLong(10), // Total travel time
						c.getDouble(6), // Total cost
						c.getLong(7) // Total lost time
				);
				p = new MobilityProfile(c.getLong(0), // rowid
						Long.valueOf(c.getLong(1)), // izone id
						c.getLong(3), // timestamp
						c.getLong(4), // timezone
						reading);
				p.setQuality(DataQuality.fromInt(c.getInt(2)));
				p.setValidity(Long.valueOf(c.getLong(5)));
				// Only the first row is read.
				break;
			}
			c.close();
			// Statistics and emissions are loaded after the cursor is closed, each with its own
			// query.
			if (p != null) {
				MobilityProfileReading r = (MobilityProfileReading) p.getProfileReading();
				r.setModalityStatistics(getModalityStatistics(p.getRowId()));
				r.setTotalEmission(getProfileEmissions(p.getRowId()));
			}
			return p;
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
	}

	private synchronized List<SLModalityStatistic> getModalityStatistics(long profileId) throws SQLiteException {
		List<SLModalityStatistic> stats = new ArrayList<SLModalityStatistic>();

		SQLiteDatabase database = getDatabase();
		try {
			String query = "SELECT modalitystatistic.mobilityprofile_id, modalitystatistic.modality_type, modalitystatistic.weather_condition, modalitystatistic.in_rush_hour, modalitystatistic.total_time, modalitystatistic.total_distance, modalitystatistic.average_speed, modalitystatistic.total_cost, modalitystatistic.lost_time, modalitystatistic.rowid FROM modalitystatistic WHERE modalitystatistic.mobilityprofile_id = ?";

			Cursor c = database.rawQuery(query, new String[] { String.valueOf(profileId) });
			while (c.moveToNext()) {
				ModalityType modalityType = ModalityType.fromInt(c.getInt(1));
				// in_rush_hour is true only for the value 1. Column 9 (rowid) keys the emissions
				// lookup, which costs one extra query per statistic.
				SLModalityStatistic si = new ModalityStatistic(modalityType // Modality type
						, c.getString(2) // Weather condition
						, c.getInt(3) == 1 // In rush hour
						, c.getLong(4) // Total time
						, c.getDouble(5) // Total distance
						, c.getDouble(6) // Average speed
						, c.getDouble(7) // Total cost
						, c.getLong(8) // Lost time
						, getStatisticEmissions(c.getLong(9))); // Emissions

				stats.add(si);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return stats;
	}

	/**
	 * Get the stored regular trips
	 * 
	 * @return list of regular trip stored previously
	 * @throws SQLiteException
	 */
	public synchronized List<SLRegularTrip> getRegularTrips() throws SQLiteException {
		List<SLRegularTrip> trips = new ArrayList<SLRegularTrip>();

		SQLiteDatabase database = getDatabase();
		try {
			// The most frequent regular trips come first.
			String orderBy = "regulartrip.total_count DESC";
			Cursor c = database.query("regulartrip", new String[] {
					"regulartrip.rowid, regulartrip.izone_id, regulartrip.name, regulartrip.weekday, regulartrip.departuretime, regulartrip.departuretime_sd, regulartrip.arrivaltime, regulartrip.total_count, regulartrip.traveltime, regulartrip.traveltime_sd, regulartrip.fastest_traveltime, regulartrip.weekday_pattern, regulartrip.dayhour_pattern, regulartrip.traveltime_pattern, regulartrip.routename, regulartrip.total_distance, regulartrip.last_changed, regulartrip.modality, regulartrip.via, regulartrip.defaultObjective, regulartrip.defaultRole" },
					null, null, null, null, orderBy);
			while (c.moveToNext()) {
				long rowid = c.getLong(0);
				RegularTripImpl trip = new RegularTripImpl(rowid, // Row id
						c.getLong(1), // Id in izone
						c.getString(2), // Trip name
						c.getInt(3), // Week day
						c.getLong(4), // Departure time
						c.getLong(5), // Departure time standard deviation
						c.getLong(6), // Arrival time
						c.getLong(7), // Total count
						c.getLong(8), // Travel time
						c.getLong(9), // Travel time standard deviation
						c.getLong(10), // Fastest travel time
						c.getString(11), // Week day pattern
						c.getString(12), // Day hour pattern
						c.getString(13), // Travel time pattern
						c.getString(14), // Route name
						c.getDouble(15), // Total distance
						c.getLong(16), // Last changed
						ModalityType.fromInt(c.getInt(17)), // Main modality
						c.getString(18), // Via name
						c.isNull(19) ? null : Integer.valueOf(c.getInt(19)), // Default objective
						c.isNull(20) ? null : Integer.valueOf(c.getInt(20))); // Default role

				trips.add(trip);

				// One extra query per regular trip loads its ordered places.
				List<SLPersonalPlace> places = getRegularTripPlaces(database, rowid);
				trip.setPlaces(places);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return trips;
	}

	public synchronized SLRegularTrip getRegularTrip(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		try {
			String selection = "izone_id = ?";
			String orderBy = null;
			RegularTripImpl trip = null;

			Cursor c = database.query("regulartrip", new String[] {
					"regulartrip.rowid, regulartrip.izone_id, regulartrip.name, regulartrip.weekday, regulartrip.departuretime, regulartrip.departuretime_sd, regulartrip.arrivaltime, regulartrip.total_count, regulartrip.traveltime, regulartrip.traveltime_sd, regulartrip.fastest_traveltime, regulartrip.weekday_pattern, regulartrip.dayhour_pattern, regulartrip.traveltime_pattern, regulartrip.routename, regulartrip.total_distance, regulartrip.last_changed, regulartrip.modality, regulartrip.via, regulartrip.defaultObjective, regulartrip.defaultRole" },
					selection, new String[] { String.valueOf(izone_id) }, null, null, orderBy, null);
			// If several rows share the izone id, the last one read is returned. Returns null when
			// there is none.
			while (c.moveToNext()) {
				long izoneId = c.getLong(1);
				long rowid = c.getLong(0);
				trip = new RegularTripImpl(rowid, // Row id
						izoneId, // Id in izone
						c.getString(2), // Trip name
						c.getInt(3), // Week day
						c.getLong(4), // Departure time
						c.getLong(5), // Departure time standard deviation
						c.getLong(6), // Arrival time
						c.getLong(7), // Total count
						c.getLong(8), // Travel time
						c.getLong(9), // Travel time standard deviation
						c.getLong(10), // Fastest travel time
						c.getString(11), // Week day pattern
						c.getString(12), // Day hour pattern
						c.getString(13), // Travel time pattern
						c.getString(14), // Route name
						c.getDouble(15), // Total distance
						c.getLong(16), // Last changed
						ModalityType.fromInt(c.getInt(17)), // Main modality
						c.getString(18), // Via name
						c.isNull(19) ? null : Integer.valueOf(c.getInt(19)), // Default objective
						c.isNull(20) ? null : Integer.valueOf(c.getInt(20))); // Default role

				List<SLPersonalPlace> places = getRegularTripPlaces(database, rowid);
				trip.setPlaces(places);
			}
			c.close();
			return trip;
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
	}

	/**
	 * Places come back in link order. A link whose place row is missing still yields an entry,
	 * built from NULL columns.
	 */
	private List<SLPersonalPlace> getRegularTripPlaces(SQLiteDatabase database, long regularTripRowId) throws SQLiteException {
		List<SLPersonalPlace> places = new ArrayList<SLPersonalPlace>();

		Cursor c = database.query("regulartripplaces LEFT JOIN place ON regulartripplaces.place_id = place.izone_id", new String[] {
				"regulartripplaces.'order'", "place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude", "place.longitude",
				"place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration", "place.dayhourPattern",
				"place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits" }, "regulartripplaces.regulartrip_id = ?",
				new String[] { String.valueOf(regularTripRowId) }, null, null, "regulartripplaces.'order' ASC");
		while (c.moveToNext()) {
			places.add(new PersonalPlace(c.getLong(1), // Row id
					Long.valueOf(c.getLong(2)), // Id in izone
					c.getString(3), // Name
					c.getString(4), // Type
					Integer.valueOf(c.getInt(8)), // Level
					c.getDouble(5), // Latitude
					c.getDouble(6), // Longitude
					Double.valueOf(c.getDouble(7)), // Accuracy
					Long.valueOf(c.getLong(9)), // Last changed
					c.isNull(10) ? null : Double.valueOf(c.getDouble(10)), // Stay percentage
					c.isNull(11) ? null : Long.valueOf(c.getLong(11)), // Stay duration
					c.getString(12), // Day hour pattern
					c.getString(13), // Week day pattern
					c.isNull(14) ? null : Integer.valueOf(c.getInt(14)), // Default objective
					c.isNull(15) ? null : Integer.valueOf(c.getInt(15)))); // Number of visits
		}
		c.close();
		return places;
	}

	/**
	 * Get a stored place from the database
	 * 
	 * @param izone_id the izone id of the place
	 * @return the place or null
	 * @throws SQLiteException
	 */
	public synchronized PersonalPlace getPlace(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("place", new String[] { "place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude",
				"place.longitude", "place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration",
				"place.dayhourPattern", "place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits" }, "place.izone_id= ?",
				new String[] { String.valueOf(izone_id) }, null, null, null);

		PersonalPlace ret_place = null;

		// The last matching row wins; returns null when there is none.
		while (c.moveToNext()) {
			ret_place = new PersonalPlace(c.getLong(0), // Row id
					Long.valueOf(c.getLong(1)), // Id in izone
					c.getString(2), // Name
					c.getString(3), // Type as String
					Integer.valueOf(c.getInt(7)), // Level
					c.getDouble(4), // Latitude
					c.getDouble(5), // Longitude
					Double.valueOf(c.getDouble(6)), // Accuracy
					Long.valueOf(c.getLong(8)), // Last changed
					c.isNull(9) ? null : Double.valueOf(c.getDouble(9)), // Stay percentage
					c.isNull(10) ? null : Long.valueOf(c.getLong(10)), // Stay duration
					c.getString(11), // Day hour pattern
					c.getString(12), // Week day pattern
					c.isNull(13) ? null : Integer.valueOf(c.getInt(13)), // Default objective
					c.isNull(14) ? null : Integer.valueOf(c.getInt(14))); // Number of visits
		}
		c.close();
		return ret_place;
	}

	/**
	 * True only when the place exists and its upload column is above 0. A missing place or a NULL
	 * flag gives false.
	 */
	public synchronized boolean isPlaceUploaded(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("place", new String[] { "place.upload" }, "place.izone_id= ?", new String[] { String.valueOf(izone_id) }, null,
				null, null);

		boolean ret_boolean = false;

		while (c.moveToNext()) {
			ret_boolean = c.isNull(0) == false && c.getInt(0) > 0;
		}
		c.close();
		return ret_boolean;
	}

	/**
	 * Same rule as isPlaceUploaded, applied to vehicles.
	 */
	public synchronized boolean isVehicleUploaded(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("vehicle", new String[] { "vehicle.upload" }, "vehicle.izoneid= ?", new String[] { String.valueOf(izone_id) },
				null, null, null);

		boolean ret_boolean = false;

		while (c.moveToNext()) {
			ret_boolean = c.isNull(0) == false && c.getInt(0) > 0;
		}
		c.close();
		return ret_boolean;
	}

	/**
	 * Returns null when no row has this id, and with duplicates the last row read wins. getMedal,
	 * getPointType and getIncentiveProvider follow the same rule.
	 */
	private synchronized Badge getBadge(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("badge", new String[] { "badge.rowid", "badge.izoneid", "badge.name", "badge.description",
				"badge.disabledimageurl", "badge.enabledimageurl" }, "badge.izoneid= ?", new String[] { String.valueOf(izone_id) }, null, null, null);

		Badge ret_badge = null;

		while (c.moveToNext()) {
			ret_badge = new Badge(c.getLong(0), // Row id
					c.getLong(1), // Id in izone
					c.getString(2), // Name
					c.getString(3), // Description
					c.getString(4), // disabledImageURL
					c.getString(5) // enabledImageURL
			);
		}
		c.close();
		return ret_badge;
	}

	private synchronized Medal getMedal(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("medal", new String[] { "medal.rowid", "medal.izoneid", "medal.name", "medal.description", "medal.imageurl" },
				"medal.izoneid= ?", new String[] { String.valueOf(izone_id) }, null, null, null);

		Medal ret_medal = null;

		while (c.moveToNext()) {
			ret_medal = new Medal(c.getLong(0), // Row id
					c.getLong(1), // Id in izone
					c.getString(2), // Name
					c.getString(3), // Description
					c.getString(4) // imageURL
			);
		}
		c.close();
		return ret_medal;
	}

	private synchronized PointType getPointType(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("pointtype", new String[] { "pointtype.rowid", "pointtype.izoneid", "pointtype.name", "pointtype.description" },
				"pointtype.izoneid= ?", new String[] { String.valueOf(izone_id) }, null, null, null);

		PointType ret_point_type = null;

		while (c.moveToNext()) {
			ret_point_type = new PointType(c.getLong(0), // Row id
					c.getLong(1), // Id in izone
					c.getString(2), // Name
					c.getString(3) // Description
			);
		}
		c.close();
		return ret_point_type;
	}

	private synchronized SLProvider getIncentiveProvider(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("incentiveprovider", new String[] { "incentiveprovider.rowid", "incentiveprovider.izoneid",
				"incentiveprovider.name" }, "incentiveprovider.izoneid= ?", new String[] { String.valueOf(izone_id) }, null, null, null);

		Provider ret_incentive_provider = null;

		while (c.moveToNext()) {
			ret_incentive_provider = new Provider(c.getLong(0), // Row id
					c.getLong(1), // Id in izone
					c.getString(2) // Name
			);
		}
		c.close();
		return ret_incentive_provider;
	}

	/**
	 * LEFT JOIN: a link to an unknown type still yields an entry, built from NULL columns.
	 */
	private synchronized List<SLIncentiveType> getIncentiveTypes(long incentive_izoneid) throws SQLiteException {

		SQLiteDatabase database = getDatabase();
		List<SLIncentiveType> incentive_types = new ArrayList<SLIncentiveType>();

		Cursor c = database.query(
				"incentiveincentivetypes LEFT JOIN incentivetype ON incentiveincentivetypes.incentivetype_id = incentivetype.izoneid",
				new String[] { "incentivetype.rowid", "incentivetype.izoneid", "incentivetype.name", "incentivetype.description" },
				"incentiveincentivetypes.incentive_id= ?", new String[] { String.valueOf(incentive_izoneid) }, null, null, null);

		while (c.moveToNext()) {
			incentive_types.add(new IncentiveTypeInfo(c.getLong(0), // Row id
					c.getLong(1), // Id in izone
					c.getString(2), // Name
					c.getString(3) // Details
			));
		}
		c.close();
		return incentive_types;
	}

	/**
	 * Column layout shared by getActiveIncentives and getIncentive: 0 rowid, 1 izoneid, 2 name, 3
	 * desciption, 4 enddate, 5 imageurl, 6 owner, 7 badge, 8 medal, 9 pointtype, 10 units, 11
	 * unitType, 12 startdate. Each call runs further queries for types, provider and reward parts
	 * while the caller's cursor is still open.
	 */
	private Incentive readIncentive(Cursor c) {
		Reward reward = new Reward(UnitType.fromInt(c.getInt(11)), // UnitType
				c.getDouble(10), // Units
				c.isNull(9) ? null : getPointType(c.getLong(9)), // PointType
				c.isNull(8) ? null : getMedal(c.getLong(8)), // Medal
				c.isNull(7) ? null : getBadge(c.getLong(7)) // Badge
		);

		// return incentive
		return new Incentive(
		// incentive_rowId
		c.getLong(0),
		// incentive_IZoneId
				c.getLong(1),
				// incentive_types
				getIncentiveTypes(c.getLong(1)),
				// Reward
				reward,
				// Desc
				c.getString(3),
				// Name
				c.getString(2),
				// IncentiveProvider
				getIncentiveProvider(c.getLong(6)),
				// Start date column
				c.getLong(12),
				// End date column
				c.getLong(4),
				// Image url
				c.getString(5),
				// IsEnabled
				true);
	}

	/**
	 * Returns only incentives with active = 1.
	 */
	public synchronized List<SLIncentive> getActiveIncentives() throws SQLiteException {
		List<SLIncentive> incentives = new ArrayList<SLIncentive>();

		SQLiteDatabase database = getDatabase();
		// desciption is also the column name written by insertIncentives, and all spellings must
		// stay identical.
		Cursor c = database.query("incentive", new String[] { "incentive.rowid", "incentive.izoneid", "incentive.name", "incentive.desciption",
				"incentive.enddate", "incentive.imageurl", "incentive.owner", "incentive.badge", "incentive.medal", "incentive.pointtype",
				"incentive.units", "incentive.unitType", "incentive.startdate" }, "incentive.active= 1", null, null, null, null);
		while (c.moveToNext()) {
			incentives.add(readIncentive(c));
		}
		c.close();
		return incentives;
	}

	private synchronized Incentive getIncentive(long izone_id) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Cursor c = database.query("incentive", new String[] { "incentive.rowid", "incentive.izoneid", "incentive.name", "incentive.desciption",
				"incentive.enddate", "incentive.imageurl", "incentive.owner", "incentive.badge", "incentive.medal", "incentive.pointtype",
				"incentive.units", "incentive.unitType", "incentive.startdate" }, "incentive.izoneid= " + izone_id, null, null, null, null);

		Incentive ret_incentive = null;

		while (c.moveToNext()) {
			ret_incentive = readIncentive(c);
		}
		c.close();

		return ret_incentive;
	}

	/**
	 * Get stored places from the database
	 * 
	 * @param excludedLevels the levels that the list should be filtered on
	 * @return list of personal places
	 * @throws SQLiteException
	 */
	public synchronized List<SLPersonalPlace> getPlaces(DecisionLevel[] excludedLevels) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SLPersonalPlace> places = new ArrayList<SLPersonalPlace>();

		// Places with izone_id 0 are always left out, while negative ids are returned. Example:
		// excluded levels with values 1 and 3 give "place.izone_id != 0  AND place.level NOT IN (
		// 1, 3)". A null or empty array adds no level filter.
		String selection = "place.izone_id != 0 ";
		if (excludedLevels != null && excludedLevels.length > 0) {
			StringBuilder levelFilter = new StringBuilder();
			levelFilter.append("place.level").append(" NOT IN ( ");
			for (int i = 0; i < excludedLevels.length; i += 1) {
				levelFilter.append(excludedLevels[i].getValue());
				if (i < excludedLevels.length - 1) {
					levelFilter.append(", ");
				}
			}
			levelFilter.append(")");
			selection = selection + (" AND " + levelFilter.toString());
		}
		// A NULL stay_percentage sorts last under DESC, because SQLite ranks NULL below every
		// value.
		Cursor c = database.query("place", new String[] { "place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude",
				"place.longitude", "place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration",
				"place.dayhourPattern", "place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits" }, selection, null, null, null,
				"place.stay_percentage DESC, place.last_changed DESC");
		while (c.moveToNext()) {
			places.add(new PersonalPlace(c.getLong(0), // Row id
					Long.valueOf(c.getLong(1)), // Id in izone
					c.getString(2), // Name
					c.getString(3), // Type as String
					Integer.valueOf(c.getInt(7)), // Level
					c.getDouble(4), // Latitude
					c.getDouble(5), // Longitude
					Double.valueOf(c.getDouble(6)), // Accuracy
					Long.valueOf(c.getLong(8)), // Last changed
					c.isNull(9) ? null : Double.valueOf(c.getDouble(9)), // Stay percentage
					c.isNull(10) ? null : Long.valueOf(c.getLong(10)), // Stay duration
					c.getString(11), // Day hour pattern
					c.getString(12), // Week day pattern
					c.isNull(13) ? null : Integer.valueOf(c.getInt(13)), // Default objective
					c.isNull(14) ? null : Integer.valueOf(c.getInt(14)))); // Number of visits
		}
		c.close();
		return places;
	}

	/**
	 * Get stored places from the database within 0.005 degrees of the given coordinate
	 * 
	 * @param lat the center of latitude
	 * @param lng the center of longitude
	 * @return list of personal places
	 * @throws SQLiteException
	 */
	public synchronized List<SLPersonalPlace> getPlacesNear(double lat, double lng) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SLPersonalPlace> places = new ArrayList<SLPersonalPlace>();
		// not DecisionLevel.NONE
		StringBuilder selection = new StringBuilder();
		// The filter is a box of ±0.005 degrees, not a circle. Example around latitude 52.0:
		// 51.995 to 52.005, which is about 556 m each way in latitude but only about 343 m in
		// longitude, since a degree of longitude shrinks with the cosine of the latitude.
		selection.append("place.level").append(" != ").append(DecisionLevel.NONE.getValue());
		selection.append(" AND ").append("place").append(".").append("latitude").append(" >= ").append(lat - 0.005);
		selection.append(" AND ").append("place").append(".").append("latitude").append(" <= ").append(lat + 0.005);
		selection.append(" AND ").append("place").append(".").append("longitude").append(" >= ").append(lng - 0.005);
		selection.append(" AND ").append("place").append(".").append("longitude").append(" <= ").append(lng + 0.005);
		Cursor c = database.query("place", new String[] { "place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude",
				"place.longitude", "place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration",
				"place.dayhourPattern", "place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits" }, selection.toString(), null, null,
				null, "place.stay_percentage DESC, place.last_changed DESC");
		while (c.moveToNext()) {
			places.add(new PersonalPlace(c.getLong(0), // Row id
					Long.valueOf(c.getLong(1)), // Id in izone
					c.getString(2), // Name
					c.getString(3), // Type as String
					Integer.valueOf(c.getInt(7)), // Level
					c.getDouble(4), // Latitude
					c.getDouble(5), // Longitude
					Double.valueOf(c.getDouble(6)), // Accuracy
					Long.valueOf(c.getLong(8)), // Last changed
					c.isNull(9) ? null : Double.valueOf(c.getDouble(9)), // Stay percentage
					c.isNull(10) ? null : Long.valueOf(c.getLong(10)), // Stay duration
					c.getString(11), // Day hour pattern
					c.getString(12), // Week day pattern
					c.isNull(13) ? null : Integer.valueOf(c.getInt(13)), // Default objective
					c.isNull(14) ? null : Integer.valueOf(c.getInt(14)))); // Number of visits
		}
		c.close();
		return places;
	}

	/**
	 * Update the details of a place
	 * 
	 * @param rowid the row id of the place to update
	 * @param name if the name should be set, provide non-null value
	 * @param type if the place type should be set, provide non-null value
	 * @param defaultObjective if the default objective should be set, provide non-null value
	 * @param upload whether the place is marked for upload
	 * @return true if update succeeded
	 * @throws SQLiteException
	 */
	public synchronized boolean updatePlaceDetails(long rowid, String name, String type, Integer defaultObjective, boolean upload) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues place = new ContentValues();
			// A null argument leaves its column unchanged. upload is always written, so false
			// clears the flag.
			if (name != null) {
				place.put("name", name);
			}
			if (type != null) {
				place.put("type", type);
			}
			if (defaultObjective != null) {
				place.put("defaultObjective", defaultObjective);
			}
			place.put("upload", upload ? 1 : 0);
			int rows = database.update("place", place, "rowid=" + rowid, null);
			// Returning false from inside the try still runs finally, which ends the transaction
			// without success, so nothing is committed.
			if (rows >= 1) {
				database.setTransactionSuccessful();
			} else {
				DebugLog.logError(TAG, "updatePlace affected 0 rows - place not found");
				return false;
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return true;
	}

	/**
	 * Same rules as updatePlaceDetails, applied to the regulartrip row.
	 */
	public synchronized boolean updateRegularTripDetails(long rowid, Integer defaultObjective, Integer defaultRole, boolean upload) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues place = new ContentValues();
			if (defaultObjective != null) {
				place.put("defaultObjective", defaultObjective);
			}
			if (defaultRole != null) {
				place.put("defaultRole", defaultRole);
			}
			place.put("upload", upload ? 1 : 0);
			int rows = database.update("regulartrip", place, "rowid=" + rowid, null);
			if (rows >= 1) {
				database.setTransactionSuccessful();
			} else {
				DebugLog.logError(TAG, "updateRegularTrip affected 0 rows - regular trip not found");
				return false;
			}
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return true;
	}

	/**
	 * Get the current set of user properties
	 * 
	 * @param uploadedOnly whether only properties that are marked for upload should be returned
	 * @return map of user properties keyed by the property name
	 * @throws SQLiteException
	 */
	public synchronized Map<String, UserProperty> getUserProperties(boolean uploadedOnly) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		Map<String, UserProperty> props = new HashMap<String, UserProperty>();
		Cursor c = database.query("userproperties", new String[] { "userproperties.key", "userproperties.value", "userproperties.upload" },
				uploadedOnly ? "userproperties.upload= 1" : null, null, null, null, null);
		while (c.moveToNext()) {
			UserProperty prop = new UserProperty(c.getString(0), c.getString(1), c.getInt(2) != 0);
			props.put(prop.getKey(), prop);
		}
		c.close();
		return props;
	}

	/**
	 * Mark given user properties as uploaded so that these properties don't need to be uploaded again
	 * 
	 * @param props user properties that were uploaded
	 * @throws SQLiteException
	 */
	public synchronized void markUserPropertiesUploaded(Map<String, UserProperty> props) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			DebugLog.logDebug(TAG, "Marking user properties as uploaded...");
			int totalRows = 0;
			for (Map.Entry<String, UserProperty> entry : props.entrySet()) {
				ContentValues values = new ContentValues();
				values.put("upload", 0);
				// Clears the flag only where the key and value both still match what was uploaded,
				// so a property changed in the meantime stays flagged.
				totalRows += database.update("userproperties", values, "key=? AND value=?", new String[] { entry.getKey(),
						entry.getValue().getValue() });
			}
			DebugLog.logDebug(TAG, "Affected " + totalRows + " rows");
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Replace existing user properties with the given set of new user properties; existing keys are not
	 * overwritten
	 * 
	 * @param props the properties to replace
	 * @param uploadedOnly whether all properties are deleted and the new ones are marked for upload
	 * @throws SQLiteException
	 */
	public synchronized void replaceUserProperties(Map<String, UserProperty> props, boolean uploadedOnly) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			DebugLog.logDebug(TAG, "Replacing user properties...");
			// Delete all properties, or only those not marked for upload
			int totalRows = database.delete("userproperties", uploadedOnly ? null : "upload = 0", null);
			// Read on the same handle inside this transaction, so it sees the delete above.
			Map<String, UserProperty> existingProps = getUserProperties(false);
			DebugLog.logDebug(TAG, "Delete affected " + totalRows + " rows, " + existingProps.size() + " rows left");

			// Insert new user properties that are not yet in the database
			totalRows = 0;
			for (Map.Entry<String, UserProperty> entry : props.entrySet()) {
				// Only set the key if it does not exist yet
				if (!existingProps.containsKey(entry.getKey())) {
					ContentValues values = new ContentValues();
					values.put("key", entry.getKey());
					values.put("value", entry.getValue().getValue());
					values.put("upload", uploadedOnly ? 1 : 0);

					long rowid = database.insert("userproperties", null, values);
					// insert returns -1 on failure. Such rows are not counted and do not fail the
					// transaction.
					if (rowid >= 0) {
						totalRows += 1;
					}
				}
			}
			DebugLog.logDebug(TAG, "Inserted " + totalRows + " rows");
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Insert a log in the database
	 * 
	 * @param timestamp time at which the log occurred
	 * @param message the message of the log
	 * @param description the description of the log
	 * @return the rowid of the new log
	 * @throws SQLiteException
	 */
	public synchronized long insertLog(long timestamp, String message, String description) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long logId = 0;
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("timestamp", timestamp);
			values.put("message", message);
			values.put("description", description);
			logId = database.insert("logs", null, values);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return logId;
	}

	/**
	 * Get stored log events from the database
	 * 
	 * @param maxItems maximum number of measurements to return, pass <= 0 to not set a limit
	 * @return list of log measurements, oldest first. This list can be empty
	 * @throws SQLiteException
	 */
	public synchronized List<EventMeasurement> getLogs(int maxItems) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<EventMeasurement> logs = new ArrayList<EventMeasurement>();
		try {
			// Order measurements oldest first
			String orderBy = "logs.timestamp ASC";
			String limit = maxItems > 0 ? String.valueOf(maxItems) : null;
			String selection = null;
			Cursor c = database.query("logs", new String[] { "rowid", "timestamp", "description", "message" }, selection, null, null, null, orderBy,
					limit);
			while (c.moveToNext()) {
				EventMeasurement e = new EventMeasurement(c.getLong(0), // rowId
						c.getLong(1), // timestamp
						c.getString(3), // message
						c.getString(2)); // description
				logs.add(e);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return logs;
	}

	/**
	 * Delete the given logs from the local database table logs
	 * 
	 * @param rows list of log events (EventMeasurement) to delete
	 * @throws SQLiteException
	 */
	public synchronized void deleteLogs(List<EventMeasurement> rows) throws SQLiteException {
		if (rows != null) {
			SQLiteDatabase database = getDatabase();
			database.beginTransaction();
			try {
				int totalDeleted = 0;
				for (int i = 0; i < rows.size(); i += 1) {
					EventMeasurement b = rows.get(i);
					// getId is used as the rowid in the logs table.
					totalDeleted += database.delete("logs", ("rowid=" + b.getId()), null);
				}
				if (totalDeleted == rows.size()) {
					DebugLog.logInfo(TAG, "Deleted " + totalDeleted + " log events from table " + "logs");
				} else {
					DebugLog.logWarning(TAG, "Delete affected " + totalDeleted + " rows; expected " + rows.size());
				}
				database.setTransactionSuccessful();
			} catch (SQLiteException e) {
				resetDatabase(e);
				database = null;
				throw e;
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * incentiveUserSelectionMade is written as the active flag: replaceIncentives passes 1 and
	 * replaceAwards passes 0.
	 */
	private synchronized void insertIncentives(SQLiteDatabase database, RewardCatalog rewardCatalog, int incentiveUserSelectionMade) throws SQLiteException {
		for (SLIncentive incentive : rewardCatalog.getIncentives()) {

			// Without a user selection the previous active state of the incentive is kept
			int active;
			Incentive existing;
			// The previous state is read before the delete below removes the row. Reversing these
			// two steps would always fall through to the passed value.
			if (incentiveUserSelectionMade == 0 && (existing = getIncentive(incentive.getId())) != null) {
				active = existing.isEnabled() ? 1 : 0;
			} else {
				active = incentiveUserSelectionMade;
			}

			SLReward reward = incentive.getReward();

			// Delete followed by insert acts as an upsert keyed on izoneid, including the
			// incentive's type links. The provider, the reward and its unit type must be non-null.
			database.delete("incentive", "izoneid = " + incentive.getId(), null);
			database.delete("incentiveincentivetypes", "incentive_id = " + incentive.getId(), null);

			// Insert incentive
			ContentValues incentiveValues = new ContentValues();
			incentiveValues.put("izoneid", incentive.getId());
			incentiveValues.put("name", incentive.getName());
			incentiveValues.put("desciption", incentive.getDesc());
			incentiveValues.put("enddate", incentive.getEndDate());
			incentiveValues.put("imageurl", incentive.getImageURL());
			incentiveValues.put("owner", incentive.getProvider().getId());
			if (reward.getBadge() != null) {
				incentiveValues.put("badge", reward.getBadge().getId());
			}
			if (reward.getMedal() != null) {
				incentiveValues.put("medal", reward.getMedal().getId());
			}
			if (reward.getPointType() != null) {
				incentiveValues.put("pointtype", reward.getPointType().getId());
			}
			incentiveValues.put("units", reward.getUnits());
			incentiveValues.put("unitType", reward.getUnitType().getValue());
			incentiveValues.put("startdate", incentive.getStartDate());
			incentiveValues.put("active", active);

			database.insert("incentive", null, incentiveValues);

			// Insert incentive types
			for (SLIncentiveType type : incentive.getIncentiveTypes()) {
				ContentValues incentiveTypeValues = new ContentValues();
				incentiveTypeValues.put("incentive_id", incentive.getId());
				incentiveTypeValues.put("incentivetype_id", type.getId());
				database.insert("incentiveincentivetypes", null, incentiveTypeValues);
			}
		}
	}

	/**
	 * Replace the current incentive catalog with the given catalog
	 * 
	 * @param catalog the reward catalog to store
	 * @throws SQLiteException when something went wrong with replacing the incentives
	 */
	public synchronized void replaceIncentives(RewardCatalog catalog) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {

			ContentValues incentivesToInActive = new ContentValues();
			incentivesToInActive.put("active", 0);
			// All stored incentives are first set inactive. Those in the catalog are then
			// re-inserted with active = 1, so incentives missing from the catalog stay stored but
			// inactive.
			database.update("incentive", incentivesToInActive, null, null);

			insertIncentiveCatalog(database, catalog);
			insertIncentives(database, catalog, 1);

			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Each entry is deleted by izoneid and then inserted again, so repeated catalogs replace
	 * rather than duplicate rows. Entries absent from the catalog stay.
	 */
	private void insertIncentiveCatalog(SQLiteDatabase database, RewardCatalog rewardCatalog) throws SQLiteException {
		// Insert badges
		for (SLBadge badge : rewardCatalog.getBadges()) {

			database.delete("badge", "izoneid = " + badge.getId(), null);

			ContentValues badgeValues = new ContentValues();
			badgeValues.put("izoneid", badge.getId());
			badgeValues.put("name", badge.getName());
			badgeValues.put("description", badge.getDesc());
			badgeValues.put("disabledimageurl", badge.getDisabledImageURL());
			badgeValues.put("enabledimageurl", badge.getEnabledImageURL());
			database.insert("badge", null, badgeValues);
		}
		// End badges

		ContentValues incentiveProviderValues = new ContentValues();
		// Insert Incentive providers
		for (SLProvider incentiveProvider : rewardCatalog.getIncentiveProviders()) {
			database.delete("incentiveprovider", "izoneid = " + incentiveProvider.getId(), null);
			// One ContentValues is reused for all providers; both keys are overwritten on every
			// pass.
			incentiveProviderValues.put("izoneid", incentiveProvider.getId());
			incentiveProviderValues.put("name", incentiveProvider.getName());
			database.insert("incentiveprovider", null, incentiveProviderValues);
		}
		// End Incentive providers

		// Insert Incentive Types
		for (IncentiveTypeInfo incentiveType : rewardCatalog.getIncentiveTypes()) {
			database.delete("incentivetype", "izoneid = " + incentiveType.getId(), null);

			ContentValues incentiveTypesValues = new ContentValues();
			incentiveTypesValues.put("izoneid", incentiveType.getId());
			incentiveTypesValues.put("name", incentiveType.getName());
			incentiveTypesValues.put("description", incentiveType.getDetails());
			database.insert("incentivetype", null, incentiveTypesValues);
		}
		// End Incentive Types

		// Insert Medals
		for (Medal medal : rewardCatalog.getMedals()) {
			database.delete("medal", "izoneid = " + medal.getId(), null);

			ContentValues medalValues = new ContentValues();
			medalValues.put("izoneid", medal.getId());
			medalValues.put("name", medal.getName());
			medalValues.put("description", medal.getDescription());
			medalValues.put("imageurl", medal.getImageURL());
			database.insert("medal", null, medalValues);
		}
		// End Medals

		// Insert PointTypes
		for (PointType point_type : rewardCatalog.getPointTypes()) {
			database.delete("pointtype", "izoneid = " + point_type.getId(), null);

			ContentValues pointTypeValues = new ContentValues();
			pointTypeValues.put("izoneid", point_type.getId());
			pointTypeValues.put("name", point_type.getName());
			pointTypeValues.put("description", point_type.getDescription());
			database.insert("pointtype", null, pointTypeValues);
		}
		// End pointTypes
	}

	/**
	 * Replace the current set of award summaries, awards, spent award summaries and spent awards
	 * 
	 * @param catalog the reward catalog to store
	 * @throws SQLiteException when something went wrong with replacing the awards
	 */
	public synchronized void replaceAwards(RewardCatalog catalog) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {

			ContentValues incentivesToInActive = new ContentValues();
			incentivesToInActive.put("active", 0);
			// Removes incentives left inactive by the last replaceIncentives. The award tables
			// below are emptied and rebuilt completely.
			database.delete("incentive", "active = 0", null);

			database.delete("awardssummary", null, null);

			database.delete("awards", null, null);

			database.delete("awardstrip", null, null);

			database.delete("spentawardssummary", null, null);

			database.delete("spentawards", null, null);

			insertIncentiveCatalog(database, catalog);

			// Selection 0 keeps the active flag of each remaining incentive.
			insertIncentives(database, catalog, 0);

			// Insert award summaries
			for (Award awardSummary : catalog.getAwardsSummaries()) {

				// Insert award summary
				ContentValues awardSummarValues = new ContentValues();

				if (awardSummary.getBadge() != null) {
					awardSummarValues.put("badge", awardSummary.getBadge().getId());
				}
				if (awardSummary.getMedal() != null) {
					awardSummarValues.put("medal", awardSummary.getMedal().getId());
				}
				if (awardSummary.getPointType() != null) {
					awardSummarValues.put("pointtype", awardSummary.getPointType().getId());
				}
				awardSummarValues.put("units", awardSummary.getUnits());
				awardSummarValues.put("unitType", awardSummary.getUnitType().getValue());

				// Summary rows carry no izone id or timestamp, and readers return 0 for both.
				database.insert("awardssummary", null, awardSummarValues);
			}

			for (Award award : catalog.getAwards()) {

				// Insert awards
				ContentValues awardValues = new ContentValues();
				awardValues.put("izoneid", award.getId());
				if (award.getBadge() != null) {
					awardValues.put("badge", award.getBadge().getId());
				}
				if (award.getMedal() != null) {
					awardValues.put("medal", award.getMedal().getId());
				}
				if (award.getPointType() != null) {
					awardValues.put("pointtype", award.getPointType().getId());
				}
				awardValues.put("units", award.getUnits());
				awardValues.put("unitType", award.getUnitType().getValue());
				if (award.getIncentive() != null) {
					awardValues.put("incentive", award.getIncentive().getId());
				}
				awardValues.put("timestamp", award.getTimestamp());
				awardValues.put("reason", award.getReason());
				if (award.getUser() != null) {
					awardValues.put("user", award.getUser().getId());
				}

				database.insert("awards", null, awardValues);

				// Insert award trips
				List<SLMeasurement> trips = award.getTrips();
				for (SLMeasurement trip : trips) {
					ContentValues tripValues = new ContentValues();
					// Links the award's izone id to the trip's izone id, not to a local trip
					// rowid.
					tripValues.put("award_id", award.getId());
					tripValues.put("trip_id", trip.getId());
					database.insert("awardstrip", null, tripValues);
				}

			}

			// Insert spent awards summary
			for (SpentAwardImpl awardSummary : catalog.getSpentAwardsSummaries()) {

				ContentValues sum = new ContentValues();
				if (awardSummary.getBadge() != null) {
					sum.put("badge", awardSummary.getBadge().getId());
				}
				if (awardSummary.getMedal() != null) {
					sum.put("medal", awardSummary.getMedal().getId());
				}
				if (awardSummary.getPointType() != null) {
					sum.put("pointtype", awardSummary.getPointType().getId());
				}
				sum.put("units", awardSummary.getUnits());
				sum.put("unitType", awardSummary.getUnitType().getValue());

				database.insert("spentawardssummary", null, sum);
			}

			// Insert spent awards
			for (SpentAwardImpl spentAward : catalog.getSpentAwards()) {

				// Insert spent awards
				ContentValues awardValues = new ContentValues();
				awardValues.put("izoneid", spentAward.getId());
				if (spentAward.getBadge() != null) {
					awardValues.put("badge", spentAward.getBadge().getId());
				}
				if (spentAward.getMedal() != null) {
					awardValues.put("medal", spentAward.getMedal().getId());
				}
				if (spentAward.getPointType() != null) {
					awardValues.put("pointtype", spentAward.getPointType().getId());
				}
				awardValues.put("units", spentAward.getUnits());
				awardValues.put("unitType", spentAward.getUnitType().getValue());
				awardValues.put("timestamp", spentAward.getTimestamp());
				awardValues.put("description", spentAward.getDescription());
				awardValues.put("externalreference", spentAward.getExternalReference());
				if (spentAward.getUser() != null) {
					awardValues.put("user", spentAward.getUser().getId());
				}

				database.insert("spentawards", null, awardValues);

			}

			database.setTransactionSuccessful();

		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	private List<SLMeasurement> getAwardTrips(long awardId) {
		SQLiteDatabase database = getDatabase();

		List<SLMeasurement> awardTrips = new ArrayList<SLMeasurement>();

		Cursor c = database.query("awardstrip", new String[] { "awardstrip.rowid", "awardstrip.award_id", "awardstrip.trip_id" },
				"awardstrip.award_id= " + awardId, null, null, null, null);

		while (c.moveToNext()) {
			// Only the link rowid and the trip's izone id are filled in.
			awardTrips.add(new TripMeasurement(c.getLong(0), Long.valueOf(c.getLong(2))));
		}
		c.close();

		return awardTrips;
	}

	/**
	 * Get awards
	 * 
	 * @return list of awards stored previously
	 * @throws SQLiteException
	 */
	public synchronized List<SLAward> getAwards() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SLAward> awards = new ArrayList<SLAward>();
		Cursor c = database.query("awards", new String[] { "awards.rowid", "awards.izoneid", "awards.incentive", "awards.reason", "awards.timestamp",
				"awards.units", "awards.unitType", "awards.badge", "awards.medal", "awards.pointtype" }, null, null, null, null, null);

		// Each incentive is loaded once per call. An id with no incentive row stores null, so it
		// is queried again for the next award that refers to it.
		Map<Long, Incentive> incentives = new HashMap<Long, Incentive>();

		while (c.moveToNext()) {

			Incentive incentive = null;

			if (c.isNull(2) == false) {
				long incentiveIzoneId = c.getLong(2);
				incentive = incentives.get(incentiveIzoneId);
				if (incentive == null) {
					incentive = getIncentive(incentiveIzoneId);
					incentives.put(incentiveIzoneId, incentive);
				}
			}

			// The user is not stored, so it is always null here.
			SLAward award = new Award(Long.valueOf(c.getLong(1)), // id
					Long.valueOf(c.getLong(4)), // timestamp
					incentive, // incentive
					c.getString(3),// reason
					getAwardTrips(c.getLong(1)), // trips
					null, // user
					Double.valueOf(c.getDouble(5)), // units
					UnitType.fromInt(c.getInt(6)), // unit type
					(c.isNull(9) ? null : getPointType(c.getLong(9))), // point type
					(c.isNull(7) ? null : getBadge(c.getLong(7))), // badge
					(c.isNull(8) ? null : getMedal(c.getLong(8))) // medal
			);

			awards.add(award);

		}
		c.close();

		return awards;
	}

	/**
	 * Get award summaries
	 * 
	 * @return list of award summaries stored previously
	 * @throws SQLiteException
	 */
	public synchronized List<SLAward> getAwardSummaries() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SLAward> awards = new ArrayList<SLAward>();
		Cursor c = database.query("awardssummary", new String[] { "awardssummary.rowid", "awardssummary.units", "awardssummary.unitType",
				"awardssummary.badge", "awardssummary.medal", "awardssummary.pointtype" }, null, null, null, null, null);

		while (c.moveToNext()) {

			// Summaries have id and timestamp 0 and carry no incentive, reason, trips or user.
			SLAward award = new Award(Long.valueOf(0L), // id
					Long.valueOf(0L), // timestamp
					null, // incentive
					null,// reason
					null, // trips
					null, // user
					Double.valueOf(c.getDouble(1)), // units
					UnitType.fromInt(c.getInt(2)), // unit type
					(c.isNull(5) ? null : getPointType(c.getLong(5))), // point type
					(c.isNull(3) ? null : getBadge(c.getLong(3))), // badge
					(c.isNull(4) ? null : getMedal(c.getLong(4))) // medal
			);

			awards.add(award);

		}
		c.close();

		return awards;
	}

	/**
	 * Get row id of a trip, querying db with its timestamp
	 * 
	 * @param measurementTimestamp the start timestamp of the trip
	 * @return the row id of the trip, or 0 if not found
	 */
	public synchronized long getTripRowIdByTimestamp(long measurementTimestamp) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long tripRowID = 0;
		try {
			// With several trips at the same timestamp, LIMIT 1 returns one of them. 0 means not
			// found, since automatically assigned rowids start at 1.
			Cursor c = database.query("trip", new String[] { "trip.rowid", "trip.timestamp" }, "timestamp=" + measurementTimestamp, null, null, null,
					null, "1");
			tripRowID = c.moveToNext() ? c.getLong(0) : 0;
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return tripRowID;
	}

	/**
	 * Get row id of a trip, querying db with izone id
	 * 
	 * @param tripIzoneId the izone id of the trip
	 * @return the row id of the trip, or -1 if not found
	 */
	public synchronized long getTripRowIdByIzoneId(long tripIzoneId) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long tripRowID = -1;
		try {
			Cursor c = database.query("trip", new String[] { "trip.rowid", "trip.izone_id" }, "izone_id=" + tripIzoneId, null, null, null, null,
					"1");
			// Not found is -1 here, unlike the 0 returned by getTripRowIdByTimestamp.
			tripRowID = c.moveToNext() ? c.getLong(0) : -1;
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return tripRowID;
	}

	public synchronized void insertFeedback(Reference r) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentValues reference = new ContentValues();
			reference.put("item", r.getName());
			// Without a code, item_id stays NULL, which getFeedback returns as null.
			if (r.getCode() != null) {
				reference.put("item_id", r.getCode());
			}
			reference.put("feedback", r.getDescription());
			database.insert("feedback", null, reference);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	public synchronized List<Reference> getFeedback() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<Reference> feedback = new ArrayList<Reference>();
		try {
			Cursor c = database.query("feedback", new String[] { "rowid", //
					"item", //
					"item_id", //
					"feedback" }, null, null, null, null, null, null);
			while (c.moveToNext()) {
				Long itemId = c.isNull(2) ? null : Long.valueOf(c.getLong(2));

				Reference r = new Reference(Long.valueOf(c.getLong(0)), // rowId
						c.getString(1), // item name
						itemId, // item id
						c.getString(3)); // description
				feedback.add(r);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return feedback;
	}

	public synchronized void deleteFeedback(Reference f) throws SQLiteException {
		if (f != null) {
			SQLiteDatabase database = getDatabase();
			database.beginTransaction();
			try {
				int rows = database.delete("feedback", "rowid=" + f.getId(), null);
				DebugLog.logInfo(TAG, "Deleted " + rows + " feedback items from table " + "feedback");
				database.setTransactionSuccessful();
			} catch (SQLiteException e) {
				resetDatabase(e);
				database = null;
				throw e;
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * Empties every listed table in one transaction: either all are cleared, or on error none are.
	 * The schema stays.
	 */
	public synchronized void clearAll() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			database.delete("feedback", null, null);
			database.delete("power", null, null);
			database.delete("logs", null, null);
			database.delete("regulartripplaces", null, null);
			database.delete("tripplaces", null, null);
			database.delete("tbl_error", null, null);
			database.delete("place", null, null);
			database.delete("trip", null, null);
			database.delete("regulartrip", null, null);
			database.delete("location", null, null);
			database.delete("emission", null, null);
			database.delete("modalitystatistic", null, null);
			database.delete("mobilityprofile", null, null);
			database.delete("segmentlocation", null, null);
			database.delete("incentive", null, null);
			database.delete("incentiveincentivetypes", null, null);
			database.delete("incentivetype", null, null);
			database.delete("badge", null, null);
			database.delete("medal", null, null);
			database.delete("pointtype", null, null);
			database.delete("incentiveprovider", null, null);
			database.delete("awards", null, null);
			database.delete("awardstrip", null, null);
			database.delete("awardssummary", null, null);
			database.delete("spentawards", null, null);
			database.delete("spentawardssummary", null, null);
			database.delete("vehicle", null, null);
			database.delete("userproperties", null, null);
			database.delete("sensingevent", null, null);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	public synchronized long insertSensingEvent(long timestamp, long timezone, boolean issensing, boolean manual, String type, String stateName, String stateValue)
			throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		long id = 0;
		database.beginTransaction();
		try {
			ContentValues data = new ContentValues();
			data.put("timestamp", timestamp);
			data.put("timezone", timezone);
			// Booleans are stored as 1 and 0, and getSensingEvents treats any non-zero value as
			// true.
			data.put("sensing", issensing ? 1 : 0);
			data.put("manual", manual ? 1 : 0);
			data.put("measurementtype", type);
			data.put("statename", stateName);
			data.put("statevalue", stateValue);
			id = database.insert("sensingevent", null, data);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return id;
	}

	public synchronized List<SensingEvent> getSensingEvents(int maxItems) throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SensingEvent> sensingevents = new ArrayList<SensingEvent>();
		try {
			String limit = maxItems > 0 ? String.valueOf(maxItems) : null;
			String selection = null;
			// There is no ORDER BY, so when maxItems is set it takes whichever rows SQLite yields
			// first.
			Cursor c = database.query("sensingevent", new String[] { "rowid", "timestamp", "timezone", "sensing", "manual", "measurementtype",
					"statename", "statevalue" }, selection, null, null, null, null, limit);
			while (c.moveToNext()) {
				SensingEvent e = new SensingEvent(c.getLong(0), // rowId
						c.getLong(1), // timestamp
						c.getLong(2), // timezone
						c.getInt(3) != 0, // isSensing
						c.getInt(4) != 0, // manual
						c.getString(5), // measurementtype
						c.getString(6), // statename
						c.getString(7)); // statevalue
				sensingevents.add(e);
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return sensingevents;
	}

	public synchronized void deleteSensingEvents(List<SensingEvent> rows) throws SQLiteException {
		if (rows != null) {
			SQLiteDatabase database = getDatabase();
			database.beginTransaction();
			try {
				int totalDeleted = 0;
				for (int i = 0; i < rows.size(); i += 1) {
					SensingEvent b = rows.get(i);
					// getId is used as the rowid in the sensingevent table.
					totalDeleted += database.delete("sensingevent", ("rowid=" + b.getId()), null);
				}
				if (totalDeleted == rows.size()) {
					DebugLog.logInfo(TAG, "Deleted " + totalDeleted + " sensing events from table " + "sensingevent");
				} else {
					DebugLog.logWarning(TAG, "Delete affected " + totalDeleted + " rows; expected " + rows.size());
				}
				database.setTransactionSuccessful();
			} catch (SQLiteException e) {
				resetDatabase(e);
				database = null;
				throw e;
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * Delete logs that are older than two weeks
	 */
	public synchronized void deleteOldLogs() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			// 1000 * 3600 * 24 * 14 = 1,209,600,000 ms, computed in int. This fits below
			// 2,147,483,647, but 25 days (2,160,000,000) would overflow before the long
			// subtraction. Logs with a timestamp exactly at the cutoff are kept.
			long cutoff = System.currentTimeMillis() - 1000 * 3600 * 24 * 14; // 14 days ago
			database.delete("logs", "timestamp" + " < " + cutoff, null);
			database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			resetDatabase(e);
			database = null;
			throw e;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Get spent awards
	 * 
	 * @return list of spent awards stored previously
	 * @throws SQLiteException
	 */
	public synchronized List<SLSpentAward> getSpentAwards() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SLSpentAward> spentAwards = new ArrayList<SLSpentAward>();
		Cursor c = database.query("spentawards", new String[] { "spentawards.rowid", "spentawards.izoneid", "spentawards.description",
				"spentawards.externalreference", "spentawards.timestamp", "spentawards.units", "spentawards.unitType", "spentawards.badge",
				"spentawards.medal", "spentawards.pointtype" }, null, null, null, null, null);

		while (c.moveToNext()) {
			// The user is not stored, so it is always null here.
			SLSpentAward spentAward = new SpentAwardImpl(Long.valueOf(c.getLong(1)), // id
					Long.valueOf(c.getLong(4)), // timestamp
					c.getString(2), // description
					c.getString(3), // external reference
					null, // user
					Double.valueOf(c.getDouble(5)), // units
					UnitType.fromInt(c.getInt(6)), // unit type
					(c.isNull(9) ? null : getPointType(c.getLong(9))), // point type
					(c.isNull(7) ? null : getBadge(c.getLong(7))), // badge
					(c.isNull(8) ? null : getMedal(c.getLong(8))) // medal
			);

			spentAwards.add(spentAward);

		}
		c.close();

		return spentAwards;
	}

	/**
	 * Get spent award summaries
	 * 
	 * @return list of spent award summaries stored previously
	 * @throws SQLiteException
	 */
	public synchronized List<SLSpentAward> getSpentAwardSummaries() throws SQLiteException {
		SQLiteDatabase database = getDatabase();
		List<SLSpentAward> spentAwards = new ArrayList<SLSpentAward>();
		Cursor c = database.query("spentawardssummary", new String[] { "spentawardssummary.rowid", "spentawardssummary.units",
				"spentawardssummary.unitType", "spentawardssummary.badge", "spentawardssummary.medal", "spentawardssummary.pointtype" }, null, null,
				null, null, null);

		while (c.moveToNext()) {
			SLSpentAward spentAward = new SpentAwardImpl(Long.valueOf(0L), // id
					Long.valueOf(0L), // timestamp
					null, // description
					null, // external reference
					null, // user
					Double.valueOf(c.getDouble(1)), // units
					UnitType.fromInt(c.getInt(2)), // unit type
					(c.isNull(5) ? null : getPointType(c.getLong(5))), // point type
					(c.isNull(3) ? null : getBadge(c.getLong(3))), // badge
					(c.isNull(4) ? null : getMedal(c.getLong(4))) // medal
			);

			spentAwards.add(spentAward);
		}
		c.close();

		return spentAwards;
	}

	/**
	 * Returns places flagged upload = 1, in no set order. A maxItems of 0 or less means no limit.
	 */
	public synchronized List<PersonalPlace> getPlacesToUpload(int maxItems) {
		SQLiteDatabase database = getDatabase();
		List<PersonalPlace> places = new ArrayList<PersonalPlace>();
		Cursor c = database.query("place", new String[] { "place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude",
				"place.longitude", "place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration",
				"place.dayhourPattern", "place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits" }, "upload = 1", null, null, null,
				null, maxItems > 0 ? String.valueOf(maxItems) : null);
		while (c.moveToNext()) {
			places.add(new PersonalPlace(c.getLong(0), // Row id
					Long.valueOf(c.getLong(1)), // Id in izone
					c.getString(2), // Name
					c.getString(3), // Type as String
					Integer.valueOf(c.getInt(7)), // Level
					c.getDouble(4), // Latitude
					c.getDouble(5), // Longitude
					Double.valueOf(c.getDouble(6)), // Accuracy
					Long.valueOf(c.getLong(8)), // Last changed
					c.isNull(9) ? null : Double.valueOf(c.getDouble(9)), // Stay percentage
					c.isNull(10) ? null : Long.valueOf(c.getLong(10)), // Stay duration
					c.getString(11), // Day hour pattern
					c.getString(12), // Week day pattern
					c.isNull(13) ? null : Integer.valueOf(c.getInt(13)), // Default objective
					c.isNull(14) ? null : Integer.valueOf(c.getInt(14)))); // Number of visits
		}
		c.close();
		return places;
	}

	/**
	 * Returns regular trips flagged upload = 1, each with its ordered places. A maxItems of 0 or
	 * less means no limit.
	 */
	public synchronized List<RegularTripImpl> getRegularTripsToUpload(int maxItems) {
		List<RegularTripImpl> trips = new ArrayList<RegularTripImpl>();

		SQLiteDatabase database = getDatabase();
		try {
			String orderBy = null;
			Cursor c = database.query("regulartrip", new String[] {
					"regulartrip.rowid, regulartrip.izone_id, regulartrip.name, regulartrip.weekday, regulartrip.departuretime, regulartrip.departuretime_sd, regulartrip.arrivaltime, regulartrip.total_count, regulartrip.traveltime, regulartrip.traveltime_sd, regulartrip.fastest_traveltime, regulartrip.weekday_pattern, regulartrip.dayhour_pattern, regulartrip.traveltime_pattern, regulartrip.routename, regulartrip.total_distance, regulartrip.last_changed, regulartrip.modality, regulartrip.via, regulartrip.defaultObjective, regulartrip.defaultRole" },
					"upload = 1", null, null, null, orderBy, maxItems > 0 ? String.valueOf(maxItems) : null);
			while (c.moveToNext()) {
				long rowid = c.getLong(0);
				RegularTripImpl trip = new RegularTripImpl(rowid, // Row id
						c.getLong(1), // Id in izone
						c.getString(2), // Trip name
						c.getInt(3), // Week day
						c.getLong(4), // Departure time
						c.getLong(5), // Departure time standard deviation
						c.getLong(6), // Arrival time
						c.getLong(7), // Total count
						c.getLong(8), // Travel time
						c.getLong(9), // Travel time standard deviation
						c.getLong(10), // Fastest travel time
						c.getString(11), // Week day pattern
						c.getString(12), // Day hour pattern
						c.getString(13), // Travel time pattern
						c.getString(14), // Route name
						c.getDouble(15), // Total distance
						c.getLong(16), // Last changed
						ModalityType.fromInt(c.getInt(17)), // Main modality
						c.getString(18), // Via name
						c.isNull(19) ? null : Integer.valueOf(c.getInt(19)), // Default objective
						c.isNull(20) ? null : Integer.valueOf(c.getInt(20))); // Default role

				trips.add(trip);
				trip.setPlaces(getRegularTripPlaces(database, rowid));
			}
			c.close();
		} catch (SQLiteException e) {
			resetDatabase(e);
			throw e;
		}
		return trips;
	}

}
