/*
 * Checked wrapper that carries a failed Retrofit call as its cause.
 */
package com.solrorex.regioapp.api;

import retrofit.RetrofitError;

public class ApiException extends Exception {
	public ApiException(final RetrofitError e) {
		super(e);
	}
}
