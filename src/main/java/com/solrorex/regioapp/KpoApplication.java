/*
 * Application entry point. In onCreate it creates an empty Triad and then the
 * ApplicationComponent, and it serves both through the Triad provider interfaces. A static flag
 * records visibility: true after activityResumed, false after activityPaused.
 */
package com.solrorex.regioapp;

import android.app.Application;
import android.support.annotation.NonNull;

import com.nhaarman.triad.ApplicationComponentProvider;
import com.nhaarman.triad.Triad;
import com.nhaarman.triad.TriadProvider;

public class KpoApplication extends Application implements TriadProvider, ApplicationComponentProvider<ApplicationComponent> {

    /**
     * Static, so it belongs to no instance. It is false until activityResumed is first called.
     */
    private static boolean sActivityVisible;

    private Triad mTriad;
    private ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        mTriad = Triad.emptyInstance();
        // The Triad must exist before this line because the component's constructor takes it.
        mApplicationComponent = new ApplicationComponent(this, mTriad);
    }

    @NonNull
    @Override
    public Triad getTriad() {
        return mTriad;
    }

    @NonNull
    @Override
    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    public static boolean isActivityVisible() {
        return sActivityVisible;
    }

    public static void activityResumed() {
        sActivityVisible = true;
    }

    public static void activityPaused() {
        sActivityVisible = false;
    }
}
