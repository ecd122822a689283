/*
 * Inflates the page list layout and maps each child view id to its presenter. The drawer, toolbar
 * and advertisements use shared presenters from the application component. The list itself gets a
 * new AppPagesPresenter wired to the API factory's AppPageApi.
 */
package com.solrorex.regioapp.apppages;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class AppPagesScreen extends Screen<ApplicationComponent> {


    @Override protected int getLayoutResId() {
        return R.layout.view_apppages;
    }

    @NonNull @Override protected Presenter<?, ?> createPresenter(int viewId) {
        BasePresenter<?, ?> presenter;
        if (viewId == R.id.view_drawer) {
            presenter = getApplicationComponent().drawerPresenter();
        } else if (viewId == R.id.view_toolbar) {
            presenter = getApplicationComponent().toolbarPresenter();
        } else if (viewId == R.id.view_advertisements_view) {
            presenter = getApplicationComponent().advertisementsPresenter();
        } else if (viewId == R.id.view_apppages) {
            presenter = new AppPagesPresenter(getApplicationComponent().triad(), getApplicationComponent().getApiFactory().getAppPageApi());
        } else {
            // Unlike AppPageScreen, an unknown id is an error here, so each new child container
            // added to this layout needs its own branch.
            throw new Error("Cannot create presenter");
        }
        return presenter;
    }

}
