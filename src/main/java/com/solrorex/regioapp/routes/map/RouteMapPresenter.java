/*
 * Keeps the route the screen was opened with and, separately, a route with loaded waypoints that
 * arrives later. The waypoint route reaches the view by whichever happens second: it is set, or
 * the container gains control. onControlGained replays a route that was set while no container was
 * attached. setRouteWithWaypoints pushes it at once if a container is present.
 */
package com.solrorex.regioapp.routes.map;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.Route;
import com.nhaarman.triad.BasePresenter;

/**
 * Presenter to manage a routes' map.
 */
public class RouteMapPresenter extends BasePresenter< RouteMapContainer, ActivityComponent> {

	@NonNull
	private final Route mRoute;
	private Route mRouteWithWaypoints;

	public RouteMapPresenter( @NonNull final Route route) {
		mRoute = route;
	}

	@Override
	public void onControlGained( @NonNull final RouteMapContainer container, @NonNull final ActivityComponent activityComponent) {
		super.onControlGained( container, activityComponent);

		// Skipped while the waypoint route has not arrived yet; setRouteWithWaypoints then
		// delivers it.
		if( mRouteWithWaypoints != null)
			container.initMapViewManager( mRouteWithWaypoints);
	}

	public void setRouteWithWaypoints( final Route routeWithWaypoints) {
		mRouteWithWaypoints = routeWithWaypoints;
		if( container().isPresent())
			container().get().initMapViewManager( routeWithWaypoints);
	}

	public Route getRoute() {
		return mRoute;
	}

}
