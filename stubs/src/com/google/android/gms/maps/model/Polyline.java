// Stand-in for Google Play Services maps (a renderer): a line on a map, copied from its PolylineOptions.
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    @NonNull
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;

    public Polyline(@NonNull PolylineOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
    }

    @NonNull
    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }
}
