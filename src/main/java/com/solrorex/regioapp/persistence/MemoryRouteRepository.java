/*
 * Stores routes in memory keyed by string id and looks them up by id.
 */
package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryRouteRepository implements RouteRepository {

    public final Map<String, Route> mRoutes;

    public MemoryRouteRepository() {
        mRoutes = new HashMap<>();
    }

    @Override
    public void create(@NonNull Route route) {

        // A route whose id is already stored replaces the older one.
        mRoutes.put(route.getId(), route);
    }

    @Override
    public void create(List<Route> routes) {
        for (Route route : routes) {
            create(route);
        }
    }

    @Nullable
    @Override
    public Route findRouteById(String id) {
        // Returns null for an id that was never stored.
        return mRoutes.get(id);
    }
}
