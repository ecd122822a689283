/*
 * Drives the splash screen: on gaining control it requests location and Bluetooth permissions and,
 * if nothing is loading, starts five background tasks that each fetch one data set (location
 * groups, homepage events, slides, active hotspots, app menus) from its API and store it in the
 * matching repository. mLoadCount tracks how many tasks are in flight and mError whether any
 * failed, and the last task to finish decides the outcome. Without a failure the splash is
 * replaced by the dashboard, carrying the launch extras; with one the spinner stops and a failure
 * message appears, and onRetryClicked starts the whole batch again.
 */
package com.solrorex.regioapp.splash;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.AppMenuApi;
import com.solrorex.regioapp.api.AppMenuResponse;
import com.solrorex.regioapp.api.EventApi;
import com.solrorex.regioapp.api.HotspotApi;
import com.solrorex.regioapp.api.LocationGroupApi;
import com.solrorex.regioapp.api.SlideApi;
import com.solrorex.regioapp.dashboard.DashboardScreen;
import com.solrorex.regioapp.model.Event;
import com.solrorex.regioapp.model.Hotspot;
import com.solrorex.regioapp.model.LocationGroup;
import com.solrorex.regioapp.model.Slide;
import com.solrorex.regioapp.persistence.AppMenuRepository;
import com.solrorex.regioapp.persistence.EventRepository;
import com.solrorex.regioapp.persistence.HotspotRepository;
import com.solrorex.regioapp.persistence.LocationGroupRepository;
import com.solrorex.regioapp.persistence.SlideRepository;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

public class SplashPresenter extends BasePresenter<SplashContainer, ActivityComponent>
{

    @NonNull
    private final LocationGroupApi mLocationGroupApi;

    @NonNull
    private final LocationGroupRepository mLocationGroupRepository;

    @NonNull
    private final EventApi mEventApi;

    @NonNull
    private final EventRepository mEventRepository;

    @NonNull
    private final SlideApi mSlideApi;

    @NonNull
    private final SlideRepository mSlideRepository;

    @NonNull
    private final HotspotRepository mHotspotRepository;

    @NonNull
    private final HotspotApi mHotspotApi;

    @NonNull
    private final AppMenuRepository mAppMenuRepository;

    @NonNull
    private final AppMenuApi mAppMenuApi;

    @NonNull
    private final Triad mTriad;

    /**
     * Set by any task's onException and cleared only by refresh, so one failure marks the whole
     * batch as failed.
     */
    private boolean mError;
    /**
     * Counts tasks that have run onPreExecute but not yet onFinally. Example: refresh starts five,
     * so it climbs to 5; each onFinally lowers it by one, and only the fifth, which brings it to
     * 0, gets past the check in onLoadingFinished.
     */
    private int mLoadCount;
    /**
     * Launch extras from SplashScreen, passed on unchanged to DashboardScreen.
     */
    @Nullable
    private final Bundle mExtras;

    /**
     * The hotspot and app menu pairs take the repository before the API, unlike the other three
     * pairs, and SplashScreen passes them in that order.
     */
    public SplashPresenter(@NonNull LocationGroupApi locationGroupApi, @NonNull LocationGroupRepository mLocationGroupRepository,
                           @NonNull EventApi mEventApi, @NonNull EventRepository mEventRepository,
                           @NonNull SlideApi mSlideApi, @NonNull SlideRepository mSlideRepository,
                           @NonNull HotspotRepository mHotspotRepository, @NonNull HotspotApi mHotspotApi,
                           @NonNull AppMenuRepository mAppMenuRepository, @NonNull AppMenuApi mAppMenuApi,
                           @Nullable Bundle extras, @NonNull Triad triad)
    {

        this.mLocationGroupApi = locationGroupApi;
        this.mLocationGroupRepository = mLocationGroupRepository;
        this.mEventApi = mEventApi;
        this.mEventRepository = mEventRepository;
        this.mSlideApi = mSlideApi;
        this.mSlideRepository = mSlideRepository;
        this.mHotspotRepository = mHotspotRepository;
        this.mHotspotApi = mHotspotApi;
        this.mAppMenuRepository = mAppMenuRepository;
        this.mAppMenuApi = mAppMenuApi;
        this.mExtras = extras;
        this.mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull SplashContainer container, @NonNull ActivityComponent activityComponent)
    {

        // The permission request is only started here; loading below goes ahead without waiting
        // for the answer.
        RxPermissions.getInstance(container.context())
            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH)
            .subscribe(new Action1<Boolean>()
            {
                @Override
                public void call(Boolean granted)
                {
                    if (!granted)
                    {

                    }
                }
            });

