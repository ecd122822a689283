/*
 * View contract through which the overview presenter pushes the route, subtitle and information
 * rows, and looks up localised strings.
 */
package com.solrorex.regioapp.routes.detail.overview;

import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.nhaarman.triad.Container;

public interface RouteOverviewContainer extends Container {

    void setRoute(Route mRoute);

    void setSubtitleText(String string);

    void setPresenters(InformationRowPresenter[] mPresenters);

    String getString(int resId);
}
