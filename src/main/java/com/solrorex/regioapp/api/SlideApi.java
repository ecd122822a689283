/*
 * Retrofit service that fetches the homepage slides.
 */
package com.solrorex.regioapp.api;

import com.solrorex.regioapp.model.Slides;

import retrofit.http.GET;

public interface SlideApi {

	@GET("/site/homepage/slides")
	Slides getSlides() throws ApiException;
}
