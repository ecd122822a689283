/*
 * Builds one Retrofit RestAdapter for a site and an API key and hands out service proxies from it,
 * so every service shares the same endpoint, key header, log level and error handling. The error
 * handler turns each RetrofitError into an ApiException, which is the checked exception the
 * service methods declare.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiFactory {

	private final RestAdapter mRestAdapter;

	public ApiFactory(@NonNull final String site, @NonNull final String apiKey, boolean enableLogging) {
		// FULL logging writes whole requests and responses, headers included, to the log; NONE
		// writes nothing.
		mRestAdapter = new RestAdapter.Builder().setEndpoint(site).setRequestInterceptor(new MyRequestInterceptor(apiKey)).setLogLevel(enableLogging ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE).setErrorHandler(new ErrorHandler() {

			@Override
			public Throwable handleError(final RetrofitError cause) {
				final Response response = cause.getResponse();
				if (response != null) {
					cause.getStackTrace();
					response.getBody();
				}
				return new ApiException(cause);
			}
		}).build();

	}

	@NonNull
	public LocationApi getLocationApi() {
		return mRestAdapter.create(LocationApi.class);
	}

	@NonNull
	public LocationGroupApi getLocationGroupApi() {
		return mRestAdapter.create(LocationGroupApi.class);
	}

	@NonNull
	public AsyncEventApi getAsyncEventApi() {
		// Each call wraps a newly created EventApi proxy in a new AsyncEventApi.
		return new AsyncEventApi(getEventApi());
	}

	@NonNull
	public EventApi getEventApi() {
		return mRestAdapter.create(EventApi.class);
	}

	@NonNull
	public RouteApi getRouteApi() {
		return mRestAdapter.create(RouteApi.class);
	}

	@NonNull
	public AppPageApi getAppPageApi() {
		return mRestAdapter.create(AppPageApi.class);
	}

	@NonNull
	public SlideApi getSlideApi() {
		return mRestAdapter.create(SlideApi.class);
	}

	@NonNull
	public HotspotApi getHotspotApi() {
		return mRestAdapter.create(HotspotApi.class);
	}

	@NonNull
	public AppMenuApi getAppMenuApi() {
		return mRestAdapter.create(AppMenuApi.class);
	}

	private static class MyRequestInterceptor implements RequestInterceptor {

		private static final String HEADER_X_APIKEY = "x-apikey";

		@NonNull
		private final String mApiKey;

		MyRequestInterceptor(@NonNull final String apiKey) {
			mApiKey = apiKey;
		}

		@Override
		public void intercept(final RequestFacade request) {
			// Runs before every request sent through the adapter, so each request carries the key.
			request.addHeader(HEADER_X_APIKEY, mApiKey);
		}

	}
}
