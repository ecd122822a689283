/*
 * Service that forwards fused location fixes to every listener in the shared listener manager, for
 * a route chosen by id. A start command looks up the route from the routeId extra and fetches the
 * manager from the application component; if either is missing the service stops itself. Otherwise
 * it builds a Google API client, and high-accuracy updates are requested only once that client
 * reports it is connected. Destroying the service removes the update request and disconnects the
 * client.
 */
package com.solrorex.regioapp;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.solrorex.regioapp.model.Route;

import java.util.List;

public class NavigationService extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks{

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationListenerManager mLocationListenerManager;
    private Route mRoute;

    private void init(){
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        mGoogleApiClient = builder.build();

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 5000 ms asks for a fix about every 5 seconds.
        mLocationRequest.setInterval(5000);

        mGoogleApiClient.registerConnectionCallbacks(this);
        // Connecting is asynchronous; updates begin in onConnected, not here.
        mGoogleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Get the route from the routeId
        String routeId = intent.getStringExtra("routeId");
        mRoute = ((KpoApplication)this.getApplication()).getApplicationComponent().getRepositoryGateway().routeRepository().findRouteById(routeId);

        mLocationListenerManager = ((KpoApplication)this.getApplication()).getApplicationComponent().locationListenerManager();

        if(mRoute == null || mLocationListenerManager == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Reached only with both a route and a manager, so onLocationChanged can read the manager
        // without a null check.
        init();

        // The service is not restarted by the system after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            // Updates are removed only while connected, since removal needs a connected client;
            // the client is disconnected either way.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("NavigationService.onBind");
        // Returning null means clients cannot bind; the service is driven through startService.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The manager returns a read-only view, so each fix reaches the listeners in the order
        // they were added.
        List<LocationListener> listeners = mLocationListenerManager.get();
        for(int i = 0; i< listeners.size(); i++){
            LocationListener locationListener = listeners.get(i);
            locationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
