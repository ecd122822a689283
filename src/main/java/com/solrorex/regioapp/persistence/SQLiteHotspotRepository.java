/*
 * Stores hotspots, each with an optional beacon, as rows of the "hotspots" SQLite table and reads
 * them back. Writes go through createContentValues, which flattens a Hotspot and its beacon into
 * columns, and reads go through fromCursor, which rebuilds both from those same columns. The list
 * insert runs the single insert for each item inside one transaction. Both finders return the
 * first matching row, or null when nothing matches.
 */
package com.solrorex.regioapp.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Beacon;
import com.solrorex.regioapp.model.Hotspot;

import java.util.List;

public class SQLiteHotspotRepository implements HotspotRepository {

    /**
     * Opened once in the constructor and shared by every method, so inserts and queries all go
     * through the same handle.
     */
    private final SQLiteDatabase mDatabase;

    public SQLiteHotspotRepository(@NonNull SQLiteOpenHelper databaseOpenHelper) {
        mDatabase = databaseOpenHelper.getWritableDatabase();
    }

    @Override
    public void create(@NonNull Hotspot hotspot) {
        // With CONFLICT_REPLACE, an insert that hits a constraint conflict deletes the clashing
        // row and inserts this one, so saving a hotspot again overwrites it instead of failing.
        mDatabase.insertWithOnConflict("hotspots", null, createContentValues(hotspot), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ContentValues createContentValues(@NonNull Hotspot hotspot) {
        ContentValues cv = new ContentValues();
        cv.put("id", hotspot.getId());
        cv.put("latitude", hotspot.getLatitude());
        cv.put("longitude", hotspot.getLongitude());

        Beacon beacon = hotspot.getBeacon();
        // When there is no beacon, the beacon columns are left out of the insert and keep the
        // column default. fromCursor then sees a null beacon_id and rebuilds the hotspot without a
        // beacon.
        if (beacon != null) {
            cv.put("beacon_id", beacon.getId());
            cv.put("beacon_mac", beacon.getMac());
            cv.put("beacon_uuid", beacon.getUUID());
            cv.put("beacon_major", beacon.getMayor());
            cv.put("beacon_minor", beacon.getMinor());
        }

        return cv;
    }

    @Override
    public void create(@NonNull List<Hotspot> hotspots) {
        // All inserts share one transaction. If an exception leaves the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the list.
        mDatabase.beginTransaction();
        try {
            for (Hotspot hotspot : hotspots) {
                create(hotspot);
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    @Override
    @Nullable
    public Hotspot findHotspotById(String id) {
        // The id is passed as a bound argument, not spliced into the SQL, and the limit of "1"
        // stops after the first match.
        Cursor c = mDatabase.query("hotspots", null,
                "id=?", new String[]{id}, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                return fromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    private Hotspot fromCursor(@NonNull Cursor c) {
        Beacon beacon = null;
        // Only beacon_id decides whether a beacon exists. A row with a null beacon_id gets no
        // Beacon, even if other beacon columns hold values.
        if (c.getString(c.getColumnIndex("beacon_id")) != null) {
            beacon = new Beacon(
                    c.getString(c.getColumnIndex("beacon_id")),
                    c.getString(c.getColumnIndex("beacon_mac")),
                    c.getString(c.getColumnIndex("beacon_major")),
                    c.getInt(c.getColumnIndex("beacon_minor")),
                    c.getString(c.getColumnIndex("beacon_uuid"))
            );
        }

        // Latitude and longitude are read back as strings, whatever numeric form they were stored
        // in.
        return new Hotspot(
                beacon,
                c.getString(c.getColumnIndex("id")),
                c.getString(c.getColumnIndex("latitude")),
                c.getString(c.getColumnIndex("longitude"))
        );
    }

    @Override
    @Nullable
    public Hotspot findByBeaconMinor(int minor) {
        // The minor is turned into a string for the bind argument. With no ORDER BY, if several
        // hotspots share a minor, this query does not fix which one is returned.
        Cursor c = mDatabase.query("hotspots", null,
                "beacon_minor=?", new String[]{String.valueOf(minor)}, null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                return fromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
