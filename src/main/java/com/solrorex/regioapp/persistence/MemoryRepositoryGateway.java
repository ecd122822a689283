/*
 * Bundles the eight repositories behind one object: the constructor receives each ready-made
 * repository and every accessor returns that same instance on each call, so all callers share one
 * set of data. The gateway creates nothing itself and keeps no state beyond these references.
 */
package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;

public class MemoryRepositoryGateway implements RepositoryGateway {

    @NonNull
    private final SlideRepository mSlideRepository;

    @NonNull
    private final LocationGroupRepository mLocationGroupRepository;

    @NonNull
    private final EventRepository mEventRepository;

    @NonNull
    private final LocationRepository mLocationRepository;

    @NonNull
    private final OfferRepository mOfferRepository;

    @NonNull
    private final HotspotRepository mHotspotRepository;

    @NonNull
    private final RouteRepository mRouteRepository;

    @NonNull
    private final AppMenuRepository mAppMenuRepository;

    /**
     * A MemoryEventRepository stores event locations in the location repository it was built with;
     * pass that same instance here as locationRepository, or those locations will not be found
     * through locationRepository(). Nothing here checks that.
     */
    public MemoryRepositoryGateway(@NonNull SlideRepository slideRepository, @NonNull LocationGroupRepository locationGroupRepository, @NonNull EventRepository eventRepository, @NonNull LocationRepository locationRepository, @NonNull OfferRepository offerRepository, @NonNull HotspotRepository hotspotRepository, @NonNull RouteRepository routeRepository, @NonNull AppMenuRepository appMenuRepository) {
        mSlideRepository = slideRepository;
        mLocationGroupRepository = locationGroupRepository;
        mEventRepository = eventRepository;
        mLocationRepository = locationRepository;
        mOfferRepository = offerRepository;
        mHotspotRepository = hotspotRepository;
        mRouteRepository = routeRepository;
        mAppMenuRepository = appMenuRepository;
    }

    /**
     * Accessors only return the stored references; no lazy creation or copying happens.
     */
    @NonNull
    @Override
    public SlideRepository slideRepository() {
        return mSlideRepository;
    }

    @NonNull
    @Override
    public LocationGroupRepository locationGroupRepository() {
        return mLocationGroupRepository;
    }

    @NonNull
    @Override
    public EventRepository eventRepository() {
        return mEventRepository;
    }

    @NonNull
    @Override
    public LocationRepository locationRepository() {
        return mLocationRepository;
    }

    @NonNull
    @Override
    public OfferRepository offerRepository() {
        return mOfferRepository;
    }

    @NonNull
    @Override
    public HotspotRepository hotspotRepository() {
        return mHotspotRepository;
    }

    @NonNull
    @Override
    public RouteRepository routeRepository() {
        return mRouteRepository;
    }

    @NonNull
    @Override
    public AppMenuRepository appMenuRepository() {
        return mAppMenuRepository;
    }
}
