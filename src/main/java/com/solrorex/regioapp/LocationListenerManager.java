/*
 * Keeps location listeners that callers add, remove and read back as a list.
 */
package com.solrorex.regioapp;

import com.google.android.gms.location.LocationListener;

import java.util.List;

public interface LocationListenerManager {
    void add(LocationListener locationListener);

    void remove(LocationListener locationListener);

    List<LocationListener> get();
}
