/*
 * Location category parsed by Gson, optionally placed under a parent through parent_id and shown
 * as a dashboard item. It uses its name as the dashboard title, returns an empty dashboard
 * subtitle and never returns a null app icon string.
 */
package com.solrorex.regioapp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationGroup implements Serializable, DashboardItem {

    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("img")
    private String mImgUrl;

    @SerializedName("description")
    private String mDescription;

    /**
     * A boxed Long, so a missing or null parent_id stays null and is not mistaken for id 0.
     */
    @SerializedName("parent_id")
    @Nullable
    private Long mParentId;

    @SerializedName("appicon")
    private String mAppIconString;

    public LocationGroup() {

    }

    /**
     * All-field constructor for groups built in code; parentId may be null and appIconString may
     * be null, which getAppIconString turns into an empty string.
     */
    public LocationGroup(long id, String name, String url, String imgUrl, String description, Long parentId, String appIconString) {
        this.mId = id;
        this.mName = name;
        this.mUrl = url;
        this.mImgUrl = imgUrl;
        this.mDescription = description;
        this.mParentId = parentId;
        this.mAppIconString =appIconString;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getImgUrl() {
        return mImgUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    @Nullable
    public Long getParentId() {
        return mParentId;
    }

    @NonNull
    public String getAppIconString() {
        // A null icon becomes an empty string so callers need no null check.
        return mAppIconString == null ? "" : mAppIconString;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getSubtitleForDashboard() {
        // Always empty; a group has no subtitle line on the dashboard.
        return "";
    }
}
