/*
 * Writes a fixed error-level log line on every property change and ignores the event's contents.
 */
package com.solrorex.regioapp.routes.map;

import android.util.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Logs property changes of a waypoint.
 */
public class OnWaypointChangeListener implements PropertyChangeListener{
	@Override
	public void propertyChange( final PropertyChangeEvent event) {
		Log.e( "CJANMGE", "CHANGED");
	}
}
