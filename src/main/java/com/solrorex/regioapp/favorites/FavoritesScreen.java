/*
 * Screen for favorites that inflates view_favorites and supplies a presenter for each
 * presenter-backed view in it, chosen by view id. The drawer, advertisements and toolbar views
 * reuse presenters from the application component. The favorites view gets a new
 * FavoritesPresenter wired with the event and location repositories, their APIs and the triad used
 * for navigation.
 */
package com.solrorex.regioapp.favorites;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class FavoritesScreen extends Screen<ApplicationComponent> {

    @Override
    protected int getLayoutResId() {
        return R.layout.view_favorites;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int viewId) {
        final BasePresenter presenter;

        if (viewId == R.id.view_drawer) {
            presenter = getApplicationComponent().drawerPresenter();
        } else if (viewId == R.id.view_advertisements_view) {
            presenter = getApplicationComponent().advertisementsPresenter();
        } else if (viewId == R.id.view_toolbar) {
            presenter = getApplicationComponent().toolbarPresenter();
        } else if (viewId == R.id.view_favorites) {
            presenter = new FavoritesPresenter(getApplicationComponent().getRepositoryGateway().eventRepository(),
                    getApplicationComponent().getApiFactory().getEventApi(),
                    getApplicationComponent().getRepositoryGateway().locationRepository(),
                    getApplicationComponent().getApiFactory().getLocationApi(), getApplicationComponent().triad());
        } else {
            // Any id outside the four above throws an Error, since the method must return a
            // non-null presenter.
            throw new Error("Cannot create presenter");
        }

        return presenter;
    }
}
