/*
 * Stores hotspots in memory keyed by their string id and finds them either by id or by the minor
 * number of their beacon.
 */
package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Hotspot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryHotspotRepository implements HotspotRepository {

    public final Map<String, Hotspot> mHotspots;

    public MemoryHotspotRepository() {
        mHotspots = new HashMap<>();
    }

    @Override
    public void create(@NonNull Hotspot hotspot) {
        // A hotspot whose id is already present replaces the earlier one.
        mHotspots.put(hotspot.getId(), hotspot);
    }

    @Override
    public void create(@NonNull List<Hotspot> hotspots) {
        for (Hotspot hotspot : hotspots) {
            create(hotspot);
        }
    }

    @Override
    @NonNull
    public Hotspot findHotspotById(String id) {
        return mHotspots.get(id);
    }

    @Nullable
    @Override
    public Hotspot findByBeaconMinor(int minor) {
        // Linear scan that skips hotspots without a beacon; if several share a minor, which one is
        // returned depends on map iteration order.
        for (Hotspot hotspot : mHotspots.values()) {
            if (hotspot.getBeacon() != null && hotspot.getBeacon().getMinor() == minor) {
                return hotspot;
            }
        }
        return null;
    }
}
