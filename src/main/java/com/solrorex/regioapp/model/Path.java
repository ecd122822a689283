/*
 * Gson model of one point of a path, read as doubles from the lat and lng keys.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Path {
    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
