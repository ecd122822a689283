/*
 * Gson model of a hotspot: its id, its coordinates and its beacon. Latitude and longitude are kept
 * as strings, as they come in the JSON, so callers must parse them. The empty constructor lets
 * Gson create instances, and the other one builds a hotspot in code.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Hotspot {
    @SerializedName("id")
    private String id;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("beacon")
    private Beacon beacon;

    public Hotspot() {
    }

    public Hotspot(Beacon beacon, String id, String latitude, String longitude) {
        this.beacon = beacon;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Beacon getBeacon() {
        return beacon;
    }
}
