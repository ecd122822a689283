// Stand-in for the Estimote SDK (beacons are a device): a beacon region to monitor, kept as given.
package com.estimote.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.UUID;

public final class Region {

    @NonNull
    private final String mIdentifier;
    @Nullable
    private final UUID mProximityUUID;
    @Nullable
    private final Integer mMajor;
    @Nullable
    private final Integer mMinor;

    public Region(@NonNull String identifier, @Nullable UUID proximityUUID, @Nullable Integer major,
                  @Nullable Integer minor) {
        mIdentifier = identifier;
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    @NonNull
    public String getIdentifier() {
        return mIdentifier;
    }

    @Nullable
    public UUID getProximityUUID() {
        return mProximityUUID;
    }

    @Nullable
    public Integer getMajor() {
        return mMajor;
    }

    @Nullable
    public Integer getMinor() {
        return mMinor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Region)) {
            return false;
        }
        Region other = (Region) o;
        return mIdentifier.equals(other.mIdentifier) && same(mProximityUUID, other.mProximityUUID)
                && same(mMajor, other.mMajor) && same(mMinor, other.mMinor);
    }

    @Override
    public int hashCode() {
        return mIdentifier.hashCode();
    }

    private static boolean same(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
