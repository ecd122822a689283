/*
 * The view-side contract for the offers list: set the offers, show or hide the view, open one
 * offer, or report that there are none.
 */
package com.solrorex.regioapp.advertisement;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Offer;
import com.nhaarman.triad.Container;

import java.util.List;

public interface AdvertisementsContainer extends Container {

    void setOffers(List<Offer> offers);

    void show(@NonNull Offer offer);

    void show();

    void hide();

    void showNoOffersMessage();
}
