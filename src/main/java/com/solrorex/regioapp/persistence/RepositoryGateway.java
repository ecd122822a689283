package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;

/**
 * Gives access to every repository. Each getter is non-null and returns the same instance every
 * time, so state is shared among callers.
 */
public interface RepositoryGateway {

    /**
     * Returns the slide repository.
     * @return The slide repository.
     */
    @NonNull
    SlideRepository slideRepository();

    /**
     * Returns the location group repository.
     * @return The location group repository.
     */
    @NonNull
    LocationGroupRepository locationGroupRepository();

    /**
     * Returns the event repository.
     * @return The event repository.
     */
    @NonNull
    EventRepository eventRepository();

    /**
     * Returns the location repository.
     * @return The location repository.
     */
    @NonNull
    LocationRepository locationRepository();

    /**
     * Returns the Offers repository.
     * @return The Offers repository.
     */
    @NonNull
    OfferRepository offerRepository();

    /**
     * Returns the hotspot repository.
     * @return The hotspot repository.
     */
    @NonNull
    HotspotRepository hotspotRepository();

    /**
     * Returns the Route repository.
     * @return The Route repository.
     */
    @NonNull
    RouteRepository routeRepository();

    /**
     * Returns the app menu repository.
     */
    @NonNull
    AppMenuRepository appMenuRepository();
}
