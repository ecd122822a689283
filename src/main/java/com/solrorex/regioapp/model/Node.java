/*
 * Route point parsed by Gson with a label, address, city, a latlong string, numeric coordinates
 * and start and visibility flags. getFormattedLabel shortens the label for display, and
 * getLocation turns the point into an Android Location object.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Node {
    @SerializedName("id")
    private long id;

    @SerializedName("label")
    private String label;

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    /**
     * Coordinates as one raw string, kept beside the separate numeric lat and lng.
     */
    @SerializedName("latlong")
    private String latLong;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("start_point")
    private boolean startPoint;

    @SerializedName("visible")
    private boolean visible;

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLatLong() {
        return latLong;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isStartPoint() {
        return startPoint;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * A label that parses as an int is rewritten without leading zeros, e.g. "07" becomes "7". Any
     * other label keeps only its first character: "Kerk" becomes "K", "99999999999" overflows int
     * and becomes "9", and "" stays "". A null label throws NullPointerException in the catch
     * branch.
     */
    public String getFormattedLabel() {
        String text;
        try {
            Integer number = Integer.parseInt(label);
            text = String.format("%d", number);
        } catch (NumberFormatException ex) {
            text = label.length() > 0 ? label.substring(0, 1) : "";
        }
        return text;
    }

    public android.location.Location getLocation() {
        // The Android Location constructor takes a provider name, and the label is passed as it;
        // only latitude and longitude are set.
        android.location.Location location = new android.location.Location(getLabel());
        location.setLatitude(getLat());
        location.setLongitude(getLng());
        return location;
    }
}
