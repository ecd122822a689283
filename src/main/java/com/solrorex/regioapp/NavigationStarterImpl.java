/*
 * Starts the navigation service with the route's id, first stopping the service started by the
 * previous call.
 */
package com.solrorex.regioapp;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Route;

public class NavigationStarterImpl implements NavigationStarter{

    private final Context mContext;
    @Nullable
    private Intent mServiceIntent;

    public NavigationStarterImpl(Context context) {
        mContext = context;
    }

    @Override
    public void start(Route route){
        // Stopping the earlier intent ends the running service, so the following start creates a
        // fresh one that reads the new route.
        if(mServiceIntent != null){
            mContext.stopService(mServiceIntent);
        }
        mServiceIntent = new Intent(mContext, NavigationService.class);
        mServiceIntent.putExtra("routeId", route.getId());
        mContext.startService(mServiceIntent);
    }
}
