// Stand-in for Google Play Services location: forwards the platform LocationManager's GPS updates to listeners on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Every GPS location the platform reports reaches the listener (no time or distance filter); the
 * request's interval, priority and displacement are not applied.
 */
public final class FusedLocationProviderApi {

    @NonNull
    private final Map<LocationListener, Forwarder> mForwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * This stub neither checks nor uses the client's connection state. Play Services throws
     * IllegalStateException for a client that is not yet connected.
     */
    public PendingResult requestLocationUpdates(@NonNull GoogleApiClient client, @NonNull LocationRequest request,
                                               @NonNull LocationListener listener) {
        LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Forwarder forwarder;
        synchronized (mForwarders) {
            forwarder = mForwarders.get(listener);
            if (forwarder == null || forwarder.mLocationManager != locationManager) {
                if (forwarder != null) {
                    forwarder.mLocationManager.removeUpdates(forwarder);
                }
                forwarder = new Forwarder(locationManager, listener);
                mForwarders.put(listener, forwarder);
            }
        }
        // Asking again with the same forwarder replaces its earlier request.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forwarder, Looper.getMainLooper());
        return new PendingResult();
    }

    public PendingResult removeLocationUpdates(@NonNull GoogleApiClient client, @NonNull LocationListener listener) {
        Forwarder forwarder;
        synchronized (mForwarders) {
            forwarder = mForwarders.remove(listener);
        }
        if (forwarder != null) {
            forwarder.mLocationManager.removeUpdates(forwarder);
        }
        return new PendingResult();
    }

    private static final class Forwarder implements android.location.LocationListener {

        @NonNull
        private final LocationManager mLocationManager;
        @NonNull
        private final LocationListener mListener;

        Forwarder(@NonNull LocationManager locationManager, @NonNull LocationListener listener) {
            mLocationManager = locationManager;
            mListener = listener;
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            mListener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    }
}
