/*
 * The tests either go through the consent screen by way of acceptConsent, or drive library classes
 * directly: sensors, the database and the activity recognition service. acceptConsent grants
 * location permission, plants a battery broadcast, and builds and binds the MeasurementService
 * before the app starts. Fixes are fed through the shadow LocationManager and counted in the
 * DatabaseManager queue. Settings go either through the service's own preferences or through the
 * MoveSmarter test server, whose accounts, settings and uploads the tests inspect. The service
 * controller kept in mService is destroyed after each test.
 */
package com.solrorex.regioapp.lanbetec;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.widget.Switch;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonObject;
import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.KpoApplication;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.aboutapp.AboutAppPresenter;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import movesmarter.MoveSmarterServer;
import nl.lanbetec.DatabaseManager;
import nl.lanbetec.SensorListener;
import nl.lanbetec.movesmarter.measurement.MeasurementService;
import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;
import nl.lanbetec.movesmarter.measurement.domain.MobilityProfile;
import nl.lanbetec.movesmarter.measurement.domain.MobilityProfileReading;
import nl.lanbetec.movesmarter.measurement.domain.PersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.RegularTripImpl;
import nl.lanbetec.movesmarter.measurement.domain.SLMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.SLTrip;
import nl.lanbetec.movesmarter.measurement.domain.TripMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.DataQuality;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TripType;
import nl.lanbetec.movesmarter.measurement.sensor.impl.ActivityRecognitionIntentService;
import nl.lanbetec.movesmarter.measurement.sensor.impl.GsmCellSensor;
import nl.lanbetec.movesmarter.measurement.sensor.impl.LocationSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MoveSmarter sensing joined to the app: consent, the account on the server, measuring, upload, the About switch. */
public class SensingTest extends AppTestCase {

    /**
     * The Robolectric application. It is also cast to KpoApplication to reach the application
     * component.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Only acceptConsent sets this field. Tests that skip the consent screen leave it null, so
     * stopService does nothing for them.
     */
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
        // Account creation and the start of measuring happen in the background, hence the wait.
        // Afterwards the server maps the new access token to this device's identifier.
        waitUntilMeasuring(true);
        assertTrue(sensing().hasOAuthCredentials());
        assertEquals(deviceToken(), mMoveSmarter.ownerOf(accessToken()));

