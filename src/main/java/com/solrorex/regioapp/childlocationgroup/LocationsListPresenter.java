/*
 * Keeps the state of a list screen for one location group and pushes it to whichever
 * LocationsListContainer is attached. Locations can arrive before or after a container attaches,
 * so they are cached and replayed in onControlGained. Until they arrive the container shows its
 * loading indicator. Item clicks come back from the container as Location objects and are
 * forwarded to the registered OnLocationClickListener.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.LocationGroup;
import com.nhaarman.triad.BasePresenter;

import java.util.List;

public class LocationsListPresenter extends BasePresenter<LocationsListContainer, ActivityComponent> {

    @NonNull
    private LocationGroup mLocationGroup;
    /**
     * Null until setLocations runs; onControlGained reads this null to choose the loading
     * indicator over the list.
     */
    @Nullable
    private List<Location> mLocations;
    @Nullable
    private OnLocationClickListener mOnLocationClickListener;

    public LocationsListPresenter(@NonNull LocationGroup locationGroup) {
        mLocationGroup = locationGroup;
    }

    @NonNull
    public LocationGroup getLocationGroup() {
        return mLocationGroup;
    }

    public void setOnLocationClickListener(@Nullable OnLocationClickListener onLocationClickListener) {
        mOnLocationClickListener = onLocationClickListener;
    }

    @Override
    protected void onControlGained(@NonNull final LocationsListContainer container, @NonNull ActivityComponent activityComponent) {
        if (mLocations != null) {
            container.setLocations(mLocations);
        } else {
            container.setRefreshing();
        }

        // Runs in both branches, so the group name is set whether or not locations have loaded.
        container.setLocationGroup(mLocationGroup);
    }

    public void setLocations(@NonNull List<Location> locations) {
        mLocations = locations;

        // Without an attached container the list is only cached, and onControlGained delivers it
        // later.
        if (container().isPresent()) {
            container().get().setLocations(locations);
            container().get().setRefreshingDone();
        }
    }

    public void onLocationClicked(@NonNull Location location) {
        // A click before setOnLocationClickListener fails with a NullPointerException instead of
        // being ignored.
        if (mOnLocationClickListener == null) {
            throw new NullPointerException("No LocationListener available.");
        }

        mOnLocationClickListener.onLocationClicked(location);
    }

    public void setUserLocation(double latitude, double longitude) {
        if (container().isPresent()) {
            container().get().setUserLocation(latitude, longitude);
        }
    }
}
