/*
 * Draws a route and its waypoint markers on a Google MapView, and moves the camera when the map
 * loads, when the user taps and when the location changes. Each drawing or camera action is
 * wrapped in a small OnMapReadyAbstract subclass passed to getMapAsync, so it runs once the map is
 * available. The OnMapChangedListener queued by the constructor stores the GoogleMap in a field,
 * and onLocationChanged and moveToRoute then use that field directly. The follow-user and
 * zoom-to-user-and-waypoint flags are state shared between the public methods, the tap listeners
 * and onLocationChanged. Public setters return this so calls chain, as in
 * setRoute(route).showRoute().
 */
package com.solrorex.regioapp.routes.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Node;
import com.solrorex.regioapp.model.Path;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.model.Waypoint;

/**
 * Manages a MapView. Including the drawing of routes, behaviour on GPS location changes, markers, etc.
 */
public class MapViewManager implements LocationListener {
	/**
	 * Waypoint the user is currently at; while null the route callback takes its
	 * no-current-waypoint branch, and zoomToLocationAndCurrentWaypoint reads its node, so it must
	 * be set before that framing runs.
	 */
	private Waypoint mCurrentWaypoint;
	/**
	 * Holds the three navigation colors loaded in the constructor: index 0 for finished path, 1
	 * for the current leg, 2 for what remains.
	 */
	private int[]  mColors = new int[0];
	/**
	 * Null until the constructor's map-ready callback runs; isGoogleMapReady checks it so
	 * onLocationChanged never touches the camera before then.
	 */
	private GoogleMap googleMap;
	private MapView      mMapView;
	private Route        mRoute;
	/**
	 * When true, each location update pans the camera to the user; map taps clear it and the
	 * my-location button sets it.
	 */
	private boolean      mFollowUser            = false;
	/**
	 * One-shot flag: the next location update frames the user and current waypoint together, then
	 * clears it.
	 */
	private boolean      zoomToUserAndWaypoint = false;


	private final Context mContext;

	/**
	 * Throws IllegalArgumentException before any field is set if the color resource does not hold
	 * exactly three entries, so the index lookups in OnMapReadyToShowRoute stay in range.
	 */
	public MapViewManager( @NonNull final MapView mapView, final Context context, @NonNull final Route route) {
		// test colors to make sure it's actually an array of 3
		int[] colors = context.getResources().getIntArray( R.array.navigationcolors);
		if( colors.length != 3) {
			throw new IllegalArgumentException( "colors should be 3 long");
		}
		mRoute = route;
		mMapView = mapView;
		mColors = colors;
		mContext = context;
		mMapView.getMapAsync( new OnMapChangedListener());
	}

	public MapViewManager setRoute(final Route route) {
		mRoute = route;
		return this;
	}

	/**
	 * The route callback starts by clearing the map, which also removes markers, so the marker
	 * callback is queued after it.
	 */
	public MapViewManager showRoute() {
		drawRoute();
		drawWaypointMarkers();
		return this;
	}

	/**
	 * The location dot is enabled inside a map callback, while the flag is set right away and
	 * governs how later location updates move the camera.
	 */
	public MapViewManager showMyPosition( final boolean followUser) {
		setFollowUser(followUser);
		mMapView.getMapAsync( new OnMapReadyToUserPosition());
		return this;
	}

	/**
	 * Pans with animation to the waypoint's node and keeps the current zoom.
	 */
	public MapViewManager goToNode(Waypoint waypoint) {
		mMapView.getMapAsync( new OnMapReadyForZoomToWaypoint( waypoint));
		return this;
	}


	private void drawRoute() {
		// The callback gets the route, waypoint and color references held at this moment, so a
		// later setRoute or setCurrentWaypoint call does not change a drawing already queued.
		mMapView.getMapAsync( new OnMapReadyToShowRoute( mRoute, mCurrentWaypoint, mColors));
	}

