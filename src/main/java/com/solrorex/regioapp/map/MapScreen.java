/*
 * Screen for the map layout that holds the location to display. The layout's toolbar gets the
 * app's shared toolbar presenter. Every other view gets a new map presenter for that location.
 */
package com.solrorex.regioapp.map;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class MapScreen extends Screen<ApplicationComponent> {

    @NonNull
    private final Location mLocation;

    public MapScreen(@NonNull final Location location) {
        mLocation = location;
    }

    @Override protected int getLayoutResId() {
        return R.layout.view_map;
    }

    @NonNull @Override protected Presenter<?, ?> createPresenter(final int viewId) {
        // The toolbar is matched by its id; any other id, including the map view, falls through to
        // a new MapPresenter.
        if (viewId == R.id.view_toolbar) {
            return getApplicationComponent().toolbarPresenter();
        }

        return new MapPresenter(mLocation);
    }
}
