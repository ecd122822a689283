/*
 * Gson data holder for one price read from JSON; it implements Serializable, so whole instances
 * can be written out with Java serialization.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Price implements Serializable {
	@SerializedName("id")
	private long mId;
	@SerializedName("str")
	private String mDescription;
	@SerializedName("label")
	private String mLabel;
	/**
	 * Boxed Long, so an absent or null event_id stays null instead of turning into 0.
	 */
	@SerializedName("event_id")
	private Long mEventId;
	@SerializedName("cents")
	private long mCents;

    public String getDescription() {
        return mDescription;
    }

    public String getLabel() {
        return mLabel;
    }

    public long getCents() {
        return mCents;
    }
}
