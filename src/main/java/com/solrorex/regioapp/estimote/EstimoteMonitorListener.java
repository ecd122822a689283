/*
 * Turns Estimote region-entry events into hotspot callbacks. Each beacon reported on entering a
 * region is looked up by its minor number in the hotspot repository, and a hotspot not yet
 * reported is handed to the registered HotspotListener. The repository and the listener must both
 * be set through the setters before a region is entered; until then entries are only logged and
 * dropped. Reported hotspot ids are kept for the life of the instance, so each hotspot is passed
 * on at most once.
 */
package com.solrorex.regioapp.estimote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.solrorex.regioapp.model.Hotspot;
import com.solrorex.regioapp.persistence.HotspotRepository;

import java.util.ArrayList;
import java.util.List;

public class EstimoteMonitorListener implements BeaconManager.MonitoringListener {

    private final @NonNull Context mContext;
    private @Nullable HotspotRepository mHotspotRepository;
    private @Nullable HotspotListener mListener;
    /**
     * Ids of hotspots already handed to the listener. Exiting a region does not clear this list,
     * so re-entering a region does not report those hotspots again.
     */
    private @NonNull List<String> mHotspots;

    public EstimoteMonitorListener(@NonNull Context context) {
        System.out.println("EstimoteMonitorListener.EstimoteMonitorListener");
        mHotspots = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public void onEnteredRegion(Region region, List<Beacon> beacons) {
        if (mHotspotRepository == null || mListener == null) {
            Log.e("Estimote", "No hotspot repository");
            return;
        }

        for (Beacon beacon: beacons) {
            Log.v("Beacons", "Found beacon" + beacon.getMinor());
            Hotspot hotspot = mHotspotRepository.findByBeaconMinor(beacon.getMinor());
            // A beacon with no matching hotspot, or whose hotspot was already reported, falls
            // through to the log line below.
            if (hotspot != null && !mHotspots.contains(hotspot.getId())) {
                mHotspots.add(hotspot.getId());
                mListener.onHotspotFound(hotspot);
            } else {
                Log.v("Hotspot is zero", "Found beacon" + beacon.getMinor());
            }
        }
    }

    @Override
    public void onExitedRegion(Region region) {

    }

    public void setHotspotListener(@NonNull HotspotListener listener) {
        mListener = listener;
    }

    public void setHotspotRepository(@NonNull HotspotRepository hotspotRepository) {
        this.mHotspotRepository = hotspotRepository;
    }
}
