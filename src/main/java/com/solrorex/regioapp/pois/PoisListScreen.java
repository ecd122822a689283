/*
 * Inflates the points-of-interest list layout and supplies a presenter for each child view id,
 * passing the list it was created with to the list presenter.
 */
package com.solrorex.regioapp.pois;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Poi;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

import java.util.List;

public class PoisListScreen extends Screen<ApplicationComponent> {

    private final List<Poi> mPois;

    public PoisListScreen(List<Poi> pois) {
        mPois = pois;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_pois_list;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int viewId) {
        // The drawer, advertisements and toolbar ids get their presenters from the application
        // component. Any other id, including the list itself, gets a new PoisListPresenter built
        // from this screen's list. For example, R.id.view_toolbar yields toolbarPresenter().
        return viewId == R.id.view_drawer ? getApplicationComponent().drawerPresenter() :
                viewId == R.id.view_advertisements_view ? getApplicationComponent().advertisementsPresenter() :
                        viewId == R.id.view_toolbar ? getApplicationComponent().toolbarPresenter() :
                                new PoisListPresenter(mPois, getApplicationComponent().triad());
    }

}
