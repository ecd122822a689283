/*
 * Drives the route detail view by owning the three child presenters and loading extra route data
 * for them. All three children are built once from the same route and handed to the view each time
 * control is gained, and then two background requests are started. One fetches the route again
 * with its waypoints and the other fetches the route's points of interest. The two results can
 * finish in either order, so each callback stores its own result and merges with the other only if
 * that one is already there.
 */
package com.solrorex.regioapp.routes.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.RouteApi;
import com.solrorex.regioapp.model.Poi;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.routes.detail.navigate.RouteNavigatePresenter;
import com.solrorex.regioapp.routes.detail.overview.RouteOverviewPresenter;
import com.solrorex.regioapp.routes.map.RouteMapPresenter;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

public class RouteDetailPresenter extends BasePresenter<RouteDetailContainer, ActivityComponent> {

    private final Route mRoute;
    private final RouteOverviewPresenter mRouteOverViewPresenter;
    private final RouteMapPresenter mRouteMapPresenter;
    private final RouteNavigatePresenter mRouteNavigatePresenter;
    /**
     * Stays null until the waypoint request succeeds; the POI callback checks it before merging.
     */
    private Route mRouteWithWayPoints;
    private final RouteApi mRouteApi;
    /**
     * Null until the POI request returns a non-null list; the waypoint callback checks it before
     * merging.
     */
    @Nullable
    private List<Poi> mPois;

    /**
     * The children are created here rather than on control gained, so the same instances are
     * handed to the view every time control is regained.
     */
    public RouteDetailPresenter(Route route, RouteApi routeApi, Triad triad) {
        mRoute = route;
        mRouteApi = routeApi;
        mRouteOverViewPresenter = new RouteOverviewPresenter(triad, mRoute);
        mRouteMapPresenter = new RouteMapPresenter(mRoute);
        mRouteNavigatePresenter = new RouteNavigatePresenter(mRoute, triad);
    }

    @Override
    protected void onControlGained(@NonNull RouteDetailContainer control, @NonNull ActivityComponent component) {
        super.onControlGained(control, component);
        control.setRouteOverviewPresenter(mRouteOverViewPresenter);
        control.setRouteMapPresenter(mRouteMapPresenter);
        control.setRouteNavigatePresenter(mRouteNavigatePresenter);

        // Both requests are started again on every control gain, and neither waits for the other
        // to finish.
        requestWaypoints();
        requestPois();
    }

    private void requestWaypoints() {
        new AsyncTask<Route>() {
            @Override
            @Nullable
            public Route call() throws Exception {
                // Uses the id of the route passed in, and keeps only the route part of the API
                // response.
                return mRouteApi.findById(mRoute.getId()).route;
            }

            @Override
            protected void onSuccess(@Nullable Route returnedRoute) {
                // A null result leaves the child presenters with only the route they were built
                // with.
                if (returnedRoute != null) {
                    // We have a result
                    mRouteWithWayPoints = returnedRoute;
                    mRouteMapPresenter.setRouteWithWaypoints(returnedRoute);
                    mRouteNavigatePresenter.setRouteWithWayPoints(returnedRoute);
                    mRouteOverViewPresenter.setRouteWithWayPoints(returnedRoute);

                    // Covers the case where the POIs finished first: they are attached now and the
                    // overview is refreshed. If the POIs are still pending, their callback does
                    // this merge later instead.
                    if (mPois != null) {
                        mRouteWithWayPoints.setPois(mPois);
                        // returnedRoute is the same object as mRouteWithWayPoints, so the overview
                        // sees the POIs attached just above.
                        mRouteOverViewPresenter.updatePresenterValues(returnedRoute);
                    }
                }
            }

        }.execute();
    }

    private void requestPois() {
        new AsyncTask<List<Poi>>() {
            @Override
            @Nullable
            public List<Poi> call() throws Exception {
                return mRouteApi.getRoutesPOIs(mRoute.getId()).getPois();
            }

            @Override
            public void onSuccess(@Nullable List<Poi> pois) {
                // A null list is ignored, and mPois keeps its earlier value.
                if (pois != null) {
                    // We have a result
                    mPois = pois;

                    // Covers the case where the waypoints finished first; otherwise the waypoint
                    // callback attaches the stored list. Only the overview is refreshed; the map
                    // and navigation presenters are not told about POIs here.
                    if (mRouteWithWayPoints != null) {
                        mRouteWithWayPoints.setPois(pois);
                        mRouteOverViewPresenter.updatePresenterValues(mRouteWithWayPoints);
                    }
                }
            }

        }.execute();
    }

    public Route getRoute() {
        return mRoute;
    }
}
