/*
 * Serves as the base of the map-ready callbacks. It holds a route and waypoint captured at
 * construction, which subclasses read when onMapReady fires, and leaves onMapReady for them to
 * implement.
 */
package com.solrorex.regioapp.routes.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.model.Waypoint;

/**
 * Abstract parent object for all map ready listeners.
 */
public abstract class OnMapReadyAbstract implements OnMapReadyCallback{
	/**
	 * Both stay null when the no-argument constructor is used; the route-only constructor leaves
	 * mWaypoint null.
	 */
	protected Route mRoute;
	protected Waypoint mWaypoint;
	protected final int MINIMAL_ZOOM_LEVEL = 14;
	protected final int MAX_ZOOM_LEVEL = 19;

	public OnMapReadyAbstract() {
	}

	public OnMapReadyAbstract( final Route route) {
		mRoute = route;
	}

	public OnMapReadyAbstract( final Route route, final Waypoint waypoint) {
		mRoute = route;
		mWaypoint = waypoint;
	}

	@Override
	public abstract void onMapReady( final GoogleMap googleMap);

}
