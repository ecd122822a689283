/*
 * Keeps offers in memory keyed by string id; update is the same as create, so both insert or
 * replace by id, and queries read the map.
 */
package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Offer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryOfferRepository implements OfferRepository {

    public final Map<String, Offer> mOffers;

    public MemoryOfferRepository() {
        mOffers = new HashMap<>();
    }

    @Override
    public void create(@NonNull Offer offer) {
        mOffers.put(offer.getId(), offer);
    }

    @Override
    public void create(@NonNull List<Offer> offers) {
        for (Offer offer : offers) {
            create(offer);
        }
    }

    @Override
    public void update(@NonNull Offer offer) {
        create(offer);
    }

    @Override
    public void update(@NonNull List<Offer> offers) {
        create(offers);
    }

    @Nullable
    @Override
    public Offer findOfferById(String id) {
        return mOffers.get(id);
    }

    @NonNull
    @Override
    public List<Offer> findOffersByHotspotId(String id) {
        // Scans every offer and keeps those whose hotspot id equals the given one; result order is
        // not fixed.
        List<Offer> offers = new ArrayList<>();
        for (Offer offer : mOffers.values()) {
            if (offer.getHotspotId().equals(id)) {
                offers.add(offer);
            }
        }
        return offers;
    }

    @NonNull
    @Override
    public List<Offer> getOffers() {
        // Returns a new list, so callers can change it without touching the map.
        return new ArrayList<>(mOffers.values());
    }

    @Override
    public int count() {
        // Counts distinct ids, so offers created twice with one id count once.
        return mOffers.size();
    }
}