        // Avoids a second batch when control is regained while tasks are still running; once every
        // task has finished the count is 0 again, so regaining control then reloads everything.
        if (mLoadCount <= 0)
            refresh(container);
    }

    private void refresh(@NonNull SplashContainer container)
    {
        // Clears the earlier failure before the new batch, so a retry in which every task succeeds
        // leads to the dashboard.
        mError = false;
        container.setRefreshing();
        container.hideLoadingFailedMessage();

        // Each task counts itself in through onPreExecute and out through onFinally, whatever its
        // result.
        new RetrieveLocationGroupsTask().execute();
        new RetrieveHomepageEventsTask().execute();
        new RetrieveSlidesTask().execute();
        new RetrieveHotspotsTask().execute();
        new RetrieveAppMenusTask().execute();
    }

    /* Acts only once every running task has finished. */
    private void onLoadingFinished()
    {
        if (mLoadCount > 0)
            return;

        // If the view has gone, the outcome is dropped; mLoadCount is then 0, so the next
        // onControlGained calls refresh and loads everything again.
        if (!container().isPresent())
            return;

        if (mError)
        {
            container().get().setRefreshingDone();
            container().get().showLoadingFailedMessage();
        }
        else
        {
            mTriad.replaceWith(new DashboardScreen(mExtras));
        }
    }

    private class RetrieveLocationGroupsTask extends AsyncTask<List<LocationGroup>>
    {
        @Override
        public void onPreExecute()
        {
            mLoadCount++;
        }

        @Nullable
        @Override
        public List<LocationGroup> call() throws ApiException
        {
            // The response is stored in the repository before it is returned, and an exception
            // from either the fetch or the store ends up in onException.
            List<LocationGroup> locationGroups = mLocationGroupApi.getLocationGroups().location_groups;
            mLocationGroupRepository.create(locationGroups);
            return locationGroups;
        }

        @Override
        public void onException(@NonNull Exception e)
        {
            // Besides flagging the batch, this task and the events task print the stack trace; the
            // other three only set the flag.
            e.printStackTrace();
            mError = true;
        }

        @Override
        public void onFinally()
        {
            // Decrements before the check so that onLoadingFinished counts this task as done.
            mLoadCount--;
            onLoadingFinished();
        }
    }

    private class RetrieveHomepageEventsTask extends AsyncTask<List<Event>>
    {
        @Override
        public void onPreExecute()
        {
            mLoadCount++;
        }

        @Nullable
        @Override
        public List<Event> call() throws ApiException
        {
            List<Event> events = mEventApi.getHomepageEvents().events;
            mEventRepository.createHomepageEvents(events);
            return events;
        }

        @Override
        public void onException(@NonNull Exception e)
        {
            e.printStackTrace();
            mError = true;
        }

        @Override
        public void onFinally()
        {
            mLoadCount--;
            onLoadingFinished();
        }
    }

    private class RetrieveSlidesTask extends AsyncTask<List<Slide>>
    {
        @Override
        public void onPreExecute()
        {
            mLoadCount++;
        }

        @Nullable
        @Override
        public List<Slide> call() throws ApiException
        {
            List<Slide> slides = mSlideApi.getSlides().slides;
            mSlideRepository.create(slides);
            return slides;
        }

        @Override
        public void onException(@NonNull Exception e)
        {
            mError = true;
        }

        @Override
        public void onFinally()
        {
            mLoadCount--;
            onLoadingFinished();
        }
    }

    private class RetrieveHotspotsTask extends AsyncTask<List<Hotspot>>
    {
        @Override
        public void onPreExecute()
        {
            mLoadCount++;
        }

        @Nullable
        @Override
        public List<Hotspot> call() throws Exception
        {
            List<Hotspot> hotspots = mHotspotApi.getActiveHotspots().hotspots;
            mHotspotRepository.create(hotspots);
            return hotspots;
        }

        @Override
        public void onException(@NonNull Exception e)
        {
            mError = true;
        }

        @Override
        public void onFinally()
        {
            mLoadCount--;
            onLoadingFinished();
        }
    }

    private class RetrieveAppMenusTask extends AsyncTask<AppMenuResponse>
    {
        @Override
        public void onPreExecute()
        {
            mLoadCount++;
        }

        @Nullable
        @Override
        public AppMenuResponse call() throws Exception
        {
            // Unlike the other tasks, this one returns the whole response while storing only its
            // appMenus list.
            AppMenuResponse appMenus = mAppMenuApi.getAppMenus();
            mAppMenuRepository.create(appMenus.appMenus);
            return appMenus;
        }

        @Override
        public void onException(@NonNull Exception e)
        {
            mError = true;
        }

        @Override
        public void onFinally()
        {
            mLoadCount--;
            onLoadingFinished();
        }
    }

    public void onRetryClicked()
    {
        // Does nothing if the view is gone; otherwise it resets the error flag and failure message
        // and starts all five tasks again, with no check of mLoadCount.
        if (container().isPresent())
            refresh(container().get());
    }
}
