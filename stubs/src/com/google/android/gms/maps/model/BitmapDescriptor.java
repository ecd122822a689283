// Stand-in for Google Play Services maps (a renderer): a marker icon, kept as given.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

public final class BitmapDescriptor {

    private final int mResourceId;
    @Nullable
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, @Nullable Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /** The drawable resource given to fromResource, or 0. */
    public int getResourceId() {
        return mResourceId;
    }

    /** The bitmap given to fromBitmap, or null. */
    @Nullable
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
