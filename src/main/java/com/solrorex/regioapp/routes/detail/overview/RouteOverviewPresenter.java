/*
 * Drives the route overview. On each gain of control it builds four information-row presenters,
 * hands them to the view, and fills them from the waypoint route if one has arrived, otherwise
 * from the base route. A later setRouteWithWayPoints pushes the new route to an attached view and
 * refills the rows. The start and end rows show the first non-empty address, city or label of the
 * first and last waypoint's node. The highlights row shows the POI count, opens the POI list when
 * clicked, and is hidden when the route has no POI list.
 */
package com.solrorex.regioapp.routes.detail.overview;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Node;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.pois.PoisListScreen;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.solrorex.regioapp.view.InformationRowView;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

public class RouteOverviewPresenter extends BasePresenter<RouteOverviewContainer, ActivityComponent> {

    /**
     * The order fixes the row indexes used below: 0 number, 1 start, 2 end, 3 highlights;
     * RouteOverviewView rejects any count other than four.
     */
    private static final int[] INFORMATIONROW_TITLES = new int[]{R.string.route_number, R.string.route_startpoint,
            R.string.route_endpoint, R.string.route_highlights};

    private final Route mRoute;
    private final Triad mTriad;

    private Route mRouteWithWayPoints;
    private InformationRowPresenter[] mPresenters;

    public RouteOverviewPresenter(Triad triad, Route route) {
        mRoute = route;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull RouteOverviewContainer container, @NonNull ActivityComponent activityComponent) {
        super.onControlGained(container, activityComponent);

        // Rows are rebuilt on every gain of control, so their values are refilled below from the
        // chosen route.
        mPresenters = createPresenters(container);
        container.setPresenters(mPresenters);

        Route route;
        if (mRouteWithWayPoints == null) {
            route = mRoute;
        } else {
            route = mRouteWithWayPoints;
        }
        container.setRoute(route);
        updatePresenterValues(route);
    }

    private InformationRowPresenter[] createPresenters(RouteOverviewContainer container) {
        InformationRowPresenter[] presenters = new InformationRowPresenter[INFORMATIONROW_TITLES.length];

        // With four titles this fills slots 0 to 2, leaving slot 3 for the subclass with a click
        // handler.
        for (int i = 0; i < presenters.length - 1; i++) {// Construct all without highlights
            presenters[i] = new InformationRowPresenter(container.getString(INFORMATIONROW_TITLES[i]), "", false);
        }

        // Construct highlights with correct click listener
        presenters[3] = new InformationRowPresenter(container.getString(INFORMATIONROW_TITLES[3]), "", false) {

            @Override
            public void onClick(InformationRowView v) {
                // Opens the POI list of the waypoint route, not the base route.
                mTriad.goTo(new PoisListScreen(mRouteWithWayPoints.getPois()));
            }
        };
        presenters[3].showArrow(true);
        return presenters;
    }

    /**
     * Depending on Waypoints, we will show Start/End location in Information table
     *
     * @param routeWithWayPoints
     */
    public void setRouteWithWayPoints(Route routeWithWayPoints) {
        // Stored so that onControlGained can apply it to a view attached later.
        mRouteWithWayPoints = routeWithWayPoints;

        if (container().isPresent()) {
            container().get().setRoute(routeWithWayPoints);
            updatePresenterValues(routeWithWayPoints);
        }
    }

    public void updatePresenterValues(Route route) {
        // Start and end values come only from waypoints, so without them rows 0 to 2 keep the
        // empty values they were created with.
        if (route.getWaypoints() != null && !route.getWaypoints().isEmpty()) {
            showStartEndInfo(route);
        }
        if (route.getPois() != null) {
            showPoisInfo(route);
        } else {
            // A null POI list hides the row; an empty list still shows it, with a count of zero.
            mPresenters[3].hide();
        }
    }

    private void showStartEndInfo(Route route) {
        mPresenters[0].setValue(route.getNetwork());

        Node startNode = route.getWaypoints().get(0).getNode();
        // For example, an empty address with a non-empty city shows the city.
        mPresenters[1].setValue(firstNotEmpty(startNode.getAddress(), startNode.getCity(), startNode.getLabel()));

        Node endNode = route.getWaypoints().get(route.getWaypoints().size() - 1).getNode();
        mPresenters[2].setValue(firstNotEmpty(endNode.getAddress(), endNode.getCity(), endNode.getLabel()));
    }

    private void showPoisInfo(Route route) {
        // The subtitle is set only when there are waypoints and a view is attached.
        if (route.getWaypoints() != null && !route.getWaypoints().isEmpty() && container().isPresent()) {
            Node startNode = route.getWaypoints().get(0).getNode();
            container().get().setSubtitleText(firstNotEmpty(startNode.getAddress(), startNode.getCity(),
                    startNode.getLabel()));
        }
        if (container().isPresent()) {
            // The POI count fills the resource's format placeholder; value and visibility change
            // only while a view is attached.
            mPresenters[3].setValue(String.format(container().get().getString(R.string.route_highlight_format),
                    route.getPois().size()));
            mPresenters[3].show();
        }
    }

    /**
     * Returns the first non-empty argument in order, or "" when all are empty; isEmpty is called
     * on each, so no argument may be null.
     */
    private String firstNotEmpty(String... strings) {
        for (int i = 0; i < strings.length; i++) {
            if (!strings[i].isEmpty()) {
                return strings[i];
            }
        }
        return "";
    }

}
