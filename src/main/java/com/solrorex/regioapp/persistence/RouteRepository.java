package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Route;

import java.util.List;

/**
 * Routes are keyed by string id. Saving a route whose id exists replaces it.
 */
public interface RouteRepository {

    /**
     * Saves a Route to the repository.
     */
    void create(@NonNull Route route);

    /**
     * Saves multiple Routes to the repository.
     */
    void create(List<Route> routes);

    /**
     * Returns the route for the given id. If no route exists it returns null.
     */
    @Nullable
    Route findRouteById(String id);
}
