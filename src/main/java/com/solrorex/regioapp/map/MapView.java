/*
 * Container for a screen that shows one location on a map. After inflation it finds the toolbar
 * and the Google Maps MapView and wires the toolbar icon to the activity's back action. The map's
 * lifecycle follows window attachment: onCreate and onResume on attach, onPause and onDestroy on
 * detach. moveTo and addMarker wait for the map through getMapAsync, so callers may call them
 * before the map is ready.
 */
package com.solrorex.regioapp.map;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

/**
 * Shows one location on a map, below a toolbar whose icon goes back.
 */
public class MapView extends RelativeLayoutContainer<MapPresenter, ActivityComponent> implements MapContainer {

    private ToolbarView mToolbar;
    private com.google.android.gms.maps.MapView mMapView;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mToolbar = (ToolbarView) findViewById(R.id.view_toolbar);
        mMapView = (com.google.android.gms.maps.MapView) findViewById(R.id.view_map_mapview);

        mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
            @Override
            public void onToolbarIconClicked() {
                ((Activity) getContext()).onBackPressed();
            }

            @Override
            public void onNotificationIconClicked() {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in the layout editor, where no map can be created.
        if (!isInEditMode()) {
            // Passing null means no saved map state is restored.
            mMapView.onCreate(null);
            mMapView.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching ends the map's lifecycle, and a new attach calls onCreate again.
        mMapView.onPause();
        mMapView.onDestroy();
    }

    @Override
    public void setTitle(@Nullable String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void moveTo(final double latitude, final double longitude) {
        // The camera jumps without animation once the map is ready. Each call registers its own
        // callback.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
        });
    }

    @Override
    public void addMarker(final double latitude, final double longitude, final String title) {
        // Each call adds another marker, and earlier markers stay on the map.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title));
            }
        });
    }
}
