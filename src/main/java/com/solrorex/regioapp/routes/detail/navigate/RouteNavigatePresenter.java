/*
 * Keeps the waypoint route that is delivered after construction and enables the start button on
 * the attached view once that route is set. Clicking start moves Triad to a navigation screen
 * built from that stored route.
 */
package com.solrorex.regioapp.routes.detail.navigate;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.route.NavigationScreen;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

public class RouteNavigatePresenter extends BasePresenter<RouteNavigateContainer, ActivityComponent> {

    private final Triad mTriad;
    private final Route mRoute;
    private Route mRouteWithWayPoints;

    public RouteNavigatePresenter(Route route, Triad triad) {
        mRoute = route;
        mTriad = triad;
    }

    @Override
    public void onControlGained(@NonNull RouteNavigateContainer container, @NonNull ActivityComponent activityComponent) {
        super.onControlGained(container, activityComponent);

        // Replays a route that arrived while no view held control, so a view attached later still
        // gets its start button enabled.
        if (mRouteWithWayPoints != null) {
            setRouteWithWayPoints(mRouteWithWayPoints);
        }
    }

    public void onStartClicked() {
        mTriad.goTo(new NavigationScreen(mRouteWithWayPoints));
    }

    public void setRouteWithWayPoints(Route routeWithWayPoints) {
        mRouteWithWayPoints = routeWithWayPoints;

        // With no view attached, the route is only stored here and applied later in
        // onControlGained.
        if (container().isPresent()) {
            container().get().enableStartButton();
        }
    }
}
