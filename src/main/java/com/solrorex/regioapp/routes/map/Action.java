package com.solrorex.regioapp.routes.map;

/**
 * Simple interface for functions that take one parameter and do something with it.
 */
public interface Action<T> {
	public void go( T t);
}
