/*
 * Splash screen description: it names the splash layout and builds a SplashPresenter from the
 * application component's APIs, repositories and Triad, passing along any launch extras.
 */
package com.solrorex.regioapp.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class SplashScreen extends Screen<ApplicationComponent>
{
    @Nullable
    private final Bundle mExtras;

    public SplashScreen(@Nullable Bundle extras)
    {
        this.mExtras = extras;
    }

    /**
     * Used when there are no launch extras; the dashboard then receives null.
     */
    public SplashScreen()
    {
        mExtras = null;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.view_splash;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int viewId)
    {
        // viewId is not checked, so every view in this layout that asks gets its own new
        // SplashPresenter. Arguments follow the constructor's order, including repository before
        // API for hotspots and app menus.
        return new SplashPresenter(getApplicationComponent().getApiFactory().getLocationGroupApi(), getApplicationComponent().getRepositoryGateway().locationGroupRepository(),
            getApplicationComponent().getApiFactory().getEventApi(), getApplicationComponent().getRepositoryGateway().eventRepository(),
            getApplicationComponent().getApiFactory().getSlideApi(), getApplicationComponent().getRepositoryGateway().slideRepository(), getApplicationComponent().getRepositoryGateway().hotspotRepository(),
            getApplicationComponent().getApiFactory().getHotspotApi(), getApplicationComponent().getRepositoryGateway().appMenuRepository(),
            getApplicationComponent().getApiFactory().getAppMenuApi(), mExtras,
            getApplicationComponent().triad());
    }
}
