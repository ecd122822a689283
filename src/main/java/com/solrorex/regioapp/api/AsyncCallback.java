package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

/**
 * A callback reporting the result or exception of a sequence of asynchronous actions.
 */
public interface AsyncCallback<T> {

	/**
	 * Called before the actions are executed.
	 */
	void onPreExecute();

	/**
	 * Successfully received object.
	 */
	void onSuccess(@NonNull T t);

	/**
	 * Called with the exception when the actions did not complete successfully.
	 */
	void onException(@NonNull Exception exception);

	/**
	 * When finished sequence of actions.
	 */
	void onFinally();

	/**
	 * Called when the actions are interrupted.
	 */
	void onInterrupted();
}