        simulateLocation(52.37, 4.89, System.currentTimeMillis());
        // A single fix is queued straight away as one location measurement.
        assertEquals(1, queuedLocations());
    }

    @Test
    public void consentDeniedStartsNoSensingAndIsNotAskedAgain() {
        startApp();
        screen().findViewById(R.id.view_lanbetec_deny_container).performClick();
        waitForScreen(R.id.view_dashboard_view);
        // Tears the activity down and starts it again, so that the stored denial is read. The
        // consent screen must not come back, and no service may have been started.
        mController.pause().stop().destroy();
        startApp();
        assertNotEquals(R.id.view_lanbetec, screen().getId());
        waitForScreen(R.id.view_dashboard_view);
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void movingLocationsAreRecordedAndTheTripWhenItEnds() {
        acceptConsent();
        waitUntilMeasuring(true);
        // Fix times are given in minutes from a start 40 minutes back. The first two fixes stay at
        // 52.37 for 12 minutes, the next three move 0.01 degrees every two minutes, and the last
        // stays at 52.40 until minute 30. That gives a stay, a movement and a new stay, from which
        // an ENROUTE trip is expected.
        long start = System.currentTimeMillis() - 40 * 60 * 1000L;
        double[][] fixes = {{52.37, 0}, {52.37, 12}, {52.38, 14}, {52.39, 16}, {52.40, 18}, {52.40, 30}};
        for (double[] fix : fixes) {
            simulateLocation(fix[0], 4.89, start + (long) fix[1] * 60 * 1000L);
        }
        assertTrue(queuedLocations() >= 4);
        SLTrip trip = null;
        // Keeps the last ENROUTE trip among the first ten trips queued for upload.
        for (SLMeasurement measurement : DatabaseManager.getInstance().getTripsToUpload(10)) {
            if (((SLTrip) measurement.getReading()).getType() == TripType.ENROUTE) {
                trip = (SLTrip) measurement.getReading();
            }
        }
        // The expected distance below is 0.02 degrees of latitude, at about 111.2 km per degree,
        // so about 2224 m. The 50 m tolerance absorbs the distance formula.
        assertNotNull(trip);
        // Measured from the first fix away from home: 52.38 to 52.40
        assertEquals(2224, trip.getDistance(), 50);
    }

    @Test
    public void fixOutsideTheGeoRegionIsRecordedOnlyOnce() {
        // The geo region is four latitude,longitude corners spanning 50–51 and 4–5. Both fixes at
        // 52.37 and 52.38 lie outside it, and a count of 2 shows that each is stored once.
        measurementPreferences().edit().putString("client.android.georegionparams", "50,4;50,5;51,5;51,4").commit();
        acceptConsent();
        waitUntilMeasuring(true);
        long now = System.currentTimeMillis();
        simulateLocation(52.37, 4.89, now - 20 * 60 * 1000L);
        simulateLocation(52.38, 4.89, now);
        assertEquals(2, queuedLocations());
    }

    @Test
    public void powerCurveWrapsAroundMidnightBeforeItsFirstPoint() {
        Date date = new Date();
        // Minutes since local midnight. At 23:59 this is 1439, so the three points become 0, 1 and
        // 2 after the modulo, which is the wrap-around case.
        int minute = date.getHours() * 60 + date.getMinutes();
        // Below the battery's 80 % on the way from the last point back to the first, above it right after the first
        measurementPreferences().edit().putString("client.android.powerparams", (minute + 1) % 1440 + ",50;"
                + (minute + 2) % 1440 + ",0;" + (minute + 3) % 1440 + ",100").commit();
        acceptConsent();
        waitUntilMeasuring(true);
        long now = System.currentTimeMillis();
        simulateLocation(52.37, 4.89, now - 20 * 60 * 1000L);
        simulateLocation(52.38, 4.89, now);
        // Moving away ends the stay at home
        assertEquals(1, DatabaseManager.getInstance().getTripsToUpload(10).size());
    }

    @Test
    public void recordedLocationsReachTheServerAtThePeriodicUpload() {
        acceptConsent();
        waitUntilMeasuring(true);
        long now = System.currentTimeMillis();
        simulateLocation(52.37, 4.89, now - 10 * 60 * 1000L);
        simulateLocation(52.38, 4.89, now);
        assertEquals(2, queuedLocations());

        // The server setting is changed before the upload, so the settings fetched at the end of
        // the upload carry the new GPS interval.
        mMoveSmarter.putSetting("client.android.gpsInterval", "5000");

        // Runs the upload by firing the scheduled alarm whose PendingIntent carries this action,
        // as the alarm manager would.
        fireAlarm("nl.lanbetec.movesmarter.measurement.PERIODIC_UPLOAD_ACTION");
        // The upload ends with fetching the server's settings and user properties
        waitUntil("upload done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DatabaseManager.getInstance().getUserProperties(false).containsKey("client.android.gpsInterval");
            }
        });
        // The fetched setting is stored as an int in the service's preferences.
        assertEquals(5000, measurementPreferences().getInt("client.android.gpsInterval", 0));
        Set<Double> latitudes = new HashSet<>();
        for (JsonObject location : mMoveSmarter.uploads(accessToken(), "locations")) {
            latitudes.add(location.getAsJsonObject("reading").get("latitude").getAsDouble());
        }
        assertEquals(new HashSet<>(Arrays.asList(52.37, 52.38)), latitudes);
        // Locations that were uploaded leave the queue.
        assertEquals(0, queuedLocations());
    }

    @Test
    public void accountRequestWithUnknownConsumerKeyIsRefused() throws Exception {
        // Restarts the test server on the port from the app's configured URL, but with a consumer
        // key the app does not use.
        mMoveSmarter.stop();
        mMoveSmarter = MoveSmarterServer.start(Uri.parse(string(R.string.movesmarter_server_url)).getPort(), "another-consumer-key",
                string(R.string.oauth_consumer_secret));
        acceptConsent();
        waitUntil("account request answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the request count, because the refusal leaves nothing visible to wait
                // for.
                return mMoveSmarter.requests("/portal/oauth/accountForToken") == 1;
            }
        });
        // Repeating the account request directly returns the status the server answered, 401.
        assertEquals(401, sensing().createAccountForToken(deviceToken(), string(R.string.lanbetec_domain),
                string(R.string.lanbetec_group), null));
        idle();
        assertFalse(sensing().hasOAuthCredentials());
        // After the refusal, neither credentials nor measuring are kept.
        assertFalse(sensing().isMeasuring());
    }

    @Test
    public void aboutSwitchOffStopsMeasuringAndLogsOutOnMeasuresAgainWithANewSignIn() {
        acceptConsent();
        waitUntilMeasuring(true);
        String firstToken = accessToken();
        waitForScreen(R.id.view_dashboard_view);
        screen().findViewById(R.id.view_drawer_aboutapptv).performClick();
        waitForScreen(R.id.view_aboutapp);
        Switch measuring = (Switch) screen().findViewById(R.id.switch_mobitdot);
        assertTrue(measuring.isChecked());

        // Switching off stops measuring and then drops the credentials. Fixes that come in
        // afterwards are not queued.
        measuring.performClick();
        waitUntilMeasuring(false);
        waitUntil("logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sensing().hasOAuthCredentials();
            }
        });
        simulateLocation(52.37, 4.89, System.currentTimeMillis());
        assertEquals(0, queuedLocations());

        // Switching on again signs in anew. This gives a different access token, which the server
        // still maps to this device's identifier.
        measuring.performClick();
        waitUntilMeasuring(true);
        assertNotEquals(firstToken, accessToken());
        assertEquals(deviceToken(), mMoveSmarter.ownerOf(accessToken()));
        simulateLocation(52.38, 4.89, System.currentTimeMillis());
        assertEquals(1, queuedLocations());

        screen().findViewById(R.id.view_aboutapp_region_container).performClick();
        Intent site = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://" + string(R.string.view_aboutapp_regionsite), site.getDataString());
        idle();
        screen().findViewById(R.id.view_aboutapp_label305_container).performClick();
        assertEquals(AboutAppPresenter.LABEL305_SITE, shadowOf(mApp).getNextStartedActivity().getDataString());
    }

    @Test
    public void screenOffLeavesTheAccelerometerOffWhileNotStarted() {
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so that a registered listener could be seen at all. After
        // SCREEN_OFF and one second of looper time, none may be registered.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        acceptConsent();
        waitUntilMeasuring(true);
        mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void gsmCellSensorReportsTheCellItIsIn() {
        List<Object> cells = new ArrayList<>();
        // Instantiated as an empty anonymous subclass. It is registered with a collector and then
        // fed through the shadow TelephonyManager between start and stop.
        GsmCellSensor sensor = new GsmCellSensor(mApp) { };
        sensor.register(collector(cells), false);
        sensor.start();
        TelephonyManager telephony = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator "20404" splits into mobile country code 204 and network code 04. The expected
        // tower therefore lists 204 and 4, with LAC 12 and CID 345.
        shadowOf(telephony).setNetworkOperator("20404");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(12, 345);
        shadowOf(telephony).setCellLocation(cell);
        sensor.stop();
        assertEquals(Arrays.<Object>asList(new GsmCellSensor.CellTower(204, 4, 12, 345)), cells);
    }

    @Test
    public void locationSensorStoppedWhileSuspendedStaysOffWhenReconnected() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Object> fixes = new ArrayList<>();
        LocationSensor sensor = new LocationSensor(mApp, null);
        sensor.register(collector(fixes), false);
        sensor.start();
        idle();
        // The private callbacks field is read by reflection so that the test can fire Play
        // Services connection events itself.
        Field field = LocationSensor.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        GoogleApiClient.ConnectionCallbacks callbacks = (GoogleApiClient.ConnectionCallbacks) field.get(sensor);
        // Play Services drop the connection and its updates; the sensor is stopped before they reconnect
        LocationManager locations = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener listener : shadowOf(locations).getLocationUpdateListeners()) {
            locations.removeUpdates(listener);
        }
        // The order matters: suspended, then stopped, then reconnected. A reconnect after stop
        // must not request updates again, so the simulated fix reaches no listener of the sensor.
        callbacks.onConnectionSuspended(1);
        sensor.stop();
        callbacks.onConnected(null);
        simulateLocation(52.37, 4.89, System.currentTimeMillis());
        assertTrue(fixes.isEmpty());
    }

    @Test
    public void activityNoLongerDetectedIsReportedByTheNextServiceRun() {
        // Each call runs a fresh service instance. The broadcasts must report CAR for the first
        // run and UNKNOWN for the second.
        recognize(DetectedActivity.IN_VEHICLE, 80);
        recognize(DetectedActivity.STILL, 90);
        List<String> reported = new ArrayList<>();
        for (Intent sent : shadowOf(mApp).getBroadcastIntents()) {
            if ("nl.lanbetec.movesmarter.measurement.intent.action.PROCESS_ACTIVITY".equals(sent.getAction())) {
                reported.add(sent.getStringExtra("ACTIVITY"));
            }
        }
        assertEquals(Arrays.asList(ModalityType.CAR.toString(), ModalityType.UNKNOWN.toString()), reported);
    }

    @Test
    public void aRecreatedActivityKeepsTheOneSensingLibraryAndItsBinding() {
        acceptConsent();
        waitUntilMeasuring(true);
        SensingLibraryImpl library = sensing();
        waitForScreen(R.id.view_dashboard_view);

        // recreate destroys and rebuilds the activity. The same SensingLibraryImpl instance and a
        // single bound service connection must remain, and measuring must go on.
        mController.recreate();
        idle();
        assertSame(library, sensing());
        assertEquals(1, shadowOf(mApp).getBoundServiceConnections().size());
        assertTrue(sensing().isMeasuring());
    }

    @Test
    public void measuringLogsEachFixAtInfoAndTheSensingModeAtDebugLevel() {
        acceptConsent();
        waitUntilMeasuring(true);
        simulateLocation(52.37, 4.89, System.currentTimeMillis());
        Set<String> logged = new HashSet<>();
        // Each message is cut at its first colon, so only the fixed text before any values is
        // compared, together with the numeric log level.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocationCollector")) {
            logged.add(item.type + " " + item.msg.split(":")[0]);
        }
        assertTrue(logged.contains(Log.INFO + " Processing location update"));
        assertTrue(logged.contains(Log.DEBUG + " Starting in static sensing mode..."));
    }

    @Test
    public void tripFromTheServerKeepsItsClientIdInTheQueue() throws Exception {
        // org.json parses leniently, which allows the unquoted keys and single quotes used here.
        // The clientId 'phone-1' must survive storing and reading back from the upload queue.
        JSONObject json = new JSONObject("{time: 1000, validity: 600, quality: 1, clientId: 'phone-1', reading: {averageSpeed: 5,"
                + " totalDistance: 3000, tripType: 2, tripModality: 0, tripModalityLevel: 0, userRole: 0, tripMainObjective: 0}}");
        DatabaseManager.create(mApp).storeMeasurements(Collections.<SLMeasurement>singletonList(new TripMeasurement(json)), false, true);
        assertEquals("phone-1", ((TripMeasurement) DatabaseManager.getInstance().getTripsToUpload(10).get(0)).getClientId());
    }

    @Test
    public void storedMobilityProfileKeepsThePlacesOfItsRegularTrips() {
        DatabaseManager database = DatabaseManager.create(mApp);
        database.storeMobilityProfiles(Collections.singletonList(profile(regularTrip(7L, 70L, "Werk"))));
        assertEquals("Werk", database.getRegularTrip(7L).getPlaces().get(0).getName());
    }

    @Test
    public void regularTripMarkedForUploadKeepsItsPlacesOnceOnReplaceAndNewProfiles() {
        DatabaseManager database = DatabaseManager.create(mApp);
        database.storeMobilityProfiles(Collections.singletonList(profile(regularTrip(7L, 70L, "Werk"))));
        // Marks trip 7 for upload with the true flag, then replaces it with an equal trip. Its one
        // place must not be duplicated.
        database.updateRegularTripDetails(((RegularTripImpl) database.getRegularTrip(7L)).getKey(), 1, null, true);
        database.replaceRegularTrip(regularTrip(7L, 70L, "Werk"));
        assertEquals(1, database.getRegularTrip(7L).getPlaces().size());

        // Storing a profile with another trip must leave the marked trip, with its place, in the
        // upload list.
        database.storeMobilityProfiles(Collections.singletonList(profile(regularTrip(8L, 80L, "Huis"))));
        assertEquals("Werk", database.getRegularTripsToUpload(0).get(0).getPlaces().get(0).getName());
    }

    /**
     * Builds a regular trip with one personal place at 52.37, 4.89. The trip id and place id let
     * the tests tell trips apart.
     */
    private static RegularTripImpl regularTrip(long id, long placeId, String placeName) {
        RegularTripImpl trip = new RegularTripImpl(0, id, "Rit", 1, 0, 0, 0, 3, 0, 0, 0, null, null, null, null, 5000, 0,
                ModalityType.UNKNOWN, null, null, null);
        trip.getPlaces().add(new PersonalPlace(0, placeId, placeName, null, 1, 52.37, 4.89, 10.0, 0L, null, null, null, null, null, null));
        return trip;
    }

    private static MobilityProfile profile(RegularTripImpl trip) {
        MobilityProfileReading reading = new MobilityProfileReading(0, 0, 0, 0, 0);
        reading.getRegularTrips().add(trip);
        MobilityProfile profile = new MobilityProfile(0, 1L, System.currentTimeMillis(), 0, reading);
        // Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000. The 1000L factor makes
        // the product a long.
        profile.setValidity(7 * 24 * 3600 * 1000L);
        profile.setQuality(DataQuality.GOOD);
        return profile;
    }

    /** Hands a recognition result to a fresh service, as the system does once the one before has finished. */
    private void recognize(int type, int confidence) {
        // The result is put into the intent under the recognition API's extra key. The service is
        // then created, runs this one intent and is destroyed.
        Intent result = new Intent(mApp, ActivityRecognitionIntentService.class).putExtra(
                ActivityRecognitionResult.EXTRA_RESULT, new ActivityRecognitionResult(new DetectedActivity(type, confidence)));
        Robolectric.buildIntentService(ActivityRecognitionIntentService.class, result).create().handleIntent().destroy();
    }

    private static SensorListener collector(final List<Object> values) {
        return new SensorListener() {
            @Override
            public void onSensorData(long timestamp, Object value) {
                values.add(value);
            }
        };
    }

    /** Accepts the consent screen with location permission granted, playing the system's part for the service. */
    private void acceptConsent() {
        // Permission is granted before the app starts, so the library can request location updates
        // once measuring begins.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The battery state a device always has (the library reads it when it starts measuring)
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The service is built but not yet created. Its binder is registered, so the app's
        // bindService connects to this instance.
        mService = Robolectric.buildService(MeasurementService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, MeasurementService.class),
                mService.get().onBind(null));
        startApp();
        screen().findViewById(R.id.view_lanbetec_accept_container).performClick();
        // Accepting consent must start the measurement service. That start intent is passed on to
        // onStartCommand below.
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(MeasurementService.class.getName(), started.getComponent().getClassName());
        // As the system does before it connects the binding: create and start the service (the controller would
        // run the main looper, and so the connection, in between)
        mService.get().onCreate();
        mService.get().onStartCommand(started, 0, 1);
    }

    private void waitUntilMeasuring(final boolean measuring) {
        waitUntil("measuring " + measuring, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sensing().isMeasuring() == measuring;
            }
        });
    }

    private void simulateLocation(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(time);
        // The shadow hands the fix to the registered listeners. idle then runs the main-looper
        // work this queued, so callers can count the queue right away.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private void fireAlarm(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped. Only the first matching alarm is fired,
            // and the absence of any match fails the test.
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
                return;
            }
        }
        throw new AssertionError("No alarm for " + action);
    }

    private int queuedLocations() {
        // Counts up to 500 queued location measurements.
        return DatabaseManager.getInstance().getLocationMeasurements(false, 500).size();
    }

    private SensingLibraryImpl sensing() {
        return ((KpoApplication) mApp).getApplicationComponent().getSensingLibrary();
    }

    private String deviceToken() {
        // The device identifier the app stored. The server should list it as the owner of the
        // access token.
        return SharedPreferencesAccessor.getInstance().readString(Key.LANBETEC_IDENTIFIER);
    }

    private SharedPreferences measurementPreferences() {
        // The service's own preferences, named after its class. They hold the measurement settings
        // and the OAuth access token.
        return mApp.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
    }

    private String accessToken() {
        return measurementPreferences().getString("OAuth-access-token", null);
    }
}
