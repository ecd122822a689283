// Stand-in for the Estimote SDK (beacons are a device): one sighted beacon.
package com.estimote.sdk;

import android.support.annotation.NonNull;

import java.util.UUID;

public final class Beacon {

    @NonNull
    private final UUID mProximityUUID;
    private final int mMajor;
    private final int mMinor;

    public Beacon(@NonNull UUID proximityUUID, int major, int minor) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    @NonNull
    public UUID getProximityUUID() {
        return mProximityUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }
}
