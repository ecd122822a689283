package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Offer;

import java.util.List;

/**
 * Offers are keyed by string id. update may behave like create, replacing a stored offer whole or
 * adding a new one.
 */
public interface OfferRepository {

    /**
     * Persists an Offer into the repository.
     */
    void create(@NonNull Offer offer);

    /**
     * Persists multiple Offers into the repository.
     */
    void create(@NonNull List<Offer> offers);

    /**
     * Updates an Offer.
     */
    void update(@NonNull Offer offer);

    /**
     * Updates multiple Offers.
     */
    void update(@NonNull List<Offer> offers);

    /**
     * Returns an offer for a given id.
     */
    @Nullable
    Offer findOfferById(String id);

    /**
     * Returns a list of Offers for a given hotspot id.
     */
    @NonNull
    List<Offer> findOffersByHotspotId(String id);

    /**
     * Returns all offers currently in the repository.
     * @return A list of offers.
     */
    @NonNull
    List<Offer> getOffers();

    /**
     * Returns the number of offers in the repository.
     * @return The number of offers.
     */
    int count();
}
