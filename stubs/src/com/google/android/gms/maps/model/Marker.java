// Stand-in for Google Play Services maps (a renderer): a marker on a map, copied from its MarkerOptions.
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/** Compared by identity, so the marker a map returns can be a map key. */
public final class Marker {

    @Nullable
    private final LatLng mPosition;
    @Nullable
    private final String mTitle;
    @Nullable
    private final BitmapDescriptor mIcon;
    @NonNull
    private final List<Marker> mMapMarkers;

    /** Copies the options; {@code mapMarkers} is the map's list this marker leaves on remove(). */
    public Marker(@NonNull MarkerOptions options, @NonNull List<Marker> mapMarkers) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
        mMapMarkers = mapMarkers;
    }

    @Nullable
    public LatLng getPosition() {
        return mPosition;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void remove() {
        mMapMarkers.remove(this);
    }
}
