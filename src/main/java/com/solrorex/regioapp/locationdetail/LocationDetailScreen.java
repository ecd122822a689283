/*
 * Describes the location detail screen: it names the layout to inflate and creates the presenter
 * for each view id in that layout. The drawer, advertisements and toolbar presenters come from the
 * application component. The detail presenter is built new from the screen's Location, the
 * location repository taken from the repository gateway, and the application component's Triad.
 */
package com.solrorex.regioapp.locationdetail;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class LocationDetailScreen extends Screen<ApplicationComponent> {

    @NonNull private final Location mLocation;

    public LocationDetailScreen(@NonNull Location location) {
        mLocation = location;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_locationdetail;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int id) {
        BasePresenter<?, ?> result;

        if (id == R.id.view_drawer) {
            result = getApplicationComponent().drawerPresenter();
        } else if (id == R.id.view_advertisements_view) {
            result = getApplicationComponent().advertisementsPresenter();
        } else if (id == R.id.view_toolbar) {
            result = getApplicationComponent().toolbarPresenter();
        } else if (id == R.id.view_locationdetail) {
            result = new LocationDetailPresenter(
                    mLocation,
                    getApplicationComponent()
                            .getRepositoryGateway()
                            .locationRepository(),
                    getApplicationComponent().triad());
        } else {
            // Any other view id in the layout fails with an Error instead of producing a
            // presenter.
            throw new Error("Cannot create presenter");
        }

        return result;
    }
}
