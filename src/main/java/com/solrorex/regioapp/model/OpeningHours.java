/*
 * Gson-mapped opening-hours entry with a day number, closed and multi-day flags, a validity window
 * and from and to stamps, all read-only after parsing. It can point back to a Location, and
 * Location holds a list of these entries.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpeningHours implements Serializable {

    @SerializedName("id")
    private int mId;

    /**
     * Serializable like Location, so an entry can travel together with its location.
     */
    @SerializedName("location")
    private Location mLocation;

    @SerializedName("isClosed")
    private boolean mIsClosed;

    @SerializedName("isMultiday")
    private boolean mIsMultiday;

    /**
     * A plain int; this class does not define its range.
     */
    @SerializedName("day")
    private int mDay;

    /**
     * Validity and time stamps are raw longs with no unit conversion here, unlike Calendar, which
     * scales its seconds to milliseconds.
     */
    @SerializedName("validFromTimestamp")
    private long mValidFromTimestamp;

    @SerializedName("validUntilTimestamp")
    private long mValidUntilTimestamp;

    @SerializedName("fromStamp")
    private long mFromStamp;

    @SerializedName("toStamp")
    private long mToStamp;

    public int getId() {
        return mId;
    }

    public Location getLocation() {
        return mLocation;
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    public boolean isMultiday() {
        return mIsMultiday;
    }

    public int getDay() {
        return mDay;
    }

    public long getValidFromTimestamp() {
        return mValidFromTimestamp;
    }

    public long getValidUntilTimestamp() {
        return mValidUntilTimestamp;
    }

    public long getFromStamp() {
        return mFromStamp;
    }

    public long getToStamp() {
        return mToStamp;
    }
}
