/*
 * Gson-mapped menu entry whose typeid holds one of the string codes below. The remaining fields
 * (page, event, location and group ids, an embedded Image, an image id, link and url) are plain
 * strings or objects filled from JSON keys. Nothing here checks which of them a given type uses.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class AppMenuItem {
    /**
     * Codes are strings, so compare them with equals against typeid; there is no constant for "8".
     */
    public static final String TYPE_DASHBOARD = "1";
    public static final String TYPE_LOCATIONGROUP = "2";
    public static final String TYPE_LOCATION = "3";
    public static final String TYPE_APPPAGES = "4";
    public static final String TYPE_CALENDAR = "5";
    public static final String TYPE_EVENT = "6";
    public static final String TYPE_ROUTE = "7";
    public static final String TYPE_EXTERNAL = "9";

    @SerializedName("icon")
    public String icon;

    @SerializedName("apppageid")
    public String apppageid;

    @SerializedName("typeid")
    public String typeid;

    @SerializedName("typename")
    public String typename;

    @SerializedName("eventid")
    public String eventid;

    @SerializedName("image")
    public Image image;

    @SerializedName("imageid")
    public String imageid;

    @SerializedName("link")
    public String link;

    @SerializedName("url")
    public String url;

    @SerializedName("locationid")
    public String locationid;

    @SerializedName("locationgroupid")
    public String locationgroupid;
}
