/*
 * Retrofit service that reads hotspots and their offers and records offer views or uses.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The API for the hotspot feature.
 */
public interface HotspotApi {

	@NonNull
	@GET("/hotspots")
	HotspotsResponse getHotspots() throws ApiException;

	@NonNull
	@GET("/hotspots/active")
	HotspotsResponse getActiveHotspots() throws ApiException;

	@NonNull
	@GET("/hotspots/{id}")
	HotspotResponse findById(@Path("id") String id) throws ApiException;

	@NonNull
	@GET("/hotspots/{id}/offers")
	OffersResponse getOffers(@Path("id") String id) throws ApiException;

	/**
	 * With a Callback as the last parameter and a void return, Retrofit runs this call
	 * asynchronously and reports to the callback; the OfferMark body is sent as JSON with its type
	 * field.
	 */
	@POST("/offers/{id}/logstat")
	void markOffer(@Path("id") String id, @Body OfferMark offerMark, Callback<OfferMark> callback) throws ApiException;
}
