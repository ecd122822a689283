/*
 * Keeps slides in memory keyed by id and returns them all as a list.
 */
package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Slide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemorySlideRepository implements SlideRepository {

    @NonNull
    private final Map<Long, Slide> mSlides;

    public MemorySlideRepository() {
        mSlides = new HashMap<>();
    }

    @Override
    public void create(@NonNull Slide slide) {
        // A later slide with the same id replaces the earlier one, so findAll yields one slide per
        // id.
        mSlides.put(slide.getId(), slide);
    }

    @Override
    public void create(@NonNull List<Slide> slides) {
        for (Slide slide : slides) {
            create(slide);
        }
    }

    @NonNull
    @Override
    public List<Slide> findAll() {
        // New list in map iteration order, not insertion order.
        return new ArrayList<>(mSlides.values());
    }
}
