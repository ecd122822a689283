/*
 * Inflates the single-page layout and supplies a presenter for each child view id. The drawer,
 * advertisements and toolbar use shared presenters from the application component. The page view
 * gets a new AppPagePresenter for the page this screen was built with.
 */
package com.solrorex.regioapp.apppages;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.AppPage;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class AppPageScreen extends Screen<ApplicationComponent> {

    private AppPage mAppPage;

    @Override protected int getLayoutResId() {
        return R.layout.view_apppage;
    }

    public AppPageScreen(AppPage appPage) {
        mAppPage = appPage;
    }

    @NonNull @Override protected Presenter<?, ?> createPresenter(int viewId) {
        // Any id that matches none of the three shared views falls through to a new
        // AppPagePresenter.
        return viewId == R.id.view_drawer ? getApplicationComponent().drawerPresenter() :
            viewId == R.id.view_advertisements_view ? getApplicationComponent().advertisementsPresenter() :
                viewId == R.id.view_toolbar ? getApplicationComponent().toolbarPresenter() :
                    new AppPagePresenter(getApplicationComponent().triad(), mAppPage);
    }

}
