/*
 * Maps a clicked menu item, by its type id, either to a change of the Triad backstack or to an
 * external view intent. The dashboard replaces the whole stack with only itself. Every other page
 * is put on top of a fresh dashboard, so back returns there. Location groups are looked up in the
 * repository within the click. Locations and events are loaded in tasks that try the repository
 * first and the API second, and they show the detail screen only when the result is non-null.
 */
package com.solrorex.regioapp;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nhaarman.triad.Backstack;
import com.nhaarman.triad.Screen;
import com.nhaarman.triad.Triad;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.ApiFactory;
import com.solrorex.regioapp.apppages.AppPagesScreen;
import com.solrorex.regioapp.calendar.CalendarScreen;
import com.solrorex.regioapp.dashboard.DashboardScreen;
import com.solrorex.regioapp.eventdetail.EventDetailScreen;
import com.solrorex.regioapp.locationdetail.LocationDetailScreen;
import com.solrorex.regioapp.locationgroup.LocationGroupScreen;
import com.solrorex.regioapp.model.AppMenuItem;
import com.solrorex.regioapp.model.Event;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.LocationGroup;
import com.solrorex.regioapp.persistence.RepositoryGateway;
import com.solrorex.regioapp.routes.network.RoutesScreen;
import com.solrorex.stan.async.AsyncTask;

/**
 * Opens the screen that an {@link AppMenuItem} of the drawer or the dashboard stands for, by its type.
 */
public class AppMenuItemNavigator {

    @NonNull private final Triad mTriad;
    @NonNull private final RepositoryGateway mRepositoryGateway;
    @NonNull private final ApiFactory mApiFactory;

    public AppMenuItemNavigator(@NonNull final Triad triad, @NonNull final RepositoryGateway repositoryGateway,
                                @NonNull final ApiFactory apiFactory) {
        mTriad = triad;
        mRepositoryGateway = repositoryGateway;
        mApiFactory = apiFactory;
    }

    public void onClicked(@NonNull final AppMenuItem item) {
        // A type id that matches no case falls to default and does nothing.
        switch (item.typeid) {
            case AppMenuItem.TYPE_DASHBOARD:
                mTriad.replace(Backstack.of(new DashboardScreen()));
                break;
            case AppMenuItem.TYPE_LOCATIONGROUP:
                // Long.parseLong throws NumberFormatException when locationgroupid is null or not
                // a number. An unknown id gives null, and nothing is shown then.
                LocationGroup locationGroup = mRepositoryGateway.locationGroupRepository().findLocationGroup(Long.parseLong(item.locationgroupid));
                if (locationGroup != null) {
                    show(new LocationGroupScreen(locationGroup));
                }
                break;
            case AppMenuItem.TYPE_LOCATION:
                // The id string is parsed here. RetrieveLocationTask opens the detail screen from
                // its onSuccess, not from this call.
                new RetrieveLocationTask(Long.valueOf(item.locationid)).execute();
                break;
            case AppMenuItem.TYPE_APPPAGES:
                show(new AppPagesScreen());
                break;
            case AppMenuItem.TYPE_CALENDAR:
                show(new CalendarScreen());
                break;
            case AppMenuItem.TYPE_EVENT:
                new RetrieveEventTask(Long.valueOf(item.eventid)).execute();
                break;
            case AppMenuItem.TYPE_ROUTE:
                show(new RoutesScreen());
                break;
            case AppMenuItem.TYPE_EXTERNAL:
                // The external url opens through Triad with ACTION_VIEW, and the backstack stays
                // as it is.
                mTriad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-screen stack such as [Dashboard, AppPages], so going back from any page lands
     * on the dashboard.
     */
    private void show(@NonNull final Screen<?> screen) {
        mTriad.replace(Backstack.of(new DashboardScreen(), screen));
    }

    /**
     * Loads one location by id from the repository, or else from the API, and keeps an API result
     * in the repository.
     */
    private class RetrieveLocationTask extends AsyncTask<Location> {

        @NonNull private final Long mLocationId;

        RetrieveLocationTask(@NonNull final Long locationId) {
            mLocationId = locationId;
        }

        @Nullable
        @Override
        public Location call() throws ApiException {
            Location location = mRepositoryGateway.locationRepository().findById(mLocationId);
            if (location == null) {
                // The repository marks a favourite from the kept favourites.
                location = mApiFactory.getLocationApi().findById(mLocationId).location;
                // Keeps the fetched location so that a later click on the same item finds it in
                // the repository.
                mRepositoryGateway.locationRepository().create(location);
            }
            return location;
        }

        @Override
        protected void onSuccess(@Nullable final Location location) {
            // A null result shows nothing.
            if (location != null) {
                show(new LocationDetailScreen(location));
            }
        }
    }

    /**
     * Works like RetrieveLocationTask for events, except that an event fetched from the API is not
     * stored.
     */
    private class RetrieveEventTask extends AsyncTask<Event> {

        @NonNull private final Long mEventId;

        RetrieveEventTask(@NonNull final Long eventId) {
            mEventId = eventId;
        }

        @Nullable
        @Override
        public Event call() throws ApiException {
            Event event = mRepositoryGateway.eventRepository().findById(mEventId);
            // Falls back to the event API only when the repository has no event with this id.
            return event != null ? event : mApiFactory.getEventApi().findById(mEventId).event;
        }

        @Override
        protected void onSuccess(@Nullable final Event event) {
            if (event != null) {
                show(new EventDetailScreen(event));
            }
        }
    }
}
