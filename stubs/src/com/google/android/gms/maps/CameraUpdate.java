// Stand-in for Google Play Services maps (a renderer): where the camera is told to go.
package com.google.android.gms.maps;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    @NonNull
    private final LatLng mTarget;
    @Nullable
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(@NonNull LatLng target, @Nullable LatLngBounds bounds, int padding) {
        mTarget = target;
        mBounds = bounds;
        mPadding = padding;
    }

    /** The centre the camera moves to. */
    @NonNull
    public LatLng getTarget() {
        return mTarget;
    }

    /** The bounds to fit, or null for a plain move to a point. */
    @Nullable
    public LatLngBounds getBounds() {
        return mBounds;
    }

    public int getPadding() {
        return mPadding;
    }
}
