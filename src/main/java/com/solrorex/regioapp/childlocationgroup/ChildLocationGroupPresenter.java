/*
 * Drives a screen that shows the locations of one location group both as a list and on a map. It
 * owns the list and map sub-presenters and registers itself as their click listener. Each time it
 * gains control of a view it hands over both sub-presenters and the group name, then either
 * fetches the group's locations or reuses the ones already held. Fetched locations are stored in
 * the repository, kept in a field and pushed to both pages, and a click on a location in either
 * page opens that location's detail screen.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.LocationApi;
import com.solrorex.regioapp.locationdetail.LocationDetailScreen;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.LocationGroup;
import com.solrorex.regioapp.persistence.LocationRepository;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

public class ChildLocationGroupPresenter extends BasePresenter<ChildLocationGroupContainer,
        ActivityComponent> implements OnLocationClickListener {

    @NonNull
    private final LocationGroup mLocationGroup;
    @NonNull
    private final LocationApi mLocationApi;
    @NonNull
    private final LocationRepository mLocationRepository;

    @NonNull
    private final LocationsListPresenter mLocationsListPresenter;
    @NonNull
    private final LocationsMapPresenter mLocationsMapPresenter;

    @NonNull
    private final Triad mTriad;

    /**
     * Null until a fetch succeeds; a null or empty result counts as missing, so the next control
     * gain fetches again.
     */
    @Nullable
    private List<Location> mLocations;
    private GoogleApiClient mGoogleApiClient;

    public ChildLocationGroupPresenter(@NonNull LocationGroup locationGroup,
                                       @NonNull LocationApi locationApi,
                                       @NonNull LocationRepository locationRepository,
                                       @NonNull LocationsListPresenter locationsListPresenter,
                                       @NonNull LocationsMapPresenter locationsMapPresenter,
                                       @NonNull Triad triad) {
        mLocationGroup = locationGroup;

        mLocationApi = locationApi;
        mLocationRepository = locationRepository;

        mLocationsListPresenter = locationsListPresenter;
        mLocationsMapPresenter = locationsMapPresenter;

        mTriad = triad;

        // Registered once here so clicks from either page reach onLocationClicked, whichever view
        // is attached later.
        mLocationsListPresenter.setOnLocationClickListener(this);
        mLocationsMapPresenter.setOnLocationClickListener(this);
    }

    @Override
    protected void onControlGained(@NonNull final ChildLocationGroupContainer container,
                                   @NonNull ActivityComponent activityComponent) {
        container.setLocationsListPresenter(mLocationsListPresenter);
        container.setLocationsMapPresenter(mLocationsMapPresenter);
        container.setTitle(mLocationGroup.getName());

        // Refetches when nothing usable is held; otherwise the held list is pushed again, since a
        // newly attached view starts without it.
        if (mLocations == null || mLocations.isEmpty()) {
            new RetrieveLocationsTask().execute();
        } else {
            setLocations(mLocations);
        }
    }

    private class RetrieveLocationsTask extends AsyncTask<List<Location>> {

        @Nullable
        @Override
        public List<Location> call() throws ApiException {
            // Locations are persisted before the call returns, so they are in the repository
            // before onSuccess shows them; if the API or the repository throws, nothing is
            // returned and the exception goes to onException.
            List<Location> locations = mLocationApi.getLocations(mLocationGroup.getId()).locations;
            mLocationRepository.create(locations);
            return locations;
        }

        @Override
        protected void onSuccess(@Nullable List<Location> result) {
            // A null result also clears the held list, which forces a new fetch on the next
            // control gain.
            mLocations = result;
            if (result != null) {
                setLocations(result);
            }
        }

        @Override
        protected void onException(@NonNull Exception e) {
            // Failures are only printed: the held list stays unchanged and the pages get no new
            // locations.
            e.printStackTrace();
        }
    }

    /**
     * Both pages receive the same list instance.
     */
    private void setLocations(@NonNull List<Location> locations) {
        mLocationsListPresenter.setLocations(locations);
        mLocationsMapPresenter.setLocations(locations);
    }

    @Override
    public void onLocationClicked(@NonNull Location location) {
        mTriad.goTo(new LocationDetailScreen(location));
    }
}
