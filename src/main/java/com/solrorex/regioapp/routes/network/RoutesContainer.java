/*
 * Lets the routes presenter push the loaded route groups into its view.
 */
package com.solrorex.regioapp.routes.network;

import com.solrorex.regioapp.model.RouteGroup;
import com.nhaarman.triad.Container;

import java.util.List;

public interface RoutesContainer extends Container
{
    void setRouteGroups(List<RouteGroup> routeGroups);
}