	/**
	 * Fits every waypoint node on screen with a running min and max of latitude and longitude,
	 * starting from the first node. Example: nodes (52.0, 5.0) and (52.1, 4.9) give south-west
	 * (52.0, 4.9) and north-east (52.1, 5.0). An empty waypoint list leaves the camera alone. It
	 * uses googleMap directly, so it runs from onMapReady.
	 */
	private MapViewManager moveToRoute() {
		if( !mRoute.getWaypoints().isEmpty()) {
			final Node firstNode = mRoute.getWaypoints().get(0).getNode();
			double southWestLat = firstNode.getLat();
			double southWestLng = firstNode.getLng();
			double northEastLat = firstNode.getLat();
			double northEastLng = firstNode.getLng();
			for( Waypoint waypoint : mRoute.getWaypoints() ) {
				Node node = waypoint.getNode();

				southWestLat = (southWestLat < node.getLat()) ? southWestLat : node.getLat();
				southWestLng = (southWestLng < node.getLng()) ? southWestLng : node.getLng();

				northEastLat = (northEastLat > node.getLat()) ? northEastLat : node.getLat();
				northEastLng = (northEastLng > node.getLng()) ? northEastLng : node.getLng();
			}

			LatLngBounds ltlnBound = new LatLngBounds( new LatLng( southWestLat, southWestLng), new LatLng( northEastLat, northEastLng));
			// generates the margin around the bounds and its a hacky way of finding out the amount of pixels based on dpi
			int px = Math.round(100 * (mContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));

			// Padding is 100 scaled by xdpi over the 160 baseline; for example xdpi 320 gives
			// round(100 * 320 / 160) = 200 px around the bounds.
			googleMap.moveCamera( CameraUpdateFactory.newLatLngBounds( ltlnBound, px));
		}
		return this;
	}

	@Override
	public void onLocationChanged( final Location location) {
		// The branches are exclusive and checked in order. An update that arrives before the map
		// is ready only prints, and it leaves the zoom flag set for a later update. Otherwise a
		// pending one-time framing wins over following the user.
		if( !isGoogleMapReady()) {
			System.out.println( "map not rdy");
		}else if( shouldZoomToUserAndCurrentWaypoint()) {
			System.out.println("MapViewManager.onLocationChanged");
			zoomToLocationAndCurrentWaypoint(location);
		} else if( isFollowingUser()) {
			final double lat = location.getLatitude();
			final double lng = location.getLongitude();
			googleMap.animateCamera( CameraUpdateFactory.newLatLng( new LatLng( lat, lng)));

		}
	}

	/**
	 * Clears the flag first so only one update frames both points and later updates fall through
	 * to following. Example: user (52.0, 5.1) and waypoint (52.05, 5.0) give south-west (52.0,
	 * 5.0) and north-east (52.05, 5.1). mCurrentWaypoint must be non-null here.
	 */
	private void zoomToLocationAndCurrentWaypoint(final Location location) {
		setZoomToUserAndCurrentWaypoint(false);
		final double mylng = location.getLongitude();
		final double myLat = location.getLatitude();
		final double waypointLat = mCurrentWaypoint.getNode().getLat();
		final double waypointLng = mCurrentWaypoint.getNode().getLng();

		final double southWestLat = (myLat < waypointLat) ? myLat : waypointLat;
		final double southWestLng = (mylng < waypointLng) ? mylng : waypointLng;

		final double northEastLat = (myLat > waypointLat) ? myLat : waypointLat;
		final double northEastLng = (mylng > waypointLng) ? mylng : waypointLng;

		LatLngBounds ltlnBound = new LatLngBounds( new LatLng( southWestLat, southWestLng), new LatLng( northEastLat, northEastLng));

		// generates the margin around the bounds and its a hacky way of finding out the amount of pixels based on dpi
		int px = Math.round(100 * (mContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));

		// Uses the same dpi-scaled padding as moveToRoute.
		googleMap.moveCamera( CameraUpdateFactory.newLatLngBounds( ltlnBound, px));

	}

	private boolean shouldZoomToUserAndCurrentWaypoint() {
		return zoomToUserAndWaypoint;
	}

	/**
	 * Nothing moves yet: the next onLocationChanged frames the user and current waypoint once, and
	 * updates after that keep panning to the user.
	 */
	public MapViewManager showRouteAndUserPosition() {
		setZoomToUserAndCurrentWaypoint(true);
		setFollowUser( true);
		return this;
	}

