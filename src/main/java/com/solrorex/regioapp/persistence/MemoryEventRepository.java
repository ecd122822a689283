/*
 * Holds events in memory by id, plus a separate homepage list, and keeps the user's favorite event
 * ids in default SharedPreferences under "event_favorites" so they outlive the in-memory data.
 * Creating an event also hands its location to the injected location repository and merges the
 * stored favorite flag into the event; save only rewrites the favorite set.
 */
package com.solrorex.regioapp.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryEventRepository implements EventRepository {

    @NonNull
    private final Map<Long, Event> mEvents;
    @NonNull
    private final ArrayList<Event> mHomepageEvents;

    @NonNull
    private final LocationRepository mLocationRepository;

    @NonNull
    private final SharedPreferences mPreferences;

    public MemoryEventRepository(@NonNull LocationRepository locationRepository, @NonNull Context context) {
        mLocationRepository = locationRepository;

        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mEvents = new HashMap<>();
        mHomepageEvents = new ArrayList<>();
    }

    /**
     * A set favorite flag adds the id to the stored set, but a cleared flag never removes it here;
     * only save does that. Example: stored {"5"}, an event with id 5 and no flag comes back marked
     * favorite.
     */
    @Override
    public void create(@NonNull Event event) {
        if (event.getLocation() != null) {
            mLocationRepository.create(event.getLocation());
        }
        mEvents.put(event.getId(), event);
        Set<String> favorites = getFavorites();
        if (event.isFavorite()) {
            favorites.add(String.valueOf(event.getId()));
            saveFavorites(favorites);
        } else if (favorites.contains(String.valueOf(event.getId()))) {
            event.setIsFavorite(true);
        }
    }

    @Override
    public void create(@NonNull List<Event> events) {
        for (Event event : events) {
            create(event);
        }
    }

    /**
     * Appends rather than replaces, so calling this twice lists the same events twice on the
     * homepage; the events are then also stored by id.
     */
    @Override
    public void createHomepageEvents(@NonNull List<Event> events) {
        for (Event event : events) {
            mHomepageEvents.add(event);
        }
        create(events);
    }

    @Override
    public void save(@NonNull Event event) {
        // An id of 0 is skipped, so that event's favorite state is never stored.
        if (event.getId() != 0L) {
            Set<String> favorites = getFavorites();
            if (event.isFavorite()) {
                favorites.add(String.valueOf(event.getId()));
            } else {
                favorites.remove(String.valueOf(event.getId()));
            }
            saveFavorites(favorites);
        }
    }

    @NonNull
    @Override
    public List<Event> findHomepageEvents() {
        // Returns the internal list itself, so changes by the caller alter the repository.
        return mHomepageEvents;
    }

    @Nullable
    @Override
    public Event findById(@Nullable Long id) {
        if (id != null) {
            for (Event event : mEvents.values()) {
                if (event.getId() == id) {
                    return event;
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public List<Long> getFavoriteIds() {
        // Each stored string is parsed back to a long, in no fixed order.
        Set<String> set = getFavorites();
        List<Long> result = new ArrayList<>();

        for (String item : set) {
            result.add(Long.parseLong(item));
        }

        return result;
    }

    // Copy, since the set returned by SharedPreferences must not be modified.
    @NonNull
    private Set<String> getFavorites() {
        return new HashSet<>(mPreferences.getStringSet("event_favorites", new HashSet<String>()));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private void saveFavorites(Set<String> favorites) {
        mPreferences.edit().putStringSet("event_favorites", favorites).apply();
    }

    @Nullable
    @Override
    public Event findEvent(long id) {
        return mEvents.get(id);
    }
}
