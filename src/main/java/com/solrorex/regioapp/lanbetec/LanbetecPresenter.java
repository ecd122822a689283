/*
 * Handles the two buttons of the location-sensing consent screen. Accept requests fine location
 * permission, and Deny stores a false ENABLE_LANBETEC preference. Either choice then replaces this
 * screen with the splash screen. When permission is granted, the flag is stored as true and the
 * sensing library is started; that start later leads the listener to create an account.
 */
package com.solrorex.regioapp.lanbetec;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;
import com.solrorex.regioapp.splash.SplashScreen;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;
import com.tbruyelle.rxpermissions.RxPermissions;

import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;

import rx.functions.Action1;

public class LanbetecPresenter extends BasePresenter<LanbetecContainer, ActivityComponent> {

    @NonNull private final Triad mTriad;
    /**
     * May be null; the grant callback starts it only when it is present.
     */
    @Nullable private final SensingLibraryImpl mSensingLibrary;

    public LanbetecPresenter(@NonNull final Triad triad, @Nullable final SensingLibraryImpl sensingLibrary) {
        mTriad = triad;
        mSensingLibrary = sensingLibrary;
    }

    /**
     * Nothing is bound when the view attaches; all work comes from the two click handlers.
     */
    @Override
    protected void onControlGained(@NonNull final LanbetecContainer container,
            @NonNull final ActivityComponent layerComponent) {
    }

    public void onAcceptClicked() {
        askLocationPermission();
        // The permission request is asynchronous, so the splash screen replaces this one without
        // waiting for the answer; the preference is written later from the callback.
        continueToApplication();
    }

    private void askLocationPermission() {
        // With no container attached, no request is made and no preference is written.
        if (container().isPresent()) {
            // Prefs are resolved here, while the container exists, so the callback keeps working
            // after the screen is replaced.
            final SharedPreferencesAccessor sharedPrefs = SharedPreferencesAccessor.getInstance(container().get().context());
            RxPermissions.getInstance(container().get().context())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(final Boolean granted) {
                            if (granted) {
                                sharedPrefs.put(Key.ENABLE_LANBETEC, true);
                                if (mSensingLibrary != null) {
                                    mSensingLibrary.start();
                                }
                            } else {
                                sharedPrefs.put(Key.ENABLE_LANBETEC, false);
                            }
                        }
                    });
        }
    }

    public void onDenyClicked() {
        // Storing false also keeps the listener's libraryStarted check from creating an account.
        final SharedPreferencesAccessor sharedPrefs = SharedPreferencesAccessor.getInstance(container().get().context());
        sharedPrefs.put(Key.ENABLE_LANBETEC, false);
        continueToApplication();
    }

    private void continueToApplication() {
        // Both buttons end here, so the consent screen is shown only until a choice is made.
        mTriad.replaceWith(new SplashScreen());
    }
}
