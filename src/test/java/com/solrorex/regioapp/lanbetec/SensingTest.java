package com.solrorex.regioapp.lanbetec;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.KpoApplication;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import nl.lanbetec.movesmarter.measurement.MeasurementService;
import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SensingTest extends AppTestCase {

    private ServiceController<MeasurementService> mService;

    @After
    public void stopService() {
        if (mService != null) {
            mService.destroy();
        }
    }

    @Test
    public void consentAcceptedMakesAnAccountAndStartsMeasuring() {
        acceptConsent();
        final SensingLibraryImpl sensing = sensing();
        waitUntil("measuring", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sensing.isMeasuring();
            }
        });
        assertTrue(sensing.hasOAuthCredentials());
        assertEquals(1, mMoveSmarter.accountCount(deviceToken()));
    }

    /** Accepts the consent screen with location permission granted, playing the system's part for the service. */
    private void acceptConsent() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The battery state a device always has (the library reads it when it starts measuring)
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        mService = Robolectric.buildService(MeasurementService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MeasurementService.class),
                mService.get().onBind(null));
        startApp();
        screen().findViewById(R.id.view_lanbetec_accept_container).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MeasurementService.class.getName(), started.getComponent().getClassName());
        // As the system does before it connects the binding: create and start the service (the controller would
        // run the main looper, and so the connection, in between)
        mService.get().onCreate();
        mService.get().onStartCommand(started, 0, 1);
    }

    private SensingLibraryImpl sensing() {
        return ((KpoApplication) RuntimeEnvironment.getApplication()).getApplicationComponent().getSensingLibrary();
    }

    private String deviceToken() {
        return SharedPreferencesAccessor.getInstance().readString(Key.LANBETEC_IDENTIFIER);
    }
}