	private void setZoomToUserAndCurrentWaypoint(final boolean zoomTo) {
		zoomToUserAndWaypoint = zoomTo;
	}

	public MapViewManager setCurrentWaypoint(final Waypoint currentWaypoint) {
		mCurrentWaypoint = currentWaypoint;
		return this;
	}

	private void drawWaypointMarkers() {
		mMapView.getMapAsync( new OnMapReadyForWaypointMarkers( mRoute));
	}

	/**
	 * Uses the map's own last known location, so it does nothing while the location layer has no
	 * fix.
	 */
	public void goToMyPosition() {
		mMapView.getMapAsync( new OnMapReadyForZoomToMyPosition());
	}

	public boolean isFollowingUser() {
		return mFollowUser;
	}

	public void setFollowUser( final boolean follow) {
		mFollowUser = follow;
	}

	public boolean isGoogleMapReady() {
		return googleMap != null;
	}

	public static final int LINE_WIDTH = 10;

	/**
	 * Queued once by the constructor; its onMapReady hands the map to the whole manager. Tapping
	 * the map stops following. Tapping the my-location button resumes following and returns false,
	 * so the map still does its own centering.
	 */
	private class OnMapChangedListener extends OnMapReadyAbstract implements GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener{
		public OnMapChangedListener() {
		}

		@Override
		public void onMapClick( final LatLng latLng) {
			setFollowUser( false);
		}

		@Override
		public boolean onMyLocationButtonClick() {
			setFollowUser( true);
			return false;
		}

		@Override
		public void onMapReady(final GoogleMap gm ) {
			googleMap = gm;
			googleMap.setMyLocationEnabled( true);
			googleMap.setOnMapClickListener( this);
			googleMap.setOnMyLocationButtonClickListener( this);
			// Frames the whole route as soon as googleMap is set, since moveToRoute depends on it.
			moveToRoute();
		}

	}

	/**
	 * Shows the user's location dot but hides the built-in my-location button.
	 */
	private class OnMapReadyToUserPosition extends OnMapReadyAbstract {
		public OnMapReadyToUserPosition() {
		}

		@Override
		public void onMapReady(final GoogleMap googleMap ) {
			googleMap.setMyLocationEnabled( true);
			googleMap.getUiSettings().setMyLocationButtonEnabled( false);
		}
	}

	/**
	 * Draws the route on the mapview, but also contains the {@link Route} that should be drawn.
	 */
	private static class OnMapReadyToShowRoute extends OnMapReadyAbstract {
		/**
		 * These colors stay 0 if the array is not three long, though the outer constructor already
		 * rejects that case.
		 */
		private int mDoneColor;
		private int mCurrentColor;
		private int mTodoColor;

		public OnMapReadyToShowRoute( final Route route, final Waypoint current, final int[] colors) {
			super( route, current);
			if( colors.length == 3) {
				mDoneColor = colors[0];
				mCurrentColor = colors[1];
				mTodoColor = colors[2];
			}
		}

		private void drawCompleteRoute( final GoogleMap googleMap) {
			PolylineOptions polylineOptions = new PolylineOptions();
			for( Waypoint w : mRoute.getWaypoints()) {
				if( w.getGoingPath() != null) {
					for( Path path : w.getGoingPath().getPath()) {
						polylineOptions.add( new LatLng( path.getLat(), path.getLng()));
					}
				}

				googleMap.addPolyline( polylineOptions.width(LINE_WIDTH).color( mTodoColor));
			}
		}

