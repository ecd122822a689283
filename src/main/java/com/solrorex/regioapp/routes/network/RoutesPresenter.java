/*
 * Loads route groups in the background each time the routes view gains control, keeps the list and
 * hands it to the view, and turns a row click into navigation to that group's screen. The list
 * kept in mRouteGroups is the same reference given to the view, so a clicked row's position maps
 * straight to an index in it.
 */
package com.solrorex.regioapp.routes.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.RouteApi;
import com.solrorex.regioapp.model.RouteGroup;
import com.solrorex.regioapp.model.RouteGroups;
import com.solrorex.regioapp.routes.group.RouteGroupScreen;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RoutesPresenter extends BasePresenter<RoutesContainer, ActivityComponent>
{
    @NotNull
    private final RouteApi mRouteApi;

    @Nullable
    private List<RouteGroup> mRouteGroups;

    private final Triad mTriad;

    public RoutesPresenter(@NotNull RouteApi routeApi, Triad triad)
    {
        mRouteApi = routeApi;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull RoutesContainer container, @NonNull ActivityComponent activityComponent)
    {
        super.onControlGained(container, activityComponent);

        new RetrieveRouteGroupsTask().execute();
    }

    public void onItemClick(int position)
    {
        // Clicks before the first successful load are ignored.
        if (mRouteGroups != null)
        {
            RouteGroup routeGroup = mRouteGroups.get(position);
            mTriad.goTo(new RouteGroupScreen(routeGroup));
        }
    }

    private class RetrieveRouteGroupsTask extends AsyncTask<RouteGroups>
    {
        @Nullable
        @Override
        public RouteGroups call() throws ApiException
        {
            return mRouteApi.getRouteGroups();
        }

        @Override
        public void onSuccess(@Nullable RouteGroups routeGroups)
        {
            // A null response is turned into an exception rather than shown as an empty list.
            if (routeGroups == null)
                throw new NullPointerException("Routes is null");

            mRouteGroups = routeGroups.routegroups;
            // The view may have lost control while the request ran; the list is still kept, so
            // clicks resolve once a view is back.
            if (container().isPresent())
            {
                container().get().setRouteGroups(mRouteGroups);
            }
        }

        @Override
        protected void onException(@NotNull Exception exception)
        {
            // On failure the view is never updated, so its list keeps what it showed before, which
            // is empty on the first load.
            super.onException(exception);
            exception.printStackTrace();
        }
    }
}
