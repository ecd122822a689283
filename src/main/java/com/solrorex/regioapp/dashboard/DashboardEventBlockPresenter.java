/*
 * Presenter paired with each event tile; it adds no behaviour, because the events adapter calls
 * the tile's setters directly.
 */
package com.solrorex.regioapp.dashboard;

import com.solrorex.regioapp.ActivityComponent;
import com.nhaarman.triad.BasePresenter;

public class DashboardEventBlockPresenter extends BasePresenter<DashboardEventBlockContainer, ActivityComponent> {

    public DashboardEventBlockPresenter() {}
}
