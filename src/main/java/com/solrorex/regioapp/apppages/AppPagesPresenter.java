/*
 * Drives the page list. On gaining control, it sets the toolbar title from a string resource and
 * starts an AsyncTask that fetches the pages through AppPageApi. If the result is non-empty, it
 * hands the pages to the view. A row click navigates through Triad to a new AppPageScreen for that
 * page.
 */
package com.solrorex.regioapp.apppages;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.api.AppPageApi;
import com.solrorex.regioapp.model.AppPage;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

public class AppPagesPresenter extends BasePresenter<AppPagesContainer, ActivityComponent> {

    @NonNull private final Triad mTriad;
    private AppPageApi mAppPageApi;

    public AppPagesPresenter(@NonNull Triad triad, AppPageApi appPageApi) {
        mTriad = triad;
        mAppPageApi = appPageApi;
    }

    @Override protected void onControlGained(@NonNull final AppPagesContainer view, @NonNull ActivityComponent component) {
        view.setTitle(resources().get().getString(R.string.drawer_information));

        // The task captures this view, and a new fetch starts every time control is gained.
        new AsyncTask<List<AppPage>>() {
            @Nullable
            @Override
            public List<AppPage> call() throws Exception {
                // Only the appPages list of the API response is used.
                return mAppPageApi.getAppPages().appPages;
            }

            @Override
            protected void onSuccess(@Nullable List<AppPage> appPages) {
                // A null or empty result leaves the view untouched, so on a first load the list
                // keeps showing zero rows.
                if (appPages != null && !appPages.isEmpty()) {
                    view.setInformationItems(appPages);
                }
            }
        }.execute();
    }

    public void onInformationItemClicked(@NonNull final AppPage appPage) {
        mTriad.goTo(new AppPageScreen(appPage));
    }

}
