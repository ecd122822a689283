/*
 * Retrofit service for events: all events, events filtered by query and entry range, one event by
 * id, and the homepage list.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The interface for data retrieval immediately related to {@link com.solrorex.regioapp.model.Event}'s.
 */
public interface EventApi {

	@NonNull
	@GET("/events")
	Events getEvents() throws ApiException;

	/**
	 * Retrofit leaves a null parameter out of the query string, so a null query sends no q.
	 */
	@NonNull
	@GET("/events")
	public Events getEvents(@Query("q") String query, @Query("entry_start") String start, @Query("entry_end") String end)
			throws ApiException;

	@NonNull
	@GET("/events/{event_id}")
	EventResult findById(@NonNull @Path("event_id") Long eventId) throws ApiException;

	/**
	 * The limit of 30 is fixed in the path.
	 */
	@NonNull
    @GET("/site/homepage/events?limit=30")
    Events getHomepageEvents() throws ApiException;
}
