/*
 * Drives the detail view for one offer. The constructor looks up the offer's location in the local
 * repository once, and onControlGained copies the offer's fields into each container that
 * attaches. Clicks passed on from the view either reveal the action code, at most once per
 * presenter, or open the location's screen. If the repository had no copy of the location, a
 * background task fetches it from the API, stores it and then navigates to it. showLoader and
 * hideLoader surround that fetch, and the click and loader methods check that a container is
 * attached before using it.
 */
package com.solrorex.regioapp.advertisement;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.HotspotApi;
import com.solrorex.regioapp.api.LocationApi;
import com.solrorex.regioapp.api.OfferMark;
import com.solrorex.regioapp.locationdetail.LocationDetailScreen;
import com.solrorex.regioapp.model.Hotspot;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.Offer;
import com.solrorex.regioapp.persistence.LocationRepository;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdvertisementPresenter extends BasePresenter<AdvertisementContainer, ActivityComponent> {

    private final Offer mOffer;
    private final LocationRepository mLocationRepository;
    private final LocationApi mLocationApi;
    private final HotspotApi mHotspotApi;
    private final Triad triad;
    /**
     * This is null when the repository held no copy of the offer's location; a location click then
     * fetches the location over the network instead.
     */
    private final Location mLocation;
    /**
     * Remembers that the code was revealed, so onControlGained can show it again when a view
     * attaches later.
     */
    private boolean mCodeIsVisible = false;

    public AdvertisementPresenter(Triad triad, Offer advertisement, LocationRepository locationRepository, LocationApi locationApi, HotspotApi hotspotApi) {
        this.triad = triad;
        mOffer = advertisement;
        mLocationRepository = locationRepository;
        mLocationApi = locationApi;
        mHotspotApi = hotspotApi;

        // Resolved only once. A location fetched later by RetrieveLocationTask goes into the
        // repository, not this final field, so each click made without a cached copy starts a new
        // fetch.
        mLocation = mLocationRepository.findById(mOffer.getLocationId());


    }

    @Override
    protected void onControlGained(@NonNull AdvertisementContainer container, @NonNull ActivityComponent activityComponent) {
        super.onControlGained(container, activityComponent);

        // The container passed in is used directly here. The expiry stamp goes to the banner,
        // which the view makes invisible when the stamp is null.
        container.setTitle(mOffer.getTitle());
        container.setTagline(mOffer.getTagline());
        container.setDescription(mOffer.getDescription());
        container.setImage(mOffer.getBannerImageUrl());
        container.setBannerText(mOffer.getTillStamp());

        if (container().isPresent()) {
            // hideLocation is only called when the offer has no location id, and the view then
            // hides the link only if the location it is given is also null.
            if (mOffer.getLocationId() == null)
                container.hideLocation(mLocation);
            // Sets up the switcher's two children and resets it to the prompt text, so this must
            // run before the code is shown below, or the prompt would overwrite it.
            container.setupActionCodeView();
        }

        // Shows the code again when a view attaches after the code has already been revealed.
        if (mCodeIsVisible)
            container.showAdvertisementCode(mOffer.getCode());
    }

    public void onViewAdvertisementCodeClicked() {
        if (!container().isPresent())
            return;

        // Repeated clicks are ignored, so the switcher does not animate the same code in a second
        // time.
        if (mCodeIsVisible)
            return;

        mCodeIsVisible = true;

        container().get().showAdvertisementCode(mOffer.getCode());
    }

    public void onViewAdvertisementLocationClicked() {
        // With a cached location the screen changes at once. Otherwise the loader stays visible
        // while RetrieveLocationTask fetches the location, and only the task's failure path hides
        // it again.
        if (mLocation != null) {
            showLoader();
            goToLocation(mLocation);
        } else {
            showLoader();
            new RetrieveLocationTask().execute();

        }

    }

    public void showLoader() {
        if (!container().isPresent())
            return;
        container().get().setRefreshing();
    }

    public void hideLoader() {
        if (!container().isPresent())
            return;
        container().get().setRefreshingDone();
    }


    /**
     * Navigates through Triad to the detail screen for the given location.
     */
    private void goToLocation(Location location) {
        triad.goTo(new LocationDetailScreen(location));
    }

    /**
     * Fetches the offer's location by its id, saves it to the local repository and then navigates
     * to it.
     */
    private class RetrieveLocationTask extends AsyncTask<Location> {

        @Nullable
        @Override
        public Location call() throws Exception {
            Thread.sleep(2000);

            // The API response wraps the location. It is stored locally before being returned, so
            // a later findById for this id can find it.
            Location location = mLocationApi.findById(mOffer.getLocationId()).location;
            mLocationRepository.create(location);
            return location;
        }

        @Override
        protected void onSuccess(@Nullable Location location) {
            goToLocation(location);

        }

        @Override
        protected void onException(@NonNull Exception error) {
            // Logs the failure and clears the loader so the view can be used again; no navigation
            // takes place.
            error.printStackTrace();
            hideLoader();
        }
    }

    private class MarkAsUsedTask extends AsyncTask<Void> implements Callback<OfferMark> {

        private final Offer offerToMark;

        public MarkAsUsedTask(Offer offer) {
            offerToMark = offer;
        }

        @Nullable
        @Override
        public Void call() throws ApiException {

            mHotspotApi.markOffer(offerToMark.getId(), OfferMark.USED, this);
            return null;
        }

        @Override
        public void success(OfferMark offerMark, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
        }

        @Override
        public void onSuccess(@Nullable Void aVoid) {

        }

        @Override
        protected void onException(@NotNull Exception e) {
            super.onException(e);
            e.printStackTrace();
        }
    }

    private class UpdateActionCodeTask extends AsyncTask<List<Hotspot>> {

        @Nullable
        @Override
        public List<Hotspot> call() throws Exception {


            return new ArrayList<>();
        }

        @Override
        public void onException(@NonNull Exception error) {
            hideLoader();
        }
    }
}
