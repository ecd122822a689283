/*
 * Hosts the MapView and drives it through its lifecycle from window attach and detach. Each route
 * it receives gets a fresh MapViewManager, which draws the route and markers and shows the user's
 * position without following it.
 */
package com.solrorex.regioapp.routes.map;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.Bind;

import com.google.android.gms.maps.MapView;
import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Route;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

import org.jetbrains.annotations.Nullable;

/**
 * Container that just has a Mapview in it. Holds the {@link com.solrorex.regioapp.routes.map.MapViewManager}
 */
public class RouteMapView extends AdapterRelativeLayoutContainer< RouteMapPresenter, ActivityComponent> implements RouteMapContainer{

	@Bind( R.id.view_route_map_mapview)
	protected MapView mMapView;

	private MapViewManager mMapViewManager;
	private static final int ZOOM_LEVEL = 14;

	public RouteMapView( final Context context, @Nullable final AttributeSet attrs) {
		super( context, attrs);
	}

	public RouteMapView( final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
		super( context, attrs, defStyle);
	}

	@Override
	public void initMapViewManager( final Route route) {
		// A new manager is built for each route, and its constructor queues another map-ready
		// listener that frames the route.
		mMapViewManager = new MapViewManager( mMapView, getContext(), route);
		drawRoute( route);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skipped in the layout editor preview, where the map cannot start.
		if( !isInEditMode()) {
			mMapView.onCreate( null);
			mMapView.onResume();
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pauses and then destroys the map, the reverse of the attach steps.
		mMapView.onPause();
		mMapView.onDestroy();
	}

	private void drawRoute( final Route route) {
		mMapViewManager
				.setRoute( route)
				.showRoute()
				.showMyPosition( false);
	}

}
