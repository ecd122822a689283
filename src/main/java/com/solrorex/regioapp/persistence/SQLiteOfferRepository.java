/*
 * Persists offers in the "offers" SQLite table and reads them back as Offer objects. Every write
 * funnels through createContentValues and every read through fromCursor, so the two must name the
 * same columns. create keeps an existing conflicting row, while update replaces it. The list forms
 * apply these per item, and only the list create uses a transaction. Queries return a possibly
 * empty list, or a single offer or null.
 */
package com.solrorex.regioapp.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Offer;

import java.util.ArrayList;
import java.util.List;

public class SQLiteOfferRepository implements OfferRepository {

    private final SQLiteDatabase mDatabase;

    public SQLiteOfferRepository(@NonNull SQLiteOpenHelper databaseOpenHelper) {
        mDatabase = databaseOpenHelper.getWritableDatabase();
    }

    @Override
    public int count() {
        // Builds an Offer for every row only to take the list size, so each call reads the whole
        // table.
        List<Offer> offers = getOffers();
        return offers.size();
    }

    @NonNull
    @Override
    public List<Offer> getOffers() {
        // A null selection returns every row, in no set order.
        Cursor c = mDatabase.query("offers", null, null, new String[0], null, null, null, null);
        List<Offer> output = new ArrayList<>();
        try {
            // moveToFirst reads the first row and moveToNext walks the rest, so each row is added
            // once. An empty table yields an empty list, never null.
            if (c.moveToFirst()) {
                output.add(fromCursor(c));
                while (c.moveToNext()) {
                    output.add(fromCursor(c));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return output;
    }

    @NonNull
    @Override
    public List<Offer> findOffersByHotspotId(String hotspotId) {
        // Matches on the hotspotid column and collects every hit, using the same cursor walk as
        // getOffers.
        Cursor c = mDatabase.query("offers", null, "hotspotid=?", new String[]{hotspotId}, null, null, null, null);
        List<Offer> output = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                output.add(fromCursor(c));
                while (c.moveToNext()) {
                    output.add(fromCursor(c));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return output;
    }

    @Override
    @Nullable
    public Offer findOfferById(String id) {
        // Bound id argument and a limit of "1": the first match is returned, or null if there is
        // none.
        Cursor c = mDatabase.query("offers", null, "id=?", new String[]{id}, null, null, null, "1");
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

    @Override
    public void create(@NonNull List<Offer> offers) {
        // One transaction for the whole list. If an exception escapes the loop, none of the
        // inserts are kept.
        mDatabase.beginTransaction();
        try {
            for (Offer offer : offers) {
                create(offer);
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    @Override
    public void update(@NonNull List<Offer> offers) {
        // Runs without a transaction, so each update stands alone. If one throws, the offers
        // before it remain stored.
        for (Offer offer : offers) {
            update(offer);
        }
    }

    @Override
    public void create(@NonNull Offer offer) {
        // With CONFLICT_IGNORE, a conflicting existing row stays unchanged and this insert is
        // dropped. create therefore never overwrites a stored offer.
        mDatabase.insertWithOnConflict("offers", null, createContentValues(offer), SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public void update(@NonNull Offer offer) {
        // update is an insert with CONFLICT_REPLACE: a conflicting row is deleted and replaced. An
        // offer with no stored row is simply inserted, so update also creates.
        mDatabase.insertWithOnConflict("offers", null, createContentValues(offer), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ContentValues createContentValues(Offer offer) {
        ContentValues cv = new ContentValues();
        cv.put("id", offer.getId());
        cv.put("lang", offer.getLanguage());
        cv.put("locationid", offer.getLocationId());
        cv.put("hotspotid", offer.getHotspotId());
        cv.put("image", offer.getImageUrl());
        cv.put("bannerimage", offer.getBannerImageUrl());
        cv.put("title", offer.getTitle());
        cv.put("tagline", offer.getTagline());
        cv.put("description", offer.getDescription());
        cv.put("code", offer.getCode());
        cv.put("valid_from", offer.getValidFrom());
        cv.put("valid_till", offer.getValidTill());
        cv.put("from_stamp", offer.getFromStamp());
        cv.put("till_stamp", offer.getTillStamp());
        cv.put("open_date", offer.getOpenedDate());
        return cv;
    }

    private Offer fromCursor(@NonNull Cursor c) {
        // locationid is checked with isNull first, so a stored NULL comes back as null rather than
        // being read as a number.
        return new Offer(
                c.getString(c.getColumnIndex("id")),
                c.getString(c.getColumnIndex("lang")),
                c.isNull(c.getColumnIndex("locationid")) ? null : c.getLong(c.getColumnIndex("locationid")),
                c.getString(c.getColumnIndex("hotspotid")),
                c.getString(c.getColumnIndex("image")),
                c.getString(c.getColumnIndex("bannerimage")),
                c.getString(c.getColumnIndex("title")),
                c.getString(c.getColumnIndex("tagline")),
                c.getString(c.getColumnIndex("description")),
                c.getString(c.getColumnIndex("code")),
                c.getString(c.getColumnIndex("valid_from")),
                c.getString(c.getColumnIndex("valid_till")),
                c.getString(c.getColumnIndex("from_stamp")),
                c.getString(c.getColumnIndex("till_stamp")),
                c.getString(c.getColumnIndex("open_date"))
        );
    }

}
