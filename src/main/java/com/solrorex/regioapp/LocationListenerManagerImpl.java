/*
 * Keeps location listeners in insertion order; adding one twice keeps both entries, and remove
 * drops only the first equal one.
 */
package com.solrorex.regioapp;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationListenerManagerImpl implements LocationListenerManager {

    private final List<LocationListener> locationListeners = new ArrayList<>();

    @Override
    public void add(LocationListener locationListener) {
        locationListeners.add(locationListener);
    }

    @Override
    public void remove(LocationListener locationListener) {
        locationListeners.remove(locationListener);
    }

    @Override
    public List<LocationListener> get() {
        // The wrapper is a live view: later adds and removes show through it, but writing to it
        // throws.
        return Collections.unmodifiableList(locationListeners);
    }
}
