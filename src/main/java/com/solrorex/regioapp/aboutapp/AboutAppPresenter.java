/*
 * Drives the about screen: when a view gains control it fills in a description built from string
 * resources and the package version, and sets the Lanbetec switch from the stored preference.
 * Clicks open the region site and the developer site in a browser. Switching Lanbetec on asks for
 * fine location permission and, if granted, starts the sensing library on a background task;
 * switching it off stops measuring and logs out in the background. Each path stores its outcome
 * under the same preference key the main activity reads at launch.
 */
package com.solrorex.regioapp.aboutapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;
import com.nhaarman.triad.BasePresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;

import rx.functions.Action1;

/**
 * Provides the logic for the about app view.
 */
public class AboutAppPresenter extends BasePresenter<AboutAppContainer, ActivityComponent> {

    /**
     * Opened as is, without the scheme prefix that the region site gets.
     */
    public static final String LABEL305_SITE = "http://www.developer.example";

    /**
     * Null when the application had no sensing library; every use checks for null, and the switch
     * then shows off.
     */
    @Nullable
    private SensingLibraryImpl mSensingLibrary;


    public AboutAppPresenter(@Nullable SensingLibraryImpl sensingLibrary) {
        mSensingLibrary = sensingLibrary;
    }

    @Override
    protected void onControlGained(@NonNull AboutAppContainer container, @NonNull ActivityComponent activityComponent) {
        applyDescription(container);
        applyLanbetecSetting(container);
    }

    private void applyDescription(@NonNull AboutAppContainer container) {
        // Sections are joined with blank lines in this order: version, developer, region, support.
        String description = "";

        Context context = container.context();

        // If the package lookup fails the version section is left out and the other sections still
        // follow.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionText = context.getString(R.string.view_aboutapp_version, pInfo.versionName, pInfo.versionCode);
            description += versionText + "\n\n";
        } catch (PackageManager.NameNotFoundException e) {

        }

        // The region name resource fills both format arguments of the developer text.
        String developerText = context.getString(R.string.view_aboutapp_developer, context.getString(R.string.view_aboutapp_regionname), context.getString(R.string.view_aboutapp_regionname));
        description += developerText + "\n\n";

        String regionText = context.getString(R.string.view_aboutapp_region);
        description += regionText + "\n\n";

        String supportText = context.getString(R.string.view_aboutapp_support);
        description += supportText;

        container.setDescription(description);
    }


    private void applyLanbetecSetting(@NonNull AboutAppContainer container){
        SharedPreferencesAccessor sharedPrefs = SharedPreferencesAccessor
                .getInstance(container.context());
        boolean mobdotIsEnabled = sharedPrefs.readBoolean(Key.ENABLE_LANBETEC);

        // The switch shows on only when a library exists and the stored flag is true.
        container.setLanbetecSwitch(mSensingLibrary != null && mobdotIsEnabled);
    }

    public void onRegionSiteClicked() {
        if (container().isPresent()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "http://" + resources().get().getString(R.string.view_aboutapp_regionsite);
            intent.setData(Uri.parse(url));
            container().get().context().startActivity(intent);
        }
    }

    public void onLabel305SiteClicked() {
        if (container().isPresent()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(LABEL305_SITE));
            container().get().context().startActivity(intent);
        }
    }

    public void setLanbetecPreferences(boolean enable){
        // Does nothing without a view, since the context comes from it, or without a library to
        // start or stop.
        if (container().isPresent() && mSensingLibrary != null) {
            if(enable){
                if (container().isPresent()) {
                    final Context context = container().get().context();
                    // The permission result arrives later in call, after this method has returned.
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if(granted) {
                                        // The start runs off the main thread, and the flag is
                                        // stored at once, without waiting for the start to finish.
                                        new StartLanbetec().execute(context);

                                        SharedPreferencesAccessor settings = SharedPreferencesAccessor
                                                .getInstance(context);
                                        settings.put(Key.ENABLE_LANBETEC, true);
                                    } else {
                                        SharedPreferencesAccessor settings = SharedPreferencesAccessor
                                                .getInstance(context);
                                        // A refusal stores false, so the next launch leaves the
                                        // library stopped.
                                        settings.put(Key.ENABLE_LANBETEC, false);
                                    }
                                }
                            });
                }
            } else {
                // Stop and logout run on a background thread; the flag below is written without
                // waiting for them.
                new StopMobitdot().execute(container().get().context());
                SharedPreferencesAccessor settings = SharedPreferencesAccessor
                        .getInstance(container().get().context());
                settings.put(Key.ENABLE_LANBETEC, false);
            }
        }
    }

    /**
     * Stops measuring and logs out away from the main thread; nothing is reported back.
     */
    private class StopMobitdot extends  AsyncTask<Context, Void, Void> {

        public StopMobitdot() {
        }

        @Override
        protected Void doInBackground(Context... params) {
            if(mSensingLibrary != null){
                mSensingLibrary.stopMeasuring();
                mSensingLibrary.logout();
            }
            return null;
        }
    }

    /**
     * Starts the library away from the main thread; nothing is reported back.
     */
    private class StartLanbetec extends  AsyncTask<Context, Void, Void> {

        public StartLanbetec() {
        }

        @Override
        protected Void doInBackground(Context... context) {
            if(mSensingLibrary != null){
                mSensingLibrary.start();
            }
            return null;
        }
    }

}
