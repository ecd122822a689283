package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Location;

import java.util.List;

/**
 * Locations are keyed by numeric id. Favorite ids are kept apart from the locations, so a location
 * created again is marked favorite if its id was saved before.
 */
public interface LocationRepository {

    /**
     * Creates a new location in the repository.
     * @param location The location.
     */
    void create(@NonNull Location location);

    /**
     * Stores multiple locations at once in the repository.
     * @param locations The current list of locations.
     */
    void create(@NonNull List<Location> locations);

    /**
     * Stores a change made to a location
     */
    void save(@NonNull Location location);

    /**
     * Returns the location with the given id or null if it doesn't exist
     * @param id The location id.
     */
    @Nullable
    Location findLocation(long id);

    /**
     * Returns the location if it is cached. Null otherwise.
     * @param id The location id.
     */
    @Nullable
    Location findById(@Nullable Long id);

    /**
     * This method returns a list of ids of all locations marked as "Favoriet" by the user.
     * @return The selected Location ids
     */
    @NonNull
    List<Long> getFavoriteIds();
}
