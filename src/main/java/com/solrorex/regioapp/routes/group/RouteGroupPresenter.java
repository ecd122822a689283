/*
 * Loads the routes of one route group and hands them to its container, then navigates to a route's
 * detail screen when a row is tapped. Each time the view gains control, the title is set from the
 * group and a task fetches the group's routes from the API. On success, and only while a container
 * is attached, the routes are stored in the presenter, saved through the repository, and pushed to
 * the view.
 */
package com.solrorex.regioapp.routes.group;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.RouteApi;
import com.solrorex.regioapp.api.RoutesResponse;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.model.RouteGroup;
import com.solrorex.regioapp.persistence.RouteRepository;
import com.solrorex.regioapp.routes.detail.RouteDetailScreen;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RouteGroupPresenter extends BasePresenter<RouteGroupContainer, ActivityComponent> {

    private final RouteApi mRouteApi;
    private final Triad mTriad;
    private final RouteRepository mRouteRepository;
    private final RouteGroup mRouteGroup;

    /**
     * Assigned only in onSuccess, so it stays null until a fetch has succeeded while a container
     * was attached.
     */
    private List<Route> mRoutes;

    public RouteGroupPresenter(RouteApi routeApi, Triad triad, RouteRepository routeRepository, RouteGroup routeGroup) {
        mRouteApi = routeApi;
        mTriad = triad;

        mRouteRepository = routeRepository;
        mRouteGroup = routeGroup;
    }

    @Override
    protected void onControlGained(@NonNull RouteGroupContainer container, @NonNull ActivityComponent activityComponent) {
        super.onControlGained(container, activityComponent);
        container.setToolbarTitle(mRouteGroup.getTitle());

        // A new fetch starts on every gain of control, so returning to this screen reloads the
        // routes.
        new RetrieveRnRoutesTask().execute();
    }

    public void onItemClick(int position) {
        // The position is expected to be an index into mRoutes; the view has already removed the
        // header offset.
        mTriad.goTo(new RouteDetailScreen(mRoutes.get(position)));
    }

    private class RetrieveRnRoutesTask extends AsyncTask<RoutesResponse> {

        @Override
        @Nullable
        public RoutesResponse call() throws ApiException {
            return mRouteApi.getRoutesForGroup(mRouteGroup.getId());
        }

        @Override
        public void onSuccess(@Nullable RoutesResponse routesResponse) {
            // A null response is treated as an error rather than an empty list.
            if (routesResponse == null) throw new NullPointerException("RoutesResponse is null");
            // If the view has gone away, the response is dropped entirely: it is neither kept nor
            // saved nor shown.
            if (container().isPresent()) {
                mRoutes = routesResponse.routes;

                // Routes are saved through the repository before the view is told about them.
                mRouteRepository.create(mRoutes);
                container().get().setRoutes(mRoutes);
            }
        }

        @Override
        protected void onException(@NotNull Exception exception) {
            super.onException(exception);
            exception.printStackTrace();
        }
    }
}
