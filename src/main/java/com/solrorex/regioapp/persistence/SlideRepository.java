/*
 * Contract for storing slides and reading them all back, with inserts of one slide or a list.
 */
package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Slide;

import java.util.List;

public interface SlideRepository {
    @NonNull
    List<Slide> findAll();

    void create(@NonNull List<Slide> slides);

    void create(@NonNull Slide slide);
}
