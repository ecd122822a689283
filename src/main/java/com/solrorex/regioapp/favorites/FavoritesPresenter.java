/*
 * Loads the saved favorite events and locations in two background tasks and merges them into one
 * list of Favorite rows for the container. Each time control is gained, both tasks start. Each
 * task raises mRefreshCount before running and lowers it when done, so the refresh indicator stays
 * on until both have finished. Results are cached in mEvents and mLocations, and the merged list
 * is sent only once both are non-null, events first and then locations. onFavoriteClicked relies
 * on that same order to map a list position back to an event or a location.
 */
package com.solrorex.regioapp.favorites;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.api.ApiException;
import com.solrorex.regioapp.api.EventApi;
import com.solrorex.regioapp.api.LocationApi;
import com.solrorex.regioapp.eventdetail.EventDetailScreen;
import com.solrorex.regioapp.locationdetail.LocationDetailScreen;
import com.solrorex.regioapp.model.Event;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.persistence.EventRepository;
import com.solrorex.regioapp.persistence.LocationRepository;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.ArrayList;
import java.util.List;

public class FavoritesPresenter extends BasePresenter<FavoritesContainer, ActivityComponent> {

    @NonNull
    private final EventRepository mEventRepository;

    @NonNull
    private final EventApi mEventApi;

    @NonNull
    private final LocationRepository mLocationRepository;

    @NonNull
    private final LocationApi mLocationApi;

    @NonNull
    private final Triad mTriad;

    /**
     * Latest event results, null until the event task first succeeds; together with mLocations it
     * gates both propagation and click handling.
     */
    @Nullable
    private List<Event> mEvents;

    @Nullable
    private List<Location> mLocations;

    /**
     * Number of retrieval tasks started but not yet finished.
     */
    private int mRefreshCount;

    public FavoritesPresenter(@NonNull final EventRepository eventRepository, @NonNull final EventApi eventApi,
            @NonNull final LocationRepository locationRepository, @NonNull final LocationApi locationApi,
            @NonNull Triad triad) {
        mEventRepository = eventRepository;
        mEventApi = eventApi;
        mLocationRepository = locationRepository;
        mLocationApi = locationApi;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull FavoritesContainer container, @NonNull ActivityComponent component) {
        // A newly attached container gets the spinner back if tasks from an earlier control period
        // are still running; both lists are then reloaded in any case.
        if (mRefreshCount > 0) {
            container.setRefreshing();
        }

        new RetrieveFavoriteEventsTask().execute();
        new RetrieveFavoriteLocationsTask().execute();
    }

    /**
     * Stores the events and pushes the merged list only while a container is attached; otherwise
     * the list waits for a later setEvents or setLocations call.
     */
    public void setEvents(@NonNull List<Event> events) {
        mEvents = events;
        if (container().isPresent()) {
            propagateFavoritesToContainer(container().get());
        }
    }

    public void setLocations(@NonNull List<Location> locations) {
        mLocations = locations;
        if (container().isPresent()) {
            propagateFavoritesToContainer(container().get());
        }
    }

    private void propagateFavoritesToContainer(@NonNull FavoritesContainer container) {
        // Whichever task finishes first shows nothing, because the other list is still null.
        if (mEvents == null || mLocations == null) {
            return;
        }

        // Example: two events and one location give three rows, with indexes 0 and 1 for the
        // events and index 2 for the location.
        List<Favorite> favorites = new ArrayList<>();
        for (Event event : mEvents) {
            favorites.add(new Favorite(event.getTitle(), event.getDescription(), event.getImgUrl(), Favorite.Type.EVENT));
        }
        for (Location location : mLocations) {
            favorites
                    .add(new Favorite(location.getName(), location.getDescription(), location.getImgUrl(), Favorite.Type.LOCATION));
        }

        if (favorites.isEmpty()) {
            container.showNoFavoritesMessage();
        } else {
            container.setFavorites(favorites);
        }
    }

