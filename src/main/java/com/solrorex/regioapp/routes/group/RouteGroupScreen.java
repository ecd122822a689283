/*
 * Describes the route-group screen: which layout to inflate and which presenter drives each view
 * id inside it. The shared drawer, toolbar and advertisement presenters come from the application
 * component, while the route list gets a new RouteGroupPresenter built around this screen's route
 * group.
 */
package com.solrorex.regioapp.routes.group;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.RouteGroup;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class RouteGroupScreen extends Screen<ApplicationComponent> {

    private final RouteGroup mRouteGroup;

    public RouteGroupScreen(RouteGroup routeGroup) {
        mRouteGroup = routeGroup;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_routegroups;
    }

    @Override
    @NonNull
    protected Presenter<?, ?> createPresenter(int viewId) {
        BasePresenter result;
        // The presenter is chosen by matching the view id; any id not listed here throws, so a new
        // container view in the layout needs its own branch.
        if      (viewId == R.id.view_drawer               ) { result = getApplicationComponent().drawerPresenter(); }
        else if (viewId == R.id.view_toolbar              ) { result = getApplicationComponent().toolbarPresenter(); }
        else if (viewId == R.id.view_advertisements_view  ) { result = getApplicationComponent().advertisementsPresenter(); }
        else if (viewId == R.id.view_routegoups           ) { result = new RouteGroupPresenter(getApplicationComponent().getApiFactory().getRouteApi(), getApplicationComponent().triad(), getApplicationComponent().getRepositoryGateway().routeRepository(), mRouteGroup); }
        else { throw new IllegalStateException("Oops " + viewId); }
        return result;
    }
}
