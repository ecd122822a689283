/*
 * Retrofit service that fetches all app menus in one GET request.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import retrofit.http.GET;

public interface AppMenuApi {

	@NonNull
	@GET("/appmenus")
	AppMenuResponse getAppMenus() throws ApiException;

}
