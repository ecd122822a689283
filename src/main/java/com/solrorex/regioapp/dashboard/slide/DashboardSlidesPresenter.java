/*
 * Feeds the slide pager from the slide repository and holds the last shown page index, so a
 * reattached view can return to it. It also exposes its Triad so that each slide page presenter
 * can navigate.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.persistence.SlideRepository;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

public class DashboardSlidesPresenter extends BasePresenter<DashboardSlidesContainer, ActivityComponent> {

    private final SlideRepository mSlideRepository;

    private final Triad mTriad;

    /**
     * Null until the view first detaches; while it is null, setSlides leaves the pager on its
     * default page.
     */
    @Nullable private Integer mItemPosition;

    public DashboardSlidesPresenter(SlideRepository slideRepository, Triad triad) {
        mSlideRepository = slideRepository;
        mTriad = triad;
    }

    @Override protected void onControlGained(@NonNull DashboardSlidesContainer container, @NonNull ActivityComponent component) {
        // Every gain of control reloads all slides from the repository.
        container.setSlides(mSlideRepository.findAll());
    }

    public Triad getTriad() {
        return mTriad;
    }

    public void setItemPosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    public Integer getItemPosition() {
        return mItemPosition;
    }
}
