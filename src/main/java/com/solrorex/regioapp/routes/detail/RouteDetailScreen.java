/*
 * Describes the route detail screen: its layout and the presenter for each child view inside it.
 * The toolbar and advertisement presenters come from the application component. A new route detail
 * presenter is built for the held route on each request, using the component's route API and its
 * Triad instance.
 */
package com.solrorex.regioapp.routes.detail;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Route;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class RouteDetailScreen extends Screen<ApplicationComponent> {

    private final Route mRoute;

    public RouteDetailScreen(Route route) {
        mRoute = route;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_route_detail;
    }

    @Override
    protected
    @NonNull
    Presenter<?, ?> createPresenter(int resId) {
        // Only three view ids are mapped, and any other id in the layout that asks for a presenter
        // fails fast.
        switch (resId) {
            case R.id.view_toolbar:
                return getApplicationComponent().toolbarPresenter();
            case R.id.view_advertisements_view:
                return getApplicationComponent().advertisementsPresenter();
            case R.id.view_routedetail:
                return new RouteDetailPresenter(mRoute, getApplicationComponent().getApiFactory().getRouteApi(),
                        getApplicationComponent().triad());
            default:
                throw new IllegalStateException("Oops " + resId);
        }
    }

}
