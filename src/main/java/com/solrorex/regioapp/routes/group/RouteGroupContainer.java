/*
 * Declares what a route-group presenter can ask of its view: set the toolbar title and show a list
 * of routes.
 */
package com.solrorex.regioapp.routes.group;

import com.solrorex.regioapp.model.Route;
import com.nhaarman.triad.Container;

import java.util.List;

public interface RouteGroupContainer extends Container {

    void setToolbarTitle(String title);

    void setRoutes(List<Route> routes);
}
