// Stand-in for the Estimote SDK (beacons are a device): keeps its monitoring listener; a sighting is delivered by deliverSighting.
package com.estimote.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {

    public interface MonitoringListener {
        void onEnteredRegion(Region region, List<Beacon> beacons);

        void onExitedRegion(Region region);
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    @NonNull
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    private final List<Region> mMonitoredRegions = new ArrayList<>();
    @Nullable
    private MonitoringListener mMonitoringListener;

    public BeaconManager(Context context) {
    }

    public void setMonitoringListener(@Nullable MonitoringListener listener) {
        mMonitoringListener = listener;
    }

    /** The service is ready at once: onServiceReady is posted on the main thread. */
    public void connect(@NonNull final ServiceReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    public void startMonitoring(@NonNull Region region) {
        if (!mMonitoredRegions.contains(region)) {
            mMonitoredRegions.add(region);
        }
    }

    /**
     * For callers of the stand-in (the real SDK scans the air): the beacons in {@code beacons} are
     * seen in {@code region}. If that region is monitored (equal identifier, UUID, major and minor)
     * and a monitoring listener is set, the listener's onEnteredRegion is called at once, on the
     * calling thread. Returns whether it was called.
     */
    public boolean deliverSighting(@NonNull Region region, @NonNull List<Beacon> beacons) {
        if (mMonitoringListener == null || !mMonitoredRegions.contains(region)) {
            return false;
        }
        mMonitoringListener.onEnteredRegion(region, new ArrayList<>(beacons));
        return true;
    }
}
