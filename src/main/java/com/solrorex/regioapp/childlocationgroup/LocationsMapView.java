/*
 * Shows a group's locations on a Google map. It drives the embedded MapView's lifecycle from
 * window attach and detach. Both zoomToFit and showMarkers request the map asynchronously, and
 * each hands the location list to its own OnMapReadyCallback, which does the work once the map is
 * ready. Marker info-window taps are mapped back to their Location and passed to the presenter.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import butterknife.Bind;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationsMapView extends AdapterRelativeLayoutContainer<LocationsMapPresenter, ActivityComponent> implements LocationsMapContainer {

    @Bind(R.id.view_sublocationgroup_locationsmap_mapview) protected MapView mMapView;

    public LocationsMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationsMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // MapView needs these lifecycle calls forwarded before it shows anything; a null
            // bundle means no saved map state is restored.
            mMapView.onCreate(null);
            mMapView.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unlike attach, this is not guarded by isInEditMode.
        mMapView.onPause();
        mMapView.onDestroy();
    }

    @Override
    public void zoomToFit(@NonNull List<Location> locations) {
        // An empty list skips the map request, since the map callbacks would have nothing to do.
        if (!locations.isEmpty()) {
            mMapView.getMapAsync(new OnMapReadyForZoomCallback(locations));
        }
    }

    @Override
    public void showMarkers(@NonNull List<Location> locations) {
        if (!locations.isEmpty()) {
            mMapView.getMapAsync(new OnMapReadyForMarkersCallback(locations));
        }
    }

    /**
     * Static because it only needs its own list and the GoogleMap it is given.
     */
    private static class OnMapReadyForZoomCallback implements OnMapReadyCallback {

        @NonNull
        private final List<Location> mLocations;

        private OnMapReadyForZoomCallback(@NonNull List<Location> locations) {
            mLocations = locations;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            boolean hasPoints = false;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Location location : mLocations) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // Skip locations whose latitude or longitude is (nearly) zero
                if ((latitude > 0.001 || latitude < -0.001) && (longitude > 0.001 || longitude < -0.001)) {

                    // For example, a location at latitude 52.37 and longitude 0.0005 is left out
                    // of the bounds, because its longitude lies within ±0.001.
                    builder.include(new LatLng(latitude, longitude));
                    hasPoints = true;
                }
            }

            // If every location was skipped the builder is empty, so the camera is not moved.
            if (hasPoints) {
                // Padding 0 lets the outermost included points sit right at the map edges.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                googleMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Not static because the click handler needs getPresenter() from the enclosing view.
     */
    private class OnMapReadyForMarkersCallback implements OnMapReadyCallback {

        @NonNull
        private final Map<Marker, Location> mMarkerLocationMap;
        @NonNull
        private final List<Location> mLocations;

        private OnMapReadyForMarkersCallback(@NonNull List<Location> locations) {
            mMarkerLocationMap = new HashMap<>();
            mLocations = locations;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            for (int i = 0; i < mLocations.size(); i++) {
                Location location = mLocations.get(i);

                // Every marker uses the same drawable; unlike zoomToFit, no coordinates are
                // filtered out here.
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
                MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .title(location.getName())
                    .icon(icon);

                Marker marker = googleMap.addMarker(markerOptions);
                mMarkerLocationMap.put(marker, location);
            }

            // The map holds one info-window listener, so each showMarkers call replaces the
            // previous one and only knows the markers it added itself.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Location location = mMarkerLocationMap.get(marker);

                    // A marker added by an earlier showMarkers call is missing from this
                    // callback's map, so tapping its info window removes that marker instead of
                    // reporting a click.
                    if (location == null) {
                        mMarkerLocationMap.remove(marker);
                        marker.remove();
                    } else {
                        getPresenter().onLocationClicked(location);
                    }
                }
            });
        }
    }
}
