package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Hotspot;

import java.util.List;

/**
 * Hotspots are keyed by string id. findByBeaconMinor returns the first hotspot whose beacon has
 * that minor, so a minor shared by several hotspots gives no fixed choice.
 */
public interface HotspotRepository {

    /**
     * Persists a hotspot
     * @param hotspot The hotspot
     */
    void create(@NonNull Hotspot hotspot);

    /**
     * Persists multiple hotspots
     * @param hotspots The hotspots
     */
    void create(@NonNull List<Hotspot> hotspots);

    /**
     * Finds a specific hotspot based on its id.
     * @param id The id of the hotspot.
     * @return The hotspot
     */
    @Nullable
    Hotspot findHotspotById(String id);

    /**
     * Returns a hotspot that matches the given beacon minor id.
     * @param minor The Beacon minor id.
     * @return The hotspot that matches the beacon minor id
     */
    @Nullable
    Hotspot findByBeaconMinor(int minor);
}
