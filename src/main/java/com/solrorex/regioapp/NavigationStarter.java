/*
 * Starts location tracking for a given route to navigate.
 */
package com.solrorex.regioapp;

import com.solrorex.regioapp.model.Route;

public interface NavigationStarter {
    void start(Route route);
}
