/*
 * Describes the dashboard screen: its layout, plus a presenter for each child view id in that
 * layout. The drawer, toolbar and advertisement presenters come from the application component.
 * The events, slides and body presenters are built here from the component's repository gateway
 * and its navigation objects. An offer, passed directly or looked up by an id in the launch
 * extras, is shown by the advertisements presenter when that presenter is created.
 */
package com.solrorex.regioapp.dashboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.advertisement.AdvertisementsPresenter;
import com.solrorex.regioapp.dashboard.slide.DashboardSlidesPresenter;
import com.solrorex.regioapp.model.Offer;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class DashboardScreen extends Screen<ApplicationComponent> {

    /**
     * The constructor used decides which is set: at most one of mOffer and mExtras is non-null,
     * and both are null for the no-argument screen.
     */
    @Nullable
    private final Offer mOffer;
    @Nullable
    private final Bundle mExtras;

    public DashboardScreen() {
        mOffer = null;
        mExtras = null;
    }

    public DashboardScreen(@Nullable Offer offer) {
        mOffer = offer;
        mExtras = null;
    }
    public DashboardScreen(@Nullable Bundle extras) {
        mOffer = null;
        mExtras = extras;
    }

    protected int getLayoutResId() {
        return R.layout.view_dashboard;
    }

    @NonNull
    protected Presenter<?, ?> createPresenter(int viewId) {
        Presenter presenter;

        // Each supported view id maps to exactly one presenter.
        if (viewId == R.id.view_drawer) {
            presenter = this.getApplicationComponent().drawerPresenter();
        } else if (viewId == R.id.view_advertisements_view) {
            AdvertisementsPresenter advertisementsPresenter = this.getApplicationComponent().advertisementsPresenter();
            lookupOffer(advertisementsPresenter);
            presenter = advertisementsPresenter;
        } else if (viewId == R.id.view_dashboard_events) {
            presenter = new DashboardEventsPresenter(this.getApplicationComponent().getRepositoryGateway().eventRepository(), this.getApplicationComponent().triad());
        } else if (viewId == R.id.view_dashboard_locationsview) {
            presenter = new DashboardSlidesPresenter(this.getApplicationComponent().getRepositoryGateway().slideRepository(), this.getApplicationComponent().triad());
        } else if (viewId == R.id.view_toolbar) {
            presenter = this.getApplicationComponent().toolbarPresenter();
        } else {
            // The dashboard body id is the last accepted case; any other id throws, so a new child
            // view with a presenter needs its own branch here.
            if (viewId != R.id.view_dashboard_view) {
                throw new IllegalStateException("Can not create presenter for " + viewId);
            }

            presenter = new DashboardPresenter(this.getApplicationComponent().getRepositoryGateway().appMenuRepository(), this.getApplicationComponent().appMenuItemNavigator());
        }

        return presenter;
    }

    private void lookupOffer(AdvertisementsPresenter advertisementsPresenter) {
        // An offer passed in directly takes precedence over any offer id in the extras.
        if(mOffer != null) {
            advertisementsPresenter.show(mOffer);
        } else if (mExtras != null) {
            // A missing key yields the string "null", which is then treated as no offer.
            String offerId = mExtras.getString("offerId", "null");
            if (!offerId.equals("null")) {
                Offer offer = getApplicationComponent().getRepositoryGateway().offerRepository().findOfferById(offerId);
                // An id with no stored offer leaves the advertisements presenter untouched.
                if(offer != null) {
                    advertisementsPresenter.show(offer);
                }
            }
        }
    }
}
