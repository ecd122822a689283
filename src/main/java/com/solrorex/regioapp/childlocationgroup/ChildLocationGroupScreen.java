/*
 * Supplies the layout for one location group and creates a presenter for each view in that layout
 * that asks for one. Drawer, toolbar and advertisements presenters come from the application
 * component, while the group's own presenter is built with the group, the location API, the
 * location repository, new list and map sub-presenters and the navigation object.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.LocationGroup;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class ChildLocationGroupScreen extends Screen<ApplicationComponent> {

    @NonNull
    private final LocationGroup mLocationGroup;

    public ChildLocationGroupScreen(@NonNull LocationGroup locationGroup) {
        mLocationGroup = locationGroup;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_childlocationgroup;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int viewId) {
        final BasePresenter presenter;

        if (viewId == R.id.view_drawer) {
            presenter = getApplicationComponent().drawerPresenter();
        } else if (viewId == R.id.view_toolbar) {
            presenter = getApplicationComponent().toolbarPresenter();
        } else if (viewId == R.id.view_advertisements_view) {
            presenter = getApplicationComponent().advertisementsPresenter();
        } else if (viewId == R.id.view_childlocationgroup) {
            // Each request for this id builds a new presenter with new sub-presenters, so held
            // locations last only as long as that presenter.
            presenter = new ChildLocationGroupPresenter(mLocationGroup,
                    getApplicationComponent().getApiFactory().getLocationApi(),
                    getApplicationComponent().getRepositoryGateway().locationRepository(),
                    new LocationsListPresenter(mLocationGroup),
                    new LocationsMapPresenter(),
                    getApplicationComponent().triad());
        } else {
            // Any other view id means the layout and this method disagree; throwing keeps the
            // @NonNull result contract instead of returning null.
            throw new Error("Cannot create presenter");
        }

        return presenter;
    }
}
