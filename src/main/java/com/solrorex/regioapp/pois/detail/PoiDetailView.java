/*
 * Android layout view for the poi detail screen, bound to a PoiDetailPresenter through Triad's
 * RelativeLayoutContainer.
 */
package com.solrorex.regioapp.pois.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.solrorex.regioapp.ActivityComponent;
import com.nhaarman.triad.RelativeLayoutContainer;

public class PoiDetailView extends RelativeLayoutContainer<PoiDetailPresenter, ActivityComponent> implements PoiDetailContainer {
    /**
     * Android calls the two-argument constructor when it inflates the view from an XML layout.
     */
    public PoiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