		@Override
		public void onMapReady( final GoogleMap googleMap ) {
			// Removes earlier lines and markers so a redraw does not stack on an old one.
			googleMap.clear();
			if( mWaypoint == null) {
				drawCompleteRoute( googleMap);
			} else {
				PolylineOptions polylineOptions = new PolylineOptions();
				if( mWaypoint != null) {
					for (Waypoint waypoint : mRoute.getWaypoints()) {
						if (waypoint.getOrder() >= mWaypoint.getOrder()) {
							break;
						}
						if (waypoint.getGoingPath() != null) {
							for (Path path : waypoint.getGoingPath().getPath()) {
								polylineOptions.add(new LatLng(path.getLat(), path.getLng()));
							}
						}
					}
					googleMap.addPolyline(polylineOptions.width(LINE_WIDTH).color(mDoneColor));

					polylineOptions = new PolylineOptions();
					if (mWaypoint.getGoingPath() != null) {
						for (Path path : mWaypoint.getGoingPath().getPath()) {
							polylineOptions.add(new LatLng(path.getLat(), path.getLng()));
						}
						// The current-color line is added only when the current waypoint has a
						// going path.
						googleMap.addPolyline(polylineOptions.width(LINE_WIDTH).color(mCurrentColor));
					}
				}
				polylineOptions = new PolylineOptions();
				for (Waypoint todoWaypoint : mRoute.getWaypoints()) {
					if (mWaypoint == null || todoWaypoint.getOrder() > mWaypoint.getOrder()) {
						if (todoWaypoint.getGoingPath() != null) {
							for (Path path : todoWaypoint.getGoingPath().getPath()) {
								polylineOptions.add(new LatLng(path.getLat(), path.getLng()));
							}
						}
					}
					googleMap.addPolyline(polylineOptions.width(LINE_WIDTH).color(mTodoColor));
				}
			}
		}
	}

	private static class OnMapReadyForZoomToMyPosition extends OnMapReadyAbstract {

		public OnMapReadyForZoomToMyPosition() {
		}

		@Override
		public void onMapReady( final GoogleMap googleMap ) {
			// Null when the location layer has no fix yet, in which case the camera stays put.
			final Location myLocation = googleMap.getMyLocation();
			if( myLocation != null) {
				double lat = myLocation.getLatitude();
				double lng = myLocation.getLongitude();
				googleMap.animateCamera( CameraUpdateFactory.newLatLng( new LatLng( lat, lng)));
			}
		}
	}

	private static class OnMapReadyForZoomToWaypoint extends OnMapReadyAbstract {
		private final Waypoint mWaypoint;

		public OnMapReadyForZoomToWaypoint( final Waypoint waypoint) {
			mWaypoint = waypoint;
		}

		@Override
		public void onMapReady( final GoogleMap googleMap ) {
			final double lat = mWaypoint.getNode().getLat();
			final double lng = mWaypoint.getNode().getLng();
			googleMap.animateCamera( CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
		}
	}

	/**
	 * An inner class rather than static because inflating the marker layout needs the outer
	 * mContext.
	 */
	private class OnMapReadyForWaypointMarkers extends OnMapReadyAbstract {

		public OnMapReadyForWaypointMarkers( final Route route) {
			super( route);
		}

		@Override
		public void onMapReady( final GoogleMap googleMap) {
			// One MarkerOptions is reused; addMarker reads its values at each call, so each marker
			// gets that iteration's position, icon and title.
			MarkerOptions markerOptions = new MarkerOptions();
			for( Waypoint waypoint : mRoute.getWaypoints()) {
				BitmapDescriptor bitmapDescriptor = getBitmapForWaypoint( waypoint);
				Node node = waypoint.getNode();
				markerOptions.position( new LatLng( node.getLat(), node.getLng()));
				markerOptions.icon( bitmapDescriptor);
				markerOptions.title( node.getLabel());
				googleMap.addMarker( markerOptions);
			}
		}

		/**
		 * Renders the marker layout off screen. It inflates the layout with the node's formatted
		 * label and measures it with UNSPECIFIED so it takes its natural size. It then lays it out
		 * and draws it into an ARGB_8888 bitmap of that size. Layout must come before draw, or the
		 * view has no bounds to paint into.
		 */
		private BitmapDescriptor getBitmapForWaypoint( final Waypoint waypoint) {
			final View v = LayoutInflater.from( mContext).inflate( R.layout.view_marker, null);
			final TextView tv = (TextView) v.findViewById( R.id.marker_text_tv);
			tv.setText( waypoint.getNode().getFormattedLabel());
			v.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED));

			v.layout( 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			final Bitmap b = Bitmap.createBitmap( v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas( b);
			v.draw( c);
			return BitmapDescriptorFactory.fromBitmap( b);
		}
	}

}
