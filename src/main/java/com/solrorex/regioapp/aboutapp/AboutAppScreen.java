/*
 * Binds the about layout and supplies a presenter for each view id inside it: the drawer,
 * advertisements and toolbar share the application component's presenters, while the about view
 * gets a new presenter per call holding the current sensing library, which may be null.
 */
package com.solrorex.regioapp.aboutapp;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

/**
 * Provides a screen for the about app view.
 */
public class AboutAppScreen extends Screen<ApplicationComponent> {


    @Override
    protected int getLayoutResId() {
        return R.layout.view_aboutapp;
    }

    @Override
    @NonNull
    protected Presenter<?, ?> createPresenter(int viewId) {
        BasePresenter presenter;


        if (viewId == R.id.view_drawer) {
            presenter = applicationComponent.drawerPresenter();
        } else if (viewId == R.id.view_advertisements_view) {
            presenter = applicationComponent.advertisementsPresenter();
        } else if (viewId == R.id.view_aboutapp_toolbar) {
            presenter = applicationComponent.toolbarPresenter();
        } else if (viewId == R.id.view_aboutapp) {
            presenter = new AboutAppPresenter(applicationComponent.getSensingLibrary());
        } else {
            // Any other id in this layout means a presenter is missing, so creation fails hard.
            throw new Error("Cannot create presenter");
        }

        return presenter;
    }
}
