/*
 * Keeps the points-of-interest list given at construction and hands it to its container whenever
 * it gains control of one.
 */
package com.solrorex.regioapp.pois;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.Poi;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

public class PoisListPresenter extends BasePresenter<PoisListContainer, ActivityComponent> {

    private final Triad mTriad;
    private final List<Poi> mPois;

    public PoisListPresenter(List<Poi> pois, Triad triad) {
        mPois = pois;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull final PoisListContainer container, @NonNull ActivityComponent activityComponent) {
        super.onControlGained(container, activityComponent);
        // The same list is pushed on every gain of control, so a newly attached container is
        // filled again.
        container.setPois(mPois);
    }
}
