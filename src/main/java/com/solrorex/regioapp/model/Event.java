/*
 * Event parsed by Gson that also serves as a dashboard item. Its overall start and end arrive as
 * strings of Unix seconds and become Joda DateTimes, with a missing value turned into the epoch.
 * The calendar list drives the dashboard subtitle: getUpcomingCalendar picks the slot running now
 * or the next to start, and getSubtitleForDashboard writes its weekday and time range, in Dutch on
 * API 21 and up. Favorite state and a few text fields can be set after parsing.
 */
package com.solrorex.regioapp.model;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class Event implements Serializable, DashboardItem {

    @SerializedName("id")
    private long mId;

    @SerializedName("parentid")
    private int mParentId;

    @SerializedName("previousid")
    private int mPreviousId;

    /**
     * Kept as a string and parsed only in getStartDateTime.
     */
    @SerializedName("from_stamp")
    private String mStartTimeStampSeconds;

    @SerializedName("until_stamp")
    private String mEndTimeStampSeconds;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("facebookurl")
    private String mFacebookUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("subtitle")
    private String mSubtitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("official_site")
    private String mOfficialSite;

    @SerializedName("html")
    private String mLongDescription;

    /**
     * Single image URL used for the dashboard, separate from the gallery list.
     */
    @SerializedName("img")
    private String mImgUrl;

    @SerializedName("gallery")
    private List<Image> mImages;

    @SerializedName("tags")
    private List<Tag> mTags;

    @SerializedName("tempRank")
    private int mTempRank;

    @SerializedName("loc_title")
    private String mCustomLocationTitle;

    @SerializedName("address")
    private String mCustomLocationAddress;

    @SerializedName("zipcode")
    private String mCustomLocationZipcode;

    @SerializedName("city")
    private String mCustomLocationCity;

    @SerializedName("phone")
    private String mCustomLocationPhone;

    @SerializedName("email")
    private String mCustomLocationEmail;

    @SerializedName("website")
    private String mCustomLocationWebsite;

    @SerializedName("prices")
    private List<Price> mPrices;

    @SerializedName("location")
    @Nullable
    private Location mLocation;

    @SerializedName("calendar")
    private List<Calendar> mCalendar;

    @SerializedName("calendar_rules")
    private List<CalendarRule> mCalendarRules;

    /**
     * Has no serialized key; callers set it through setIsFavorite.
     */
    private boolean mIsFavorite;

    public Event() {
    }


    /**
     * Builds an event in code from a title and gallery: the first image's URL becomes the
     * dashboard image, or null for an empty list, and prices start as an immutable empty list
     * until setPrices replaces it. A null images list throws NullPointerException.
     */
    public Event(String title, List<Image> images) {
        this.mTitle = title;
        this.mImages = images;
        this.mImgUrl = images.isEmpty() ? null : images.get(0).getUrl();
        this.mPrices = Collections.emptyList();
    }

    @NonNull
    public DateTime getStartDateTime() {
        // A null or empty string gives epoch 0 rather than null; otherwise seconds are parsed and
        // scaled, e.g. "1500000000" becomes 1500000000000 ms. A non-numeric string throws
        // NumberFormatException.
        return mStartTimeStampSeconds == null || mStartTimeStampSeconds.isEmpty() ? new DateTime(0) : new DateTime(Long.parseLong(mStartTimeStampSeconds) * 1000);
    }

    @NonNull
    public DateTime getEndDateTime() {
        // Same rules as getStartDateTime, applied to until_stamp.
        return mEndTimeStampSeconds == null || mEndTimeStampSeconds.isEmpty() ? new DateTime(0) : new DateTime(Long.parseLong(mEndTimeStampSeconds) * 1000);
    }

    public List<Image> getImages() {
        return mImages;
    }

    public long getId() {
        return mId;
    }

    public int getParentId() {
        return mParentId;
    }

    public int getPreviousId() {
        return mPreviousId;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getImgUrl() {
        return mImgUrl;
    }

    public String getFacebookUrl() {
        return mFacebookUrl;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    @Nullable
    public String getOfficialSite() {
        return mOfficialSite;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLongDescription() {
        // Runs the html field through Android's Html parser, so tags are dropped and entities
        // decoded into plain text.
        return Html.fromHtml(mLongDescription).toString();
    }

    public int getTempRank() {
        return mTempRank;
    }

    public String getCustomLocationTitle() {
        return mCustomLocationTitle;
    }

    public String getCustomLocationAddress() {
        return mCustomLocationAddress;
    }

    public String getCustomLocationZipcode() {
        return mCustomLocationZipcode;
    }

    public String getCustomLocationCity() {
        return mCustomLocationCity;
    }

    public String getCustomLocationPhone() {
        return mCustomLocationPhone;
    }

    public String getCustomLocationEmail() {
        return mCustomLocationEmail;
    }

    public String getCustomLocationWebsite() {
        return mCustomLocationWebsite;
    }

    public List<Price> getPrices() {
        return mPrices;
    }

    @NonNull
    public List<Calendar> getCalendar() {
        // Returns a fresh copy, never null, so callers may change it without touching the event.
        return mCalendar == null ? new ArrayList<>() : new ArrayList<>(mCalendar);
    }

    @NonNull
    public List<CalendarRule> getCalendarRules() {
        // Same copying and empty-list rule as getCalendar.
        return mCalendarRules == null ? new ArrayList<>() : new ArrayList<>(mCalendarRules);
    }

    @Nullable
    public Location getLocation() {
        return mLocation;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setPrices(List<Price> prices) {
        mPrices = prices;
    }

    // Returns the calendar entry running now, or else the earliest one still to start.
    public Calendar getUpcomingCalendar() {
        // Seconds, to match the calendar stamps.
        long now = System.currentTimeMillis() / 1000;
        Calendar upcoming = null;
        // A missing calendar key returns null, the same result as no matching slot.
        if (mCalendar == null) {
            return null;
        }
        for (Calendar calendar : mCalendar) {
            // A slot running now (start strictly before now, end strictly after) wins at once and
            // stops the loop, even over a future slot picked earlier.
            if (calendar.getStartTimestamp() < now && calendar.getEndTimestamp() > now) {
                upcoming = calendar;
                break;
            }

            // Among future slots the smallest start wins; the first one found seeds upcoming. With
            // now = 100 and slots 50–80, 300–400, 200–250: the first is past, 300–400 is seeded,
            // then 200–250 replaces it. A slot starting exactly at now passes neither test and is
            // skipped.
            if (calendar.getStartTimestamp() > now) {
                if (upcoming == null) upcoming = calendar;
                if (calendar.getStartTimestamp() < upcoming.getStartTimestamp()) {
                    upcoming = calendar;
                }
            }

        }
        return upcoming;
    }

    @Override
    public String getSubtitleForDashboard() {
        // Stays empty, not null, when no slot qualifies.
        String result = "";
        Calendar upcomingCalendar = getUpcomingCalendar();
        if (upcomingCalendar != null) {
            String time = upcomingCalendar.getTimeString();
            // Weekday of the chosen slot's start, e.g. "zaterdag"; joined with the lowercased
            // range this gives "zaterdag van 09:30 tot 17:00".
            String day = new SimpleDateFormat("EEEE", getLocale()).format(upcomingCalendar.getStartDate().toDate());
            result = String.format("%s %s", day, time.toLowerCase());

        }
        return result;
    }

    private Locale getLocale() {
        // Uses Dutch on API 21 and up and falls back to the device's default locale on older
        // versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Locale.forLanguageTag("nl-NL")
                : Locale.getDefault();
    }

    public String getDuration() {
        // Pattern "EEEE dd MMMM" gives full weekday, two-digit day and month name for each end of
        // the event; a missing stamp shows the epoch date.
        String fromDate = new SimpleDateFormat("EEEE dd MMMM", getLocale()).format(getStartDateTime().toDate());
        String toDate = new SimpleDateFormat("EEEE dd MMMM", getLocale()).format(getEndDateTime().toDate());
        return String.format("Van %s tot %s", fromDate, toDate);
    }

}
