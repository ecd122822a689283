/*
 * Triad screen for navigating one route: it inflates the navigation layout and supplies presenters
 * for its advertisements and navigation views.
 */
package com.solrorex.regioapp.route;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Route;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class NavigationScreen extends Screen<ApplicationComponent> {

    /**
     * Handed to each NavigationPresenter this screen creates.
     */
    private final Route mRoute;

    public NavigationScreen(Route route) {
        mRoute = route;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.view_navigation;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int viewId) {
        Presenter<?, ?> presenter;
        if (viewId == R.id.view_advertisements_view) {
            presenter = getApplicationComponent().advertisementsPresenter();
        } else if (viewId == R.id.view_navigation_view) {
            // Each call builds a new presenter, which also runs the navigation starter for the
            // route.
            presenter = new NavigationPresenter(mRoute, getApplicationComponent().locationListenerManager(),
                    getApplicationComponent().navigationStarter(), getApplicationComponent().textToSpeech());

        } else {
            // Any other child view id in the layout fails fast, so new presenter-backed views must
            // be handled here.
            throw new IllegalStateException("Could not create presenter for " + viewId);
        }
        return presenter;
    }
}
