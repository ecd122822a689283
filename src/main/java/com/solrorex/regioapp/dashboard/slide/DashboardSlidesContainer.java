/*
 * Container side of the slide pager: the presenter hands it the full list of slides to page
 * through.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Slide;
import com.nhaarman.triad.Container;

import java.util.List;

public interface DashboardSlidesContainer extends Container {

    void setSlides(@NonNull List<Slide> slides);
}
