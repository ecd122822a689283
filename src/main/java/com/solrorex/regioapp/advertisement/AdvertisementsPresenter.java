/*
 * Manages the list of offers. Whenever a view attaches, refresh reloads the offers from
 * OfferRepository and gives the container either the list or a no-offers message. An offer passed
 * earlier to show(Offer) is then stamped as opened, displayed once and cleared. viewItem stamps
 * the tapped offer's opened date when it is unopened or due for a reminder, saves it and refreshes
 * the toolbar. Getters expose the repositories, the APIs and the Triad given to the constructor.
 */
package com.solrorex.regioapp.advertisement;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.HotspotApi;
import com.solrorex.regioapp.api.LocationApi;
import com.solrorex.regioapp.api.OfferMark;
import com.solrorex.regioapp.model.Offer;
import com.solrorex.regioapp.persistence.LocationRepository;
import com.solrorex.regioapp.persistence.OfferRepository;
import com.solrorex.regioapp.toolbar.ToolbarPresenter;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.joda.time.LocalDateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdvertisementsPresenter extends BasePresenter<AdvertisementsContainer, ActivityComponent> implements AdvertisementListener {

    /**
     * Replaced as a whole by refresh. viewItem indexes into it by position, so positions must
     * match the list last passed to setOffers.
     */
    private List<Offer> mOffers = new ArrayList<>();
    private final OfferRepository mOfferRepository;
    private final LocationRepository mLocationRepository;
    private final LocationApi mLocationApi;
    private final HotspotApi mHotspotApi;
    private final Triad mTriad;
    private final ToolbarPresenter mToolbarPresenter;
    /**
     * Set by show(Offer) and used up by the next onControlGained, which displays it once.
     */
    @Nullable
    private Offer mSelectedOffer;

    public AdvertisementsPresenter(Triad triad, OfferRepository offerRepository, LocationRepository locationRepository, LocationApi locationApi, HotspotApi hotspotApi, ToolbarPresenter toolbarPresenter) {
        mTriad = triad;
        mOfferRepository = offerRepository;
        mLocationRepository = locationRepository;
        mLocationApi = locationApi;
        mHotspotApi = hotspotApi;
        mToolbarPresenter = toolbarPresenter;
    }

    @Override
    protected void onControlGained(@NonNull AdvertisementsContainer container, @NonNull ActivityComponent activityComponent) {
        // refresh runs first, so the list is current before the selected offer is opened over it.
        refresh();
        if (mSelectedOffer != null) {
            // The opened date is the current local time as ISO-8601 text; the toolbar is refreshed
            // before the offer is displayed.
            mSelectedOffer.setOpenedDate(LocalDateTime.now().toString());
            mToolbarPresenter.refresh();
            container.show(mSelectedOffer);
            // Cleared so that a later attach does not open the same offer again.
            mSelectedOffer = null;

        }

    }


    @Override
    public void hideAd() {
        if (!container().isPresent())
            return;
        AdvertisementsContainer container = container().get();
    }

    @Override
    public void addAdvertisement(Offer offer) {
        // Appends without telling the container, and the next refresh replaces the whole list.
        mOffers.add(offer);
    }

    private Offer buildFakeOffer() {
        return new Offer("0",
                "NL",
                1296L,
                "hotID",
                "http://imagene.youropi.com/de-beiaard-restaurant-enschede-2(p:restaurant,11336)(c:0).jpg",
                "http://imagene.youropi.com/de-beiaard-restaurant-enschede-2(p:restaurant,11336)(c:0).jpg",
                "Flessenkraker!",
                "40% korting",
                "Op flesjes pils 40% korting jonge",
                "Geen code nodig",
                "Van elke zondag",
                "tot elke zondag",
                "Van 21:00",
                "Tot 0:100",
                "");
    }

    /**
     * Accessors for the dependencies given to the constructor.
     */
    public LocationRepository getLocationRepository() {
        return mLocationRepository;
    }

    public LocationApi getLocationApi() {
        return mLocationApi;
    }

    public Triad getTriad() {
        return mTriad;
    }

    public HotspotApi getHotspotApi() {
        return mHotspotApi;
    }

    public void refresh() {
        if (!container().isPresent())
            return;

        // Read again from the repository on every call rather than merged in, so offers added
        // through addAdvertisement are dropped here.
        mOffers = mOfferRepository.getOffers();
        if (mOffers.isEmpty()) {
            container().get().showNoOffersMessage();
        } else {

            container().get().setOffers(mOffers);
        }
    }


    /**
     * Shows the container only if one is attached, but refreshes the toolbar in either case.
     */
    public void show() {
        if (container().isPresent()) container().get().show();
        mToolbarPresenter.refresh();
    }

    /**
     * Only records the offer, which is opened when a view next attaches; passing null cancels a
     * pending selection.
     */
    public void show(@Nullable Offer ad) {
        mSelectedOffer = ad;
    }

    public void viewItem(int selectedAdvertisementPosition) {

        // List.get throws IndexOutOfBoundsException for a position outside the current list.
        Offer offer = mOffers.get(selectedAdvertisementPosition);
        // For example, an offer that is opened and not due returns here with no save and no
        // toolbar refresh, while an unopened one, or one due for a reminder, gets a new opened
        // date.
        if (offer.isOpened() && !offer.shouldBeReminded())
            return;

        offer.setOpenedDate(LocalDateTime.now().toString());
        // Saved so the opened state survives the reload that refresh performs.
        mOfferRepository.update(offer);

        mToolbarPresenter.refresh();
    }

    private class MarkAsViewedTask extends AsyncTask<Void> implements Callback<OfferMark> {

        private final Offer offerToMark;

        public MarkAsViewedTask(Offer offer) {
            offerToMark = offer;
        }

        @Nullable
        @Override
        public Void call() throws ApiException {
            mHotspotApi.markOffer(offerToMark.getId(), OfferMark.VIEWED, this);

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
}