    /**
     * Positions follow the merged order: with three events, position 3 maps to location 0 and
     * position 2 to event 2.
     */
    public void onFavoriteClicked(int position) {
        if (mEvents == null || mLocations == null) {
            throw new AssertionError("events and locations are null");
        }

        if (position >= mEvents.size()) {
            Location location = mLocations.get(position - mEvents.size());
            mTriad.goTo(new LocationDetailScreen(location));
        } else {
            Event event = mEvents.get(position);
            mTriad.goTo(new EventDetailScreen(event));
        }
    }

    /**
     * Called from each task's onPreExecute; it clears the rows and hides the empty message so that
     * stale content is not shown during a reload.
     */
    private void incrementRefreshCount() {
        mRefreshCount++;
        if (container().isPresent()) {
            container().get().setRefreshing();
            container().get().setFavorites(null);
            container().get().hideNoFavoritesMessage();
        }
    }

    private void decrementRefreshCount() {
        mRefreshCount--;
        // The indicator goes off only once the count drops to zero or below, after the last
        // running task ends.
        if (mRefreshCount <= 0 && container().isPresent()) {
            container().get().setRefreshingDone();
        }
    }

    /**
     * Collects the favorite locations off the main thread. Each stored favorite id is looked up
     * locally first. Only on a local miss is it fetched from the API, flagged as a favorite and
     * saved, so later loads find it locally.
     */
    private class RetrieveFavoriteLocationsTask extends AsyncTask<List<Location>> {

        @Override
        protected void onPreExecute() {
            incrementRefreshCount();
        }

        @Nullable
        @Override
        public List<Location> call() {
            final List<Long> favoriteIds = mLocationRepository.getFavoriteIds();
            List<Location> results = new ArrayList<>();

            for (Long favoriteId : favoriteIds) {
                Location location = mLocationRepository.findById(favoriteId);
                if (location == null) {
                    try {
                        // An ApiException leaves location null, so that id is skipped below; the
                        // results keep the order of the ids.
                        location = mLocationApi.findById(favoriteId).location;
                        location.setIsFavorite(true);
                        mLocationRepository.create(location);
                    } catch (ApiException ignore) {
                        // Skip locations that cannot be retrieved.
                    }
                }
                if (location != null) {
                    results.add(location);
                }
            }

            return results;
        }

        @Override
        protected void onSuccess(@Nullable List<Location> locations) {
            if (locations == null) {
                // call never returns null, so a null here is treated as impossible.
                throw new AssertionError("locations is null.");
            }
            setLocations(locations);
        }

        @Override
        protected void onFinally() {
            // Balances the increment made in onPreExecute.
            decrementRefreshCount();
        }

    }

    /**
     * Same lookup as the location task, but for events: local repository first, then the API with
     * the fetched event flagged and stored, and unreachable ids skipped.
     */
    private class RetrieveFavoriteEventsTask extends AsyncTask<List<Event>> {

        @Override
        protected void onPreExecute() {
            incrementRefreshCount();
        }

        @Nullable
        @Override
        public List<Event> call() {
            final List<Long> favoriteIds = mEventRepository.getFavoriteIds();
            List<Event> results = new ArrayList<>();

            for (Long favoriteId : favoriteIds) {
                Event event = mEventRepository.findById(favoriteId);
                if (event == null) {
                    try {
                        event = mEventApi.findById(favoriteId).event;
                        event.setIsFavorite(true);
                        mEventRepository.create(event);
                    } catch (ApiException ignore) {
                        // Skip events that cannot be retrieved.
                    }
                }
                if (event != null) {
                    results.add(event);
                }
            }

            return results;
        }

        @Override
        protected void onSuccess(@Nullable List<Event> events) {
            if (events == null) {
                throw new AssertionError("events is null.");
            }
            setEvents(events);
        }

        @Override
        protected void onFinally() {
            decrementRefreshCount();
        }

    }

}
