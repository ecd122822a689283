/*
 * Read-only holder that Gson fills from one JSON route-group object; no setters exist, so a key
 * missing from the JSON leaves a String field null and a long field 0.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class RouteGroup {
    @SerializedName("id")
    private String id;

    @SerializedName("img")
    private String img;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("numroutes")
    private long numroutes;

    /**
     * The last change is stored twice: lastmodified keeps the JSON text as sent, while
     * lastmod_stamp keeps a numeric long.
     */
    @SerializedName("lastmodified")
    private String lastmodified;

    @SerializedName("lastmod_stamp")
    private long lastmodStamp;

    public String getId() {
        return id;
    }

    /**
     * Returns the raw img string unchanged; no URL check or prefixing happens here.
     */
    public String getImgUrl() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public long getNumroutes() {
        return numroutes;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public long getLastmodStamp() {
        return lastmodStamp;
    }
}
