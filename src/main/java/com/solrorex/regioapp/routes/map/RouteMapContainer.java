package com.solrorex.regioapp.routes.map;

import com.solrorex.regioapp.model.Route;
import com.nhaarman.triad.Container;

/**
 * The container interface for the {@link RouteMapView}
 */
public interface RouteMapContainer extends Container {
	void initMapViewManager(final Route route);
}
