/*
 * Retrofit service that fetches all locations, the locations of one group, or one location by id.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import retrofit.http.GET;
import retrofit.http.Path;

public interface LocationApi {
	/**
	 * The group id is a primitive long, so it can never be null.
	 */
	@GET("/site/location_groups/{locationgroup_id}/locations")
	public Locations getLocations(@Path("locationgroup_id") long locationGroup) throws ApiException;

	@GET("/locations")
	public Locations getLocations() throws ApiException;

	@NonNull
	@GET("/locations/{location_id}")
	public LocationResponse findById(@NonNull @Path("location_id") Long locationId) throws ApiException;
}
