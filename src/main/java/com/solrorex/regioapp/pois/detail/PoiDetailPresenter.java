/*
 * Presenter for the poi detail view, with no behavior beyond Triad's BasePresenter.
 */
package com.solrorex.regioapp.pois.detail;

import com.solrorex.regioapp.ActivityComponent;
import com.nhaarman.triad.BasePresenter;

public class PoiDetailPresenter extends BasePresenter<PoiDetailContainer, ActivityComponent> {
}
