/*
 * Shows one fixed location on the map. Each time a view attaches, the location is pushed into it
 * as the title, the camera centre and a marker labelled with its name.
 */
package com.solrorex.regioapp.map;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.BasePresenter;

public class MapPresenter extends BasePresenter<MapContainer, ActivityComponent> {

    @NonNull
    private final Location mLocation;

    public MapPresenter(@NonNull final Location location) {
        mLocation = location;
    }

    /**
     * This runs on every attach, so a re-attached view gets the title and marker again from the
     * same location.
     */
    @Override protected void onControlGained(@NonNull final MapContainer container, @NonNull final ActivityComponent layerComponent) {
        container.setTitle(mLocation.getName());
        container.moveTo(mLocation.getLatitude(), mLocation.getLongitude());
        container.addMarker(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getName());
    }
}
