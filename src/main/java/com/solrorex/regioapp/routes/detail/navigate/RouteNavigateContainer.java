/*
 * Lets the navigate presenter enable the start button once waypoints are known.
 */
package com.solrorex.regioapp.routes.detail.navigate;

import com.nhaarman.triad.Container;

public interface RouteNavigateContainer extends Container {

    void enableStartButton();

}
