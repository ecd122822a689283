// Stand-in for Google Play Services location: a recognized activity and how sure the recognizer is.
package com.google.android.gms.location;

import java.io.Serializable;

/**
 * Serializable here, while the Play Services class is Parcelable rather than Serializable.
 */
public final class DetectedActivity implements Serializable {

    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int TILTING = 5;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private final int mType;
    private final int mConfidence;

    public DetectedActivity(int type, int confidence) {
        mType = type;
        mConfidence = confidence;
    }

    public int getType() {
        return mType;
    }

    /** 0 to 100. */
    public int getConfidence() {
        return mConfidence;
    }
}
