package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class CalendarRule implements Serializable {

	@SerializedName("id")
	private long mId;

	@SerializedName("start_stamp")
	private long mStartTimestamp;

	@SerializedName("end_stamp")
	private long mEndTimestamp;

	@NonNull
	public DateTime getStartDate() {
		return new DateTime(mStartTimestamp * 1000);
	}

	@NonNull
	public DateTime getEndDate() {
		return new DateTime(mEndTimestamp * 1000);
	}
}
