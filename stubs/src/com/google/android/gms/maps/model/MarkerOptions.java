// Stand-in for Google Play Services maps (a renderer): what a marker is made from.
package com.google.android.gms.maps.model;

import android.support.annotation.Nullable;

/**
 * Holds only position, title and icon, unlike Play Services' fuller option set.
 */
public final class MarkerOptions {

    @Nullable
    private LatLng mPosition;
    @Nullable
    private String mTitle;
    @Nullable
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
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
}
