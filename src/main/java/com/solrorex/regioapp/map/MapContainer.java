/*
 * Operations the map presenter uses to show a single location: a title, the camera position and
 * one marker.
 */
package com.solrorex.regioapp.map;

import android.support.annotation.Nullable;

import com.nhaarman.triad.Container;

public interface MapContainer extends Container {

    /**
     * The title may be null.
     */
    void setTitle(@Nullable String title);

    void moveTo(double latitude, double longitude);

    void addMarker(final double latitude, final double longitude, final String title);
}
