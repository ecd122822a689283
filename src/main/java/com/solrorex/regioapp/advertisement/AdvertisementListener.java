/*
 * A callback pair for adding an offer or hiding an ad, implemented by AdvertisementsPresenter.
 */
package com.solrorex.regioapp.advertisement;

import com.solrorex.regioapp.model.Offer;

public interface AdvertisementListener {
    public void hideAd();
    public void addAdvertisement(Offer advertisement);

}
