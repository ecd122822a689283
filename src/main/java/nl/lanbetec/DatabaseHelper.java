/*
 * Builds and migrates the on-device SQLite database "measurements" through the Android
 * SQLiteOpenHelper callbacks. On a new install, onCreate runs createTables, which lays out every
 * table with its current columns in one pass. On an install with an older stored version,
 * onUpgrade walks a chain of steps; each step raises the local oldVersion so that the next step
 * fires, until the last step is reached. Across one upgrade run the steps share a long bitmask,
 * changes: a step that drops and rebuilds a table sets that table's bit, and later steps skip
 * their ALTERs on that table when the bit is set. The CREATE statements in createTables and in the
 * upgrade chain repeat each other, so a new and an upgraded database end with the same columns
 * only while the copies stay identical.
 */
package nl.lanbetec;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and updates the database. Helper class for easy database access
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper stores this as the schema version. Raising it makes existing installs run
	 * onUpgrade with their old number, so each raise needs a matching step at the end of the chain
	 * in onUpgrade and the same columns in createTables.
	 */
	public static final int VERSION = 21;

	/**
	 * Names the database file "measurements" and passes no cursor factory. The helper runs
	 * onCreate or onUpgrade when the database is first opened through getReadableDatabase or
	 * getWritableDatabase, not in this constructor.
	 */
	public DatabaseHelper(Context context) {
		super(context, "measurements", null, VERSION);
	}

	/**
	 * Issues one CREATE TABLE per table with the newest column set of each. The statements run in
	 * sequence on the given connection, and any of them that throws stops the rest.
	 */
	private void createTables(SQLiteDatabase db) {
		// The modality, corridor and quality columns here are the ones onUpgrade adds by ALTER at
		// steps 14, 17 and 20 for older databases, so a column added here needs the same ALTER
		// there.
		db.execSQL("CREATE TABLE IF NOT EXISTS location("
				+ "izone_id INTEGER, "
				+ "timestamp INTEGER, "
				+ "timezone INTEGER, "
				+ "latitude REAL, "
				+ "longitude REAL, "
				+ "altitude REAL, "
				+ "accuracy REAL, "
				+ "bearing REAL, "
				+ "speed REAL, "
				+ "modality INTEGER, "
				+ "corridor TEXT,"
				+ "quality INTEGER )");
		// This column list must match the trip rebuilds in upgrade steps 2, 7 and 8. For a trip
		// table that was not rebuilt, later steps add speed, regulartripid, clientid, vehicleid
		// and vehiclelevel by ALTER.
		db.execSQL("CREATE TABLE IF NOT EXISTS trip("
				+ "izone_id INTEGER, "
				+ "timestamp INTEGER, "
				+ "timezone INTEGER, "
				+ "quality INTEGER, "
				+ "endtime INTEGER, "
				+ "distance REAL, "
				+ "type INTEGER, "
				+ "modality INTEGER, "
				+ "modalitylevel INTEGER, "
				+ "userrole INTEGER, "
				+ "objective INTEGER, "
				+ "upload INTEGER, "
				+ "total_cost REAL, "
				+ "num_passengers INTEGER ,"
				+ "groupid TEXT , "
				+ "speed REAL, "
				+ "regulartripid INTEGER, "
				+ "clientid TEXT, "
				+ "vehicleid INTEGER, "
				+ "vehiclelevel INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS power("
			+ "izone_id INTEGER, "
			+ "timestamp INTEGER, "
			+ "timezone INTEGER, "
			+ "percentage INTEGER, "
			+ "source INTEGER)");
		// izone_id is UNIQUE, so a second row with the same izone_id fails with a constraint error
		// unless the insert picks a conflict policy. Under SQLite rules, rows whose izone_id is
		// NULL do not clash with each other.
		db.execSQL("CREATE TABLE IF NOT EXISTS place("
				+ "izone_id INTEGER UNIQUE, "
				+ "name TEXT, "
				+ "type INTEGER, "
				+ "latitude REAL, "
				+ "longitude REAL, "
				+ "accuracy REAL, "
				+ "level INTEGER, "
				+ "last_changed INTEGER, "
				+ "stay_percentage REAL, "
				+ "stay_duration INTEGER, "
				+ "weekdayPattern TEXT, "
				+ "dayhourPattern TEXT, "
				+ "defaultObjective INTEGER, "
				+ "numberOfVisits INTEGER, "
				+ "upload INTEGER )");
		// 'order' is quoted because ORDER is an SQL keyword; queries on tripplaces,
		// regulartripplaces and segmentlocation must quote the column too.
		db.execSQL("CREATE TABLE IF NOT EXISTS tripplaces("
				+ "trip_id INTEGER, "
				+ "place_id INTEGER, "
				+ "'order' INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS userproperties("
				+ "key TEXT, "
				+ "value TEXT, "
				+ "upload INTEGER)");
		// Unlike most tables here, logs and regulartrip are created without IF NOT EXISTS, so this
		// method needs them to be absent. That holds in onCreate, which the helper calls only for
		// a database with no schema yet.
		db.execSQL("CREATE TABLE logs("
				+ "timestamp INTEGER, "
				+ "message TEXT, "
				+ "description TEXT)");
		// Must match the regulartrip rebuilds in upgrade steps 6, 7 and 8. defaultObjective,
		// defaultRole and upload are the columns that steps 12 and 15 ALTER in when regulartrip
		// was not rebuilt.
		db.execSQL("CREATE TABLE regulartrip("
				+ "izone_id INTEGER, "
				+ "name TEXT, "
				+ "weekday INTEGER, "
				+ "departuretime INTEGER, "
				+ "departuretime_sd INTEGER, "
				+ "arrivaltime INTEGER, "
				+ "total_count INTEGER, "
				+ "traveltime INTEGER, "
				+ "traveltime_sd INTEGER, "
				+ "fastest_traveltime INTEGER, "
				+ "weekday_pattern TEXT, "
				+ "dayhour_pattern TEXT, "
				+ "traveltime_pattern TEXT, "
				+ "routename TEXT, "
				+ "total_distance REAL, "
				+ "last_changed INTEGER, "
				+ "modality INTEGER, "
				+ "via TEXT, "
				+ "defaultObjective INTEGER, "
				+ "defaultRole INTEGER, "
				+ "upload INTEGER )");
		// mobilityprofile, modalitystatistic and emission point at each other through plain
		// INTEGER *_id columns. No foreign key is declared, so SQLite neither checks nor cascades
		// these links.
		db.execSQL("CREATE TABLE IF NOT EXISTS mobilityprofile("
				+ "izone_id INTEGER, "
				+ "timestamp INTEGER, "
				+ "timezone INTEGER, "
				+ "quality INTEGER, "
				+ "period INTEGER, "
				+ "total_observation_time INTEGER, "
				+ "total_travel_distance REAL, "
				+ "total_travel_time INTEGER, "
				+ "total_lost_time INTEGER, "
				+ "total_cost REAL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS modalitystatistic("
				+ "mobilityprofile_id INTEGER,"
				+ "modality_type INTEGER,"
				+ "weather_condition TEXT,"
				+ "in_rush_hour INTEGER, "
				+ "total_time INTEGER,"
				+ "total_distance REAL,"
				+ "average_speed REAL,"
				+ "total_cost REAL,"
				+ "lost_time INTEGER)");
		// Through its three id columns, an emission row can carry a trip, a mobility profile and a
		// modality statistic id at once.
		db.execSQL("CREATE TABLE IF NOT EXISTS emission("
				+ "trip_id INTEGER,"
				+ "mobilityprofile_id INTEGER,"
				+ "modalitystatistic_id INTEGER,"
				+ "type TEXT,"
				+ "amount REAL)");
		

		db.execSQL("CREATE TABLE IF NOT EXISTS regulartripplaces("
				+ "regulartrip_id INTEGER, "
				+ "place_id INTEGER, "
				+ "'order' INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS segmentlocation("
				+ "trip_izoneid INTEGER, "
				+ "regulartrip_izoneid INTEGER, "
				+ "'order' INTEGER, "
				+ "latitude REAL, "
				+ "longitude REAL)");
		
		// The column is spelled desciption here and in upgrade step 6, and queries must use that
		// exact name.
		db.execSQL("CREATE TABLE IF NOT EXISTS incentive("
				+ "izoneid INTEGER, "
				+ "name TEXT, "
				+ "desciption TEXT, "
				+ "startdate INTEGER, "
				+ "enddate INTEGER, "
				+ "imageurl TEXT, "
				+ "owner INTEGER, "
				+ "unitType INTEGER, "
				+ "units DOUBLE, "
				+ "pointtype INTEGER, "
				+ "badge INTEGER, "
				+ "medal INTEGER, "
				+ "active INTEGER)");
		// Pairs incentive_id with incentivetype_id. Neither column is unique, so the same pair can
		// be stored twice.
		db.execSQL("CREATE TABLE IF NOT EXISTS incentiveincentivetypes("
				+ "incentive_id INTEGER, "
				+ "incentivetype_id INTEGER )");
		db.execSQL("CREATE TABLE IF NOT EXISTS incentivetype("
				+ "izoneid INTEGER, "
				+ "name TEXT, "
				+ "description TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS badge("
				+ "izoneid INTEGER, "
				+ "name TEXT, "
				+ "description TEXT, "
				+ "enabledimageurl TEXT, "
				+ "disabledimageurl TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS medal("
				+ "izoneid INTEGER, "
				+ "name TEXT, "
				+ "description TEXT, "
				+ "imageurl TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS pointtype("
				+ "izoneid INTEGER, "
				+ "name TEXT, "
				+ "description TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS incentiveprovider("
				+ "izoneid INTEGER, "
				+ "name TEXT)");
		// awardssummary and spentawardssummary share one column set. awards, spentawards and
		// incentive carry the same unitType to medal columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS awardssummary("
				+ "unitType INTEGER, "
				+ "units DOUBLE, "
				+ "pointtype INTEGER, "
				+ "badge INTEGER, "
				+ "medal INTEGER )");
		db.execSQL("CREATE TABLE IF NOT EXISTS awards("
				+ "izoneid INTEGER, "
				+ "unitType INTEGER, "
				+ "units DOUBLE, "
				+ "pointtype INTEGER, "
				+ "badge INTEGER, "
				+ "medal INTEGER, "
				+ "reason TEXT, "
				+ "timestamp INTEGER, "
				+ "incentive INTEGER, "
				+ "user INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS awardstrip("
				+ "award_id INTEGER, "
				+ "trip_id INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS feedback("
				+ "item TEXT, "
				+ "item_id INTEGER, "
				+ "feedback TEXT )");
		
		// Older databases receive sensingevent in upgrade step 8.
		db.execSQL("CREATE TABLE IF NOT EXISTS sensingevent("
				+ "timestamp INTEGER, "
				+ "timezone INTEGER, "
				+ "sensing INTEGER, "
				+ "manual INTEGER, "
				+ "measurementtype TEXT, "
				+ "statename TEXT, "
				+ "statevalue TEXT)");
		// Older databases receive spentawardssummary and spentawards in upgrade step 9.
		db.execSQL("CREATE TABLE IF NOT EXISTS spentawardssummary("
				+ "unitType INTEGER, "
				+ "units DOUBLE, "
				+ "pointtype INTEGER, "
				+ "badge INTEGER, "
				+ "medal INTEGER )");
		db.execSQL("CREATE TABLE IF NOT EXISTS spentawards("
				+ "izoneid INTEGER, "
				+ "unitType INTEGER, "
				+ "units DOUBLE, "
				+ "pointtype INTEGER, "
				+ "badge INTEGER, "
				+ "medal INTEGER, "
				+ "description TEXT, "
				+ "timestamp INTEGER, "
				+ "externalreference TEXT )");
		
		// Upgrade step 18 drops and rebuilds tbl_error, so error rows stored before that step do
		// not survive the upgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_error("
				+ "izone_id INTEGER, "
				+ "timestamp INTEGER, "
				+ "timezone INTEGER, "
				+ "message TEXT, "
				+ "trace TEXT,"
				+  "source TEXT)");
		// Upgrade step 19 drops and rebuilds vehicle, in the same step that adds vehicleid and
		// vehiclelevel to trip.
		db.execSQL("CREATE TABLE IF NOT EXISTS vehicle("
			+ "izoneid INTEGER, "
			+ "ownerId INTEGER, "
			+ "fuelType INTEGER, "
			+ "modalityType INTEGER, "
			+ "vehicleName TEXT, "
			+ "vehicleType TEXT, "
			+ "vehicleBrandName TEXT, "
			+ "vehicleIdentificationCode TEXT, "
			+ "ownerStartTime INTEGER, "
			+ "ownerEndTime INTEGER, "
			+ "upload INTEGER )");
		}

	/**
	 * SQLiteOpenHelper calls this when the database has no schema version yet. After it returns,
	 * the helper records VERSION, so onUpgrade does not run for this install.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugLog.logInfo("DatabaseHelper", "Creating database...");
		createTables(db);
	}

	/**
	 * Each if-step tests the running oldVersion and moves it forward at its end, so one call walks
	 * every step from the stored version upward; newVersion is only logged. The steps run in
	 * order, because a later ALTER expects the table that an earlier step created. Example: from
	 * 12, steps 12 to 19 ALTER in their columns and rebuild tbl_error and vehicle, and the step at
	 * 20 adds location.quality.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.logInfo("DatabaseHelper", "Upgrading database from version "
				+ oldVersion + " to " + newVersion);
		// Some upgrades respect changes in versions, some need to be reapplied
		long changes = 0;
		// Step 1 to 2 adds userproperties, and bit 0x20 records it.
		if (oldVersion == 1) {
			db.execSQL("CREATE TABLE IF NOT EXISTS userproperties("
					+ "key TEXT, " + "value TEXT, " + "upload INTEGER)");
			oldVersion = 2;
			changes |= 0x00000020; // add userproperties
		}
		// Step 2 to 3 drops trip with all its rows and rebuilds it with the full current column
		// set. Bit 0x2 then tells steps 7, 8, 10, 11, 16 and 19 that trip already has every
		// column.
		if (oldVersion == 2) {
			db.execSQL("DROP TABLE IF EXISTS trip");
			db.execSQL("CREATE TABLE IF NOT EXISTS trip("
					+ "izone_id INTEGER, "
					+ "timestamp INTEGER, "
					+ "timezone INTEGER, "
					+ "quality INTEGER, "
					+ "endtime INTEGER, "
					+ "distance REAL, "
					+ "type INTEGER, "
					+ "modality INTEGER, "
					+ "modalitylevel INTEGER, "
					+ "userrole INTEGER, "
					+ "objective INTEGER, "
					+ "upload INTEGER, "
					+ "total_cost REAL, "
					+ "num_passengers INTEGER ,"
					+ "groupid TEXT , "
					+ "speed REAL, "
					+ "regulartripid INTEGER, "
					+ "clientid TEXT, "
					+ "vehicleid INTEGER, "
					+ "vehiclelevel INTEGER)");
			oldVersion = 3;
			changes |= 0x00000002; // reset trip table
		}
		// Versions 3, 4 and 5 share one step that rebuilds logs and lands on 6. The plain DROP
		// TABLE without IF EXISTS needs logs to exist at those versions.
		if (oldVersion == 3 || oldVersion == 4 || oldVersion == 5) {
			db.execSQL("DROP TABLE logs");
			db.execSQL("CREATE TABLE logs("
					+ "timestamp INTEGER, "
					+ "message TEXT, "
					+ "description TEXT)");
			oldVersion = 6;
			changes |= 0x00000040; // reset logs table
		}
		// Step 6 to 7 drops each listed table, discarding its rows, and recreates it with current
		// columns. Tables created in the same step that were not on the drop list are left as they
		// are if they already exist.
		if (oldVersion == 6) {
			db.execSQL("DROP TABLE IF EXISTS regulartrip");
			db.execSQL("DROP TABLE IF EXISTS regulartripplaces");
			db.execSQL("DROP TABLE IF EXISTS mobilityprofile");
			db.execSQL("DROP TABLE IF EXISTS modalitystatistic");
			db.execSQL("DROP TABLE IF EXISTS emission");
			db.execSQL("DROP TABLE IF EXISTS segmentlocation");
			db.execSQL("DROP TABLE IF EXISTS incentive");
			db.execSQL("DROP TABLE IF EXISTS incentiveincentivetypes");
			db.execSQL("DROP TABLE IF EXISTS incentivetype");
			db.execSQL("DROP TABLE IF EXISTS incentiveprovider");
			db.execSQL("DROP TABLE IF EXISTS badge");
			db.execSQL("DROP TABLE IF EXISTS pointtype");
			db.execSQL("DROP TABLE IF EXISTS medal");
			db.execSQL("DROP TABLE IF EXISTS awardssummary");
			db.execSQL("DROP TABLE IF EXISTS awards");
			db.execSQL("DROP TABLE IF EXISTS awardstrip");
			db.execSQL("DROP TABLE IF EXISTS feedback");
			// regulartrip is created without IF NOT EXISTS; the DROP at the top of this step makes
			// sure it is gone first.
			db.execSQL("CREATE TABLE regulartrip("
					+ "izone_id INTEGER, "
					+ "name TEXT, "
					+ "weekday INTEGER, "
					+ "departuretime INTEGER, "
					+ "departuretime_sd INTEGER, "
					+ "arrivaltime INTEGER, "
					+ "total_count INTEGER, "
					+ "traveltime INTEGER, "
					+ "traveltime_sd INTEGER, "
					+ "fastest_traveltime INTEGER, "
					+ "weekday_pattern TEXT, "
					+ "dayhour_pattern TEXT, "
					+ "traveltime_pattern TEXT, "
					+ "routename TEXT, "
					+ "total_distance REAL, "
					+ "last_changed INTEGER, "
					+ "modality INTEGER, "
					+ "via TEXT, "
					+ "defaultObjective INTEGER, "
					+ "defaultRole INTEGER, "
					+ "upload INTEGER )");
			db.execSQL("CREATE TABLE IF NOT EXISTS mobilityprofile("
					+ "izone_id INTEGER, "
					+ "timestamp INTEGER, "
					+ "timezone INTEGER, "
					+ "quality INTEGER, "
					+ "period INTEGER, "
					+ "total_observation_time INTEGER, "
					+ "total_travel_distance REAL, "
					+ "total_travel_time INTEGER, "
					+ "total_lost_time INTEGER, "
					+ "total_cost REAL)");
			db.execSQL("CREATE TABLE IF NOT EXISTS modalitystatistic("
					+ "mobilityprofile_id INTEGER,"
					+ "modality_type INTEGER,"
					+ "weather_condition TEXT,"
					+ "in_rush_hour INTEGER, "
					+ "total_time INTEGER,"
					+ "total_distance REAL,"
					+ "average_speed REAL,"
					+ "total_cost REAL,"
					+ "lost_time INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS emission("
					+ "trip_id INTEGER,"
					+ "mobilityprofile_id INTEGER,"
					+ "modalitystatistic_id INTEGER,"
					+ "type TEXT,"
					+ "amount REAL)");
			db.execSQL("CREATE TABLE IF NOT EXISTS regulartripplaces("
					+ "regulartrip_id INTEGER, "
					+ "place_id INTEGER, "
					+ "'order' INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS segmentlocation("
					+ "trip_izoneid INTEGER, "
					+ "regulartrip_izoneid INTEGER, "
					+ "'order' INTEGER, "
					+ "latitude REAL, "
					+ "longitude REAL)");
			db.execSQL("CREATE TABLE IF NOT EXISTS incentive("
						+ "izoneid INTEGER, "
						+ "name TEXT, "
						+ "desciption TEXT, "
						+ "startdate INTEGER, "
						+ "enddate INTEGER, "
						+ "imageurl TEXT, "
						+ "owner INTEGER, "
						+ "unitType INTEGER, "
						+ "units DOUBLE, "
						+ "pointtype INTEGER, "
						+ "badge INTEGER, "
						+ "medal INTEGER, "
						+ "active INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS incentiveincentivetypes("
						+ "incentive_id INTEGER, "
						+ "incentivetype_id INTEGER )");
			db.execSQL("CREATE TABLE IF NOT EXISTS incentivetype("
						+ "izoneid INTEGER, "
						+ "name TEXT, "
						+ "description TEXT )");
			db.execSQL("CREATE TABLE IF NOT EXISTS badge("
						+ "izoneid INTEGER, "
						+ "name TEXT, "
						+ "description TEXT, "
						+ "enabledimageurl TEXT, "
						+ "disabledimageurl TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS medal("
						+ "izoneid INTEGER, "
						+ "name TEXT, "
						+ "description TEXT, "
						+ "imageurl TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS pointtype("
						+ "izoneid INTEGER, "
						+ "name TEXT, "
						+ "description TEXT )");
			db.execSQL("CREATE TABLE IF NOT EXISTS incentiveprovider("
						+ "izoneid INTEGER, "
						+ "name TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS awards("
						+ "izoneid INTEGER, "
						+ "unitType INTEGER, "
						+ "units DOUBLE, "
						+ "pointtype INTEGER, "
						+ "badge INTEGER, "
						+ "medal INTEGER, "
						+ "reason TEXT, "
						+ "timestamp INTEGER, "
						+ "incentive INTEGER, "
						+ "user INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS awardstrip("
						+ "award_id INTEGER, "
						+ "trip_id INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS awardssummary("
						+ "unitType INTEGER, "
						+ "units DOUBLE, "
						+ "pointtype INTEGER, "
						+ "badge INTEGER, "
						+ "medal INTEGER )");
			db.execSQL("CREATE TABLE IF NOT EXISTS feedback("
						+ "item TEXT, "
						+ "item_id INTEGER, "
						+ "feedback TEXT )");
			// Of the bits set here, later steps test only 0x200 (regulartrip), so after this step
			// steps 7, 8, 12 and 15 skip their regulartrip work. Setting 0x200 twice has no extra
			// effect under OR.
			oldVersion = 7;
			changes |= 0x00000200; // reset regulartrip
			changes |= 0x00000080;
			changes |= 0x00000100;
			changes |= 0x00000800;
			changes |= 0x00000200; // reset regulartrip
			changes |= 0x00001000; // reset mobilityprofile
			changes |= 0x00002000; // reset modalitystatistic
			changes |= 0x00004000; // reset emission
			changes |= 0x00008000; // reset regulartripplaces
			changes |= 0x00010000; // reset segmentlocation
			changes |= 0x00020000; // reset incentive
			changes |= 0x00040000; // reset incentiveincentivetypes
			changes |= 0x00080000; // reset incentivetype
			changes |= 0x00200000; // reset badge
			changes |= 0x00400000; // reset medal
			changes |= 0x00100000; // reset pointtype
			changes |= 0x00800000; // reset incentiveprovider
		}
		// Step 7 to 8 rebuilds regulartrip and trip unless this run already did. Trace: from 7
		// neither bit is set, so both are rebuilt. From 6 only 0x200 is set, so only trip is
		// rebuilt. From 2 through 5, steps 2 and 6 have set both bits, so nothing happens here.
		if (oldVersion == 7) {
			if ((changes & 0x00000200) == 0) {
				db.execSQL("DROP TABLE IF EXISTS regulartrip");
				db.execSQL("CREATE TABLE regulartrip("
					+ "izone_id INTEGER, "
					+ "name TEXT, "
					+ "weekday INTEGER, "
					+ "departuretime INTEGER, "
					+ "departuretime_sd INTEGER, "
					+ "arrivaltime INTEGER, "
					+ "total_count INTEGER, "
					+ "traveltime INTEGER, "
					+ "traveltime_sd INTEGER, "
					+ "fastest_traveltime INTEGER, "
					+ "weekday_pattern TEXT, "
					+ "dayhour_pattern TEXT, "
					+ "traveltime_pattern TEXT, "
					+ "routename TEXT, "
					+ "total_distance REAL, "
					+ "last_changed INTEGER, "
					+ "modality INTEGER, "
					+ "via TEXT, "
					+ "defaultObjective INTEGER, "
					+ "defaultRole INTEGER, "
					+ "upload INTEGER )");
				changes |= 0x00000200;
			}
			// Setting 0x2 here lets step 8 and the trip ALTERs at 10, 11, 16 and 19 skip, since
			// the rebuilt trip already has those columns.
			if ((changes & 0x00000002) == 0) {
				db.execSQL("DROP TABLE IF EXISTS trip");
				db.execSQL("CREATE TABLE IF NOT EXISTS trip("
					+ "izone_id INTEGER, "
					+ "timestamp INTEGER, "
					+ "timezone INTEGER, "
					+ "quality INTEGER, "
					+ "endtime INTEGER, "
						+ "distance REAL, "
						+ "type INTEGER, "
						+ "modality INTEGER, "
						+ "modalitylevel INTEGER, "
						+ "userrole INTEGER, "
						+ "objective INTEGER, "
						+ "upload INTEGER, "
						+ "total_cost REAL, "
						+ "num_passengers INTEGER ,"
						+ "groupid TEXT , "
						+ "speed REAL, "
						+ "regulartripid INTEGER, "
						+ "clientid TEXT, "
						+ "vehicleid INTEGER, "
						+ "vehiclelevel INTEGER)");
					changes |= 0x00000002; 
				}
			oldVersion = 8;
		}
		// Step 8 to 9 repeats the guarded regulartrip and trip rebuilds. A database stored at 8
		// gets both rebuilt here, while one that passed through step 7 skips them. This step also
		// rebuilds place and adds sensingevent.
		if (oldVersion == 8) {
			if ((changes & 0x00000200) == 0) {
				db.execSQL("DROP TABLE IF EXISTS regulartrip");
				db.execSQL("CREATE TABLE regulartrip("
						+ "izone_id INTEGER, "
						+ "name TEXT, "
						+ "weekday INTEGER, "
						+ "departuretime INTEGER, "
						+ "departuretime_sd INTEGER, "
						+ "arrivaltime INTEGER, "
						+ "total_count INTEGER, "
						+ "traveltime INTEGER, "
						+ "traveltime_sd INTEGER, "
						+ "fastest_traveltime INTEGER, "
						+ "weekday_pattern TEXT, "
						+ "dayhour_pattern TEXT, "
						+ "traveltime_pattern TEXT, "
						+ "routename TEXT, "
						+ "total_distance REAL, "
						+ "last_changed INTEGER, "
						+ "modality INTEGER, "
						+ "via TEXT, "
						+ "defaultObjective INTEGER, "
						+ "defaultRole INTEGER, "
						+ "upload INTEGER )");
				changes |= 0x00000200;
			}
			if ((changes & 0x00000002) == 0) {
				db.execSQL("DROP TABLE IF EXISTS trip");
				db.execSQL("CREATE TABLE IF NOT EXISTS trip("
						+ "izone_id INTEGER, "
						+ "timestamp INTEGER, "
						+ "timezone INTEGER, "
						+ "quality INTEGER, "
						+ "endtime INTEGER, "
						+ "distance REAL, "
						+ "type INTEGER, "
						+ "modality INTEGER, "
						+ "modalitylevel INTEGER, "
						+ "userrole INTEGER, "
						+ "objective INTEGER, "
						+ "upload INTEGER, "
						+ "total_cost REAL, "
						+ "num_passengers INTEGER ,"
						+ "groupid TEXT , "
						+ "speed REAL, "
						+ "regulartripid INTEGER, "
						+ "clientid TEXT, "
						+ "vehicleid INTEGER, "
						+ "vehiclelevel INTEGER)");
				changes |= 0x00000002;
			}
			// place is rebuilt with all its columns, including the UNIQUE izone_id, and its stored
			// rows are discarded. Bit 0x10 then makes steps 12, 13 and 15 skip their place ALTERs.
			if ((changes & 0x00000010) == 0) {
				db.execSQL("DROP TABLE IF EXISTS place");
				db.execSQL("CREATE TABLE IF NOT EXISTS place("
						+ "izone_id INTEGER UNIQUE, "
						+ "name TEXT, "
						+ "type INTEGER, "
						+ "latitude REAL, "
						+ "longitude REAL, "
						+ "accuracy REAL, "
						+ "level INTEGER, "
						+ "last_changed INTEGER, "
						+ "stay_percentage REAL, "
						+ "stay_duration INTEGER, "
						+ "weekdayPattern TEXT, "
						+ "dayhourPattern TEXT, "
						+ "defaultObjective INTEGER, "
						+ "numberOfVisits INTEGER, "
						+ "upload INTEGER )");
				changes |= 0x00000010;
			}
			// IF NOT EXISTS leaves an existing sensingevent untouched, and bit 0x01000000 records
			// the step.
			db.execSQL("CREATE TABLE IF NOT EXISTS sensingevent("
				+ "timestamp INTEGER, "
				+ "timezone INTEGER, "
				+ "sensing INTEGER, "
				+ "manual INTEGER, "
				+ "measurementtype TEXT, "
				+ "statename TEXT, "
				+ "statevalue TEXT)");	
			changes |= 0x01000000;
			oldVersion = 9;
		}
		// Step 9 to 10 adds the two spent-award tables. Each creation is guarded by its own bit
		// and also by IF NOT EXISTS.
		if (oldVersion == 9) {
			if ((changes & 0x02000000) == 0) {
				db.execSQL("CREATE TABLE IF NOT EXISTS spentawards("
						+ "izoneid INTEGER, "
						+ "unitType INTEGER, "
						+ "units DOUBLE, "
						+ "pointtype INTEGER, "
						+ "badge INTEGER, "
						+ "medal INTEGER, "
						+ "description TEXT, "
						+ "timestamp INTEGER, "
						+ "externalreference TEXT )");
				changes |= 0x02000000;
			}
			if ((changes & 0x04000000) == 0) {
				db.execSQL("CREATE TABLE IF NOT EXISTS spentawardssummary("
						+ "unitType INTEGER, "
						+ "units DOUBLE, "
						+ "pointtype INTEGER, "
						+ "badge INTEGER, "
						+ "medal INTEGER )");
				changes |= 0x04000000;
			}
			oldVersion = 10;
		}
		// Steps 10 to 19 mostly add single columns by ALTER TABLE. An ALTER is skipped when the
		// table's bit shows that this run rebuilt the table, since SQLite rejects ADD COLUMN for a
		// name that already exists. Example: from 8, step 8 rebuilt trip with speed, so 0x2 is set
		// and this ALTER is skipped; from 9 no bit is set, so speed is added.
		if (oldVersion == 10) {
			if ((changes & 0x00000002) == 0) {
				db.execSQL("ALTER TABLE trip ADD COLUMN speed REAL");				
			}
			oldVersion = 11;
		}
		if (oldVersion == 11) {
			if ((changes & 0x00000002) == 0) {
				db.execSQL("ALTER TABLE trip ADD COLUMN regulartripid INTEGER");				
			}
			oldVersion = 12;
		}
		// Step 12 to 13 adds defaultObjective to place, and defaultObjective plus defaultRole to
		// regulartrip, each unless that table was rebuilt in this run.
		if (oldVersion == 12) {
			if ((changes & 0x00000010) == 0) {
				db.execSQL("ALTER TABLE place ADD COLUMN defaultObjective INTEGER");				
			}
			if ((changes & 0x00000200) == 0) {
				db.execSQL("ALTER TABLE regulartrip ADD COLUMN defaultObjective INTEGER");
				db.execSQL("ALTER TABLE regulartrip ADD COLUMN defaultRole INTEGER");
			}
			oldVersion = 13;
		}
		if (oldVersion == 13) {
			if ((changes & 0x00000010) == 0) {
				db.execSQL("ALTER TABLE place ADD COLUMN numberOfVisits INTEGER");				
			}
			oldVersion = 14;
		}
		// No step in this method rebuilds location or sets bit 0x1. So the location ALTERs at
		// steps 14, 17 and 20 run whenever they are reached.
		if (oldVersion == 14) {
			if ((changes & 0x00000001) == 0) {
				db.execSQL("ALTER TABLE location ADD COLUMN modality INTEGER");				
			}
			oldVersion = 15;
		}
		if (oldVersion == 15) {

			if ((changes & 0x00000010) == 0) {
				db.execSQL("ALTER TABLE place ADD COLUMN upload INTEGER");				
			}
			if ((changes & 0x00000200) == 0) {
				db.execSQL("ALTER TABLE regulartrip ADD COLUMN upload INTEGER");				
			}
			oldVersion = 16;
		}
		// Starting from 10, trip gains speed, regulartripid, clientid, vehicleid and vehiclelevel
		// over steps 10, 11, 16 and 19, which ends at the column set in createTables.
		if (oldVersion == 16) {
			if ((changes & 0x00000002) == 0) {
				db.execSQL("ALTER TABLE trip ADD COLUMN clientid TEXT");				
			}
			oldVersion = 17;
		}	
		if (oldVersion == 17) {
			if ((changes & 0x00000001) == 0) {
				db.execSQL("ALTER TABLE location ADD COLUMN corridor TEXT");
			}
			oldVersion = 18;
		}
		// Step 18 to 19 rebuilds tbl_error without a bit check, discarding its rows.
		if (oldVersion == 18) {
			db.execSQL("DROP TABLE IF EXISTS tbl_error");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_error("
					+ "izone_id INTEGER, "
					+ "timestamp INTEGER, "
					+ "timezone INTEGER, "
					+ "message TEXT, "
					+ "trace TEXT,"
					+  "source TEXT)");
			changes |= 0x08000000;
			oldVersion = 19;
		}	
		// Step 19 to 20 adds the vehicle columns to trip unless trip was rebuilt in this run. It
		// then rebuilds vehicle without a bit check, discarding its rows.
		if (oldVersion == 19) {

				if ((changes & 0x00000002) == 0) {
					db.execSQL("ALTER TABLE trip ADD COLUMN vehicleid INTEGER");
					db.execSQL("ALTER TABLE trip ADD COLUMN vehiclelevel INTEGER");
				}
				db.execSQL("DROP TABLE IF EXISTS vehicle");
				db.execSQL("CREATE TABLE IF NOT EXISTS vehicle("
					+ "izoneid INTEGER, "
					+ "ownerId INTEGER, "
					+ "fuelType INTEGER, "
					+ "modalityType INTEGER, "
					+ "vehicleName TEXT, "
					+ "vehicleType TEXT, "
					+ "vehicleBrandName TEXT, "
					+ "vehicleIdentificationCode TEXT, "
					+ "ownerStartTime INTEGER, "
					+ "ownerEndTime INTEGER, "
					+ "upload INTEGER )");
					changes |= 0x10000000;
				oldVersion = 20;
			}
			// The step for a database at 20 adds location.quality, which brings the schema to
			// VERSION 21. It does not move oldVersion past 20, so a step appended after it would
			// see 20.
			if (oldVersion == 20 && ((changes & 0x00000001) == 0)) {
					db.execSQL("ALTER TABLE location ADD COLUMN quality INTEGER");
				
			}
		}
	}
