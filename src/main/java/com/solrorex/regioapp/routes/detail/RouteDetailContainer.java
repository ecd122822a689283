/*
 * Declares what a route detail view must accept so its presenter can hand over the presenters for
 * the overview, map and navigation pages when it gains control of that view.
 */
package com.solrorex.regioapp.routes.detail;

import com.solrorex.regioapp.routes.detail.navigate.RouteNavigatePresenter;
import com.solrorex.regioapp.routes.detail.overview.RouteOverviewPresenter;
import com.solrorex.regioapp.routes.map.RouteMapPresenter;
import com.nhaarman.triad.Container;

public interface RouteDetailContainer extends Container {

    public void setRouteMapPresenter(RouteMapPresenter routeMapPresenter);

    public void setRouteOverviewPresenter(RouteOverviewPresenter routeOverviewPresenter);

    public void setRouteNavigatePresenter(RouteNavigatePresenter routeNavigatePresenter);

}
