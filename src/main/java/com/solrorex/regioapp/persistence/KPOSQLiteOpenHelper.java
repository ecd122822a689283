/*
 * Creates the local SQLite database file "kpo.db" at schema version 1 with two tables, offers and
 * hotspots, and defines no migration path.
 */
package com.solrorex.regioapp.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KPOSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public KPOSQLiteOpenHelper(Context context) {
        super(context, "kpo.db", null, VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. Columns without a type get no declared
     * affinity in SQLite, so values keep the type they were inserted with; only locationid and
     * beacon_minor are declared INT.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offers (id PRIMARY KEY," +
                "lang," +
                "locationid INT," +
                "hotspotid," +
                "image," +
                "bannerimage," +
                "title," +
                "tagline," +
                "description," +
                "code," +
                "valid_from," +
                "valid_till," +
                "from_stamp," +
                "till_stamp," +
                "open_date)");

        db.execSQL("CREATE TABLE hotspots (id PRIMARY KEY," +
                "latitude," +
                "longitude," +
                "beacon_id, " +
                "beacon_mac, " +
                "beacon_uuid, " +
                "beacon_major, " +
                "beacon_minor INT)");
    }

    /**
     * Called when VERSION exceeds the stored version, so raising VERSION without changing this
     * method makes opening an existing database throw.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new UnsupportedOperationException();
    }
}
