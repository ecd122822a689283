/*
 * Keeps the location list for a map screen and pushes it to whichever LocationsMapContainer is
 * attached. Both onControlGained and setLocations first fit the camera to the list and then add
 * the markers. The list is cached, so a container that attaches later still gets it. Marker taps
 * arrive from the view as Location objects and are forwarded to the registered
 * OnLocationClickListener.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.BasePresenter;

import java.util.List;

public class LocationsMapPresenter extends BasePresenter<LocationsMapContainer, ActivityComponent> {

    @Nullable
    private List<Location> mLocations;
    @Nullable
    private OnLocationClickListener mOnLocationClickListener;

    public void setOnLocationClickListener(@Nullable OnLocationClickListener onLocationClickListener) {
        mOnLocationClickListener = onLocationClickListener;
    }

    @Override
    protected void onControlGained(@NonNull final LocationsMapContainer container, @NonNull ActivityComponent activityComponent) {
        // With no locations cached yet the attached map is left untouched; nothing shows a loading
        // state here.
        if (mLocations != null) {
            container.zoomToFit(mLocations);
            container.showMarkers(mLocations);
        }
    }

    public void setLocations(@NonNull List<Location> locations) {
        mLocations = locations;

        // Each call while a container is attached adds another set of markers through showMarkers.
        if (container().isPresent()) {
            container().get().zoomToFit(locations);
            container().get().showMarkers(locations);
        }
    }

    public void onLocationClicked(@NonNull Location location) {
        // Fails with a NullPointerException if no listener was set before a marker info window is
        // tapped.
        if (mOnLocationClickListener == null) {
            throw new NullPointerException("No LocationListener available.");
        }

        mOnLocationClickListener.onLocationClicked(location);
    }
}
