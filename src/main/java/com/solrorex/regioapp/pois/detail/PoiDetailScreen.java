/*
 * Describes the poi detail screen for Triad: which layout it inflates and which presenter each
 * child view in that layout receives.
 */
package com.solrorex.regioapp.pois.detail;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class PoiDetailScreen extends Screen<ApplicationComponent> {
    @Override
    protected int getLayoutResId() {
        return R.layout.view_poi_detail;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int viewId) {
        // Drawer, advertisements and toolbar views reuse presenters from the application
        // component; any other view id, including the detail view itself, gets a fresh
        // PoiDetailPresenter.
        return viewId == R.id.view_drawer ? getApplicationComponent().drawerPresenter() :
                viewId == R.id.view_advertisements_view ? getApplicationComponent().advertisementsPresenter() :
                viewId == R.id.view_toolbar ? getApplicationComponent().toolbarPresenter() :
                        new PoiDetailPresenter();
    }
}
