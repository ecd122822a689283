/*
 * Contract the navigation view must meet so NavigationPresenter can drive it: text slots for
 * start, end and neighbouring waypoints, the current instruction and heading, route drawing, and
 * map camera moves.
 */
package com.solrorex.regioapp.route;

import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.model.Waypoint;
import com.solrorex.regioapp.routes.map.MapViewManager;
import com.nhaarman.triad.Container;

public interface NavigationContainer extends Container {
    void setStartPoint(String startPoint);

    void setEndPoint(String endPoint);

    void setLeftSmallText(String formattedLabel);

    void setLeftLargeText(String formattedLabel);

    void setNavigationInstructionText(String formattedLabel);

    void setNavigationInstructionDescription(String formattedLabel);

    void setRightSmallText(String formattedLabel);

    void setRightLargeText(String formattedLabel);

    /**
     * Receives a Direction's heading value unchanged from the presenter.
     */
    void setNavigationHeading(int heading);

    void drawRoute(Route route);

    MapViewManager getMapViewManager();

    /**
     * Redraws the route with the given waypoint as the current one; the presenter calls it after
     * each waypoint change.
     */
    void refreshRoute(Route route, Waypoint waypoint);

    void moveMapviewToWaypoint(Waypoint waypoint);

    void moveMapviewToCurrentLocation();

    void showAdvertisements();
}
