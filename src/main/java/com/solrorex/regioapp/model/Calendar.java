/*
 * One dated slot of an event, parsed by Gson, with start and end stamps in Unix seconds plus
 * preformatted time strings, a title and a subtitle. The stamps are turned into Joda DateTime
 * values, and getTimeString builds the Dutch time-range text that Event uses for its dashboard
 * subtitle.
 */
package com.solrorex.regioapp.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Calendar implements Serializable {

    @SerializedName("id")
    private long mId;

    @SerializedName("start_stamp")
    private long mStartTimestamp;

    @SerializedName("end_stamp")
    private long mEndTimestamp;

    @SerializedName("starttime")
    private String mStartTime;

    @SerializedName("endtime")
    private String mEndTime;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("subtitle")
    private String mSubtitle;

    public long getId() {
        return mId;
    }

    public long getStartTimestamp() {
        return mStartTimestamp;
    }

    public long getEndTimestamp() {
        return mEndTimestamp;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    @NonNull
    public DateTime getStartDate() {
        // Stamps are seconds; multiplying by 1000 gives the milliseconds DateTime needs, e.g.
        // 1500000000 becomes 1500000000000 ms, shown in the default time zone.
        return new DateTime(mStartTimestamp * 1000);
    }

    @NonNull
    public DateTime getEndDate() {
        return new DateTime(mEndTimestamp * 1000);
    }

    /**
     * Formats both ends as 24-hour HH:mm, e.g. start 09:30 and end 17:00 give "Van 09:30 tot
     * 17:00".
     */
    public String getTimeString() {
        String startTime = getStartDate().toString("HH:mm");
        String endTime = getEndDate().toString("HH:mm");
        return String.format("Van %s tot %s", startTime, endTime);
    }
}
