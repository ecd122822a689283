/*
 * Holds locations in memory by id and keeps the ids the user marked as favorite in default
 * SharedPreferences under "location_favorites". The stored set is the lasting record: create
 * merges it into freshly loaded locations, save rewrites it from a location's flag, and
 * getFavoriteIds reads it back.
 */
package com.solrorex.regioapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryLocationRepository implements LocationRepository {

    @NonNull
    private final Map<Long, Location> mLocations;
    @NonNull
    private final SharedPreferences mPreferences;

    public MemoryLocationRepository(@NonNull Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mLocations = new HashMap<>();
    }

    /**
     * A location with the favorite flag adds its id to the stored set; an unflagged location whose
     * id is already stored gets the flag set, so favorites survive a reload. create never removes
     * ids.
     */
    @Override
    public void create(@NonNull Location location) {
        mLocations.put(location.getId(), location);
        Set<String> favorites = getFavorites();
        if (location.isFavorite()) {
            favorites.add(String.valueOf(location.getId()));
            saveFavorites(favorites);
        } else if (favorites.contains(String.valueOf(location.getId()))) {
            location.setIsFavorite(true);
        }
    }

    @Override
    public void create(@NonNull List<Location> locations) {
        for (Location location : locations) {
            create(location);
        }
    }

    /**
     * Unlike create, this also removes the id when the flag is cleared, and it does not touch the
     * map; no id is skipped here, whereas the event repository skips id 0.
     */
    @Override
    public void save(@NonNull Location location) {
        Set<String> favorites = getFavorites();
        if (location.isFavorite()) {
            favorites.add(String.valueOf(location.getId()));
        } else {
            favorites.remove(String.valueOf(location.getId()));
        }
        saveFavorites(favorites);
    }

    @Nullable
    @Override
    public Location findById(@Nullable Long id) {
        if (id != null) {
            for (Location location : mLocations.values()) {
                if (location.getId() == id) {
                    return location;
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public List<Long> getFavoriteIds() {
        // Ids come back parsed from strings in no fixed order.
        Set<String> set = getFavorites();
        List<Long> result = new ArrayList<>();

        for (String item : set) {
            result.add(Long.parseLong(item));
        }

        return result;
    }

    // Copy, since the set returned by SharedPreferences must not be modified.
    @NonNull
    private Set<String> getFavorites() {
        return new HashSet<>(mPreferences.getStringSet("location_favorites", new HashSet<String>()));
    }

    private void saveFavorites(Set<String> favorites) {
        mPreferences.edit().putStringSet("location_favorites", favorites).apply();
    }

    @Nullable
    @Override
    public Location findLocation(long id) {
        return mLocations.get(id);
    }
}
