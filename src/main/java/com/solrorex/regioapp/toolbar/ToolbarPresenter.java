/*
 * Counts the repository's offers that are not yet opened and pushes that count to the toolbar
 * view, both when the view attaches and on each refresh call. It also forwards the view's
 * notification tap to an optional advertisements presenter.
 */
package com.solrorex.regioapp.toolbar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.advertisement.AdvertisementsPresenter;
import com.solrorex.regioapp.model.Offer;
import com.solrorex.regioapp.persistence.OfferRepository;
import com.nhaarman.triad.BasePresenter;

public class ToolbarPresenter extends BasePresenter<ToolbarContainer, ActivityComponent> {

    private final OfferRepository mOfferRepository;

    /**
     * May be null, in which case showAds does nothing; it can be replaced later through
     * setAdvertisementsPresenter.
     */
    @Nullable
    private AdvertisementsPresenter mAdvertisementsPresenter;

    public ToolbarPresenter(OfferRepository offerRepository, @Nullable AdvertisementsPresenter advertisementsPresenter) {
        mOfferRepository = offerRepository;
        mAdvertisementsPresenter = advertisementsPresenter;
    }

    @Override
    protected void onControlGained(@NonNull ToolbarContainer container, @NonNull ActivityComponent scope) {
        super.onControlGained(container, scope);
        setNotificationCount();
    }

    public void refresh() {
        setNotificationCount();
    }

    /**
     * Walks every offer on each call; e.g. 5 offers with 2 opened gives "3" and a visible badge,
     * while a count of 0 hides the badge.
     */
    private void setNotificationCount() {
        int count = 0;

        for (Offer offer : mOfferRepository.getOffers()) {
            if (!offer.isOpened()) {
                count++;
            }
        }

        // Without an attached view the count is dropped, and onControlGained recounts once a view
        // attaches.
        if (container().isPresent()) {
            ToolbarContainer container = container().get();
            container.setNotificationCount(String.valueOf(count));
            container.shouldNotificationBeVisible(count != 0);
        }
    }

    public void showAds() {
        if (mAdvertisementsPresenter != null) {
            mAdvertisementsPresenter.show();
        }
    }

    public void setAdvertisementsPresenter(@Nullable AdvertisementsPresenter advertisementsPresenter) {
        mAdvertisementsPresenter = advertisementsPresenter;
    }
}
