package com.solrorex.regioapp.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Event;

import java.util.List;

/**
 * Events are keyed by numeric id. Events passed to createHomepageEvents are also stored as
 * ordinary events, so findEvent and findById reach them too. Favorite ids are kept apart from the
 * events.
 */
public interface EventRepository {

    /**
     * Persists an event.
     */
    void create(@NonNull Event event);

    /**
     * Persists multiple events.
     */
    void create(@NonNull List<Event> events);

    /**
     * Creates multiple events for the homepage.
     */
    void createHomepageEvents(@NonNull List<Event> events);

    /**
     * Persists changes to an event.
     */
    void save(@NonNull Event event);

    /**
     * Returns all events that are published on the homepage.
     * @return A list of events
     */
    @NonNull
    List<Event> findHomepageEvents();

    /**
     * Returns the event with the given id or null if it doesn't exist
     * @param id The event id.
     */
    @Nullable
    Event findEvent(long id);

    /**
     * Returns the event if it is cached. Null otherwise.
     * @param id The event id.
     */
    @Nullable
    Event findById(@Nullable Long id);

    /**
     * Returns the ids of all events marked as 'favorite' by the user.
     */
    @NonNull
    List<Long> getFavoriteIds();
}
