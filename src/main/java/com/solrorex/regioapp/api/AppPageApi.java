/*
 * Retrofit service for app pages: one call lists all of them, the other fetches one page by
 * numeric id.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import retrofit.http.GET;
import retrofit.http.Path;

public interface AppPageApi {

	@NonNull
	@GET("/apppages")
	AppPages getAppPages() throws ApiException;

	@NonNull
	@GET("/apppages/{app_page_id}")
	AppPageResult findById(@NonNull @Path("app_page_id") Long appPageId) throws ApiException;

}
