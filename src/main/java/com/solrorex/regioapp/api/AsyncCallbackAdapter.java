package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

/**
 * An adapter class implementing {@link com.solrorex.regioapp.api.AsyncCallback} with empty default bodies.
 */
public class AsyncCallbackAdapter<T> implements AsyncCallback<T> {
	/**
	 * Every method is empty, so a subclass overrides only the callbacks it needs.
	 */
	@Override
	public void onPreExecute() {

	}

	@Override
	public void onSuccess(@NonNull final T t) {

	}

	@Override
	public void onException(@NonNull final Exception exception) {

	}

	@Override
	public void onFinally() {

	}

	@Override
	public void onInterrupted() {

	}
}
