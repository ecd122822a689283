/*
 * Presents one AppPage: each time it gains control of its view, it pushes the page's image URL,
 * content source text and title into the container.
 */
package com.solrorex.regioapp.apppages;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.AppPage;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

public class AppPagePresenter extends BasePresenter<AppPageContainer, ActivityComponent> {

    private final AppPage mAppPage;
    private final Triad mTriad;

    public AppPagePresenter(Triad triad, AppPage appPage) {
        mAppPage = appPage;
        mTriad = triad;
    }

    @Override protected void onControlGained(AppPageContainer view, ActivityComponent component) {
        super.onControlGained(view, component);

        // getImage() must be non-null, or this throws before the description or title are set.
        view.setImage(mAppPage.getImage().getUrl());
        view.setDescription(mAppPage.getContentSrc());
        view.setTitle(mAppPage.getTitle());
    }
}
