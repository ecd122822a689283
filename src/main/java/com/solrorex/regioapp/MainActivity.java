/*
 * Hosts the app's screens and, on creation, prepares maps, the Estimote SDK and the shared sensing
 * library before picking the first screen. Whether the Lanbetec preference key exists at all
 * decides between the Lanbetec question screen and the splash screen, while the stored value
 * decides whether the sensing library starts. The sensing library is kept in the application
 * component, so it is built and configured once there and reused when the activity is created
 * again. Later intents carrying an offer id put that offer on the advertisements presenter and
 * reset the back stack to a dashboard for it.
 */
package com.solrorex.regioapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.estimote.sdk.EstimoteSDK;
import com.estimote.sdk.SystemRequirementsChecker;
import com.google.android.gms.maps.MapsInitializer;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;
import com.solrorex.regioapp.dashboard.DashboardScreen;
import com.solrorex.regioapp.lanbetec.LanbetecScreen;
import com.solrorex.regioapp.lanbetec.SensingLibraryListener;
import com.solrorex.regioapp.model.Offer;
import com.solrorex.regioapp.splash.SplashScreen;
import com.nhaarman.triad.Backstack;
import com.nhaarman.triad.TriadAppCompatActivity;

import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;

public class MainActivity extends TriadAppCompatActivity<ApplicationComponent, ActivityComponent> {

    private SensingLibraryImpl sensingLib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done before any screen is started so the maps classes are ready when the first screen's
        // views are built.
        MapsInitializer.initialize(this);

        initEstimote();

        Intent intent = getIntent();
        initializeLanbetec();

        // The key's presence alone means the user has answered the Lanbetec question; without it
        // the question screen comes first and the splash screen is not started here.
        if (lanbetecIsAsked()) {
            startFirstScreen(intent);
        } else {
            getTriad().startWith(new LanbetecScreen());
        }
    }

    private void startFirstScreen(Intent intent) {
        // Extras from the launching intent are handed on to the splash screen; with no intent or
        // no extras the plain constructor is used.
        if (intent != null && intent.getExtras() != null) {
            getTriad().startWith(new SplashScreen(intent.getExtras()));
        } else {
            getTriad().startWith(new SplashScreen());
        }
    }

    private void initializeLanbetec() {
        // The application keeps the library of the first activity; a recreated one uses it as it is
        sensingLib = getKpoApplication().getApplicationComponent().getSensingLibrary();
        // Returning early also skips the configuration, start and store below, so a reused library
        // is not configured or started again.
        if (sensingLib != null) {
            return;
        }
        sensingLib = new SensingLibraryImpl();

        sensingLib.addSensingModuleListener(new SensingLibraryListener(sensingLib, getApplicationContext()));

        sensingLib.setOAuthConsumer(getString(R.string.oauth_consumer_key), getString(R.string.oauth_consumer_secret), getString(R.string.oauth_consumer_url));

        sensingLib.initActivity(this);

        /*
		 * setTripListMaxLength takes 2 arguments. First the maximum number of
		 * trips to store. The second is the maximum age. In milliseconds! Here
		 * it's set to 2 trips and 60 days.
		 */
        sensingLib.setTripListMaxLength(2, 60L * 24 * 60 * 60 * 1000);
        /*
		 * setLogging will log SensingLibrary actions in the LogCat window. Set
		 * it to false in your release build!
		 */
        sensingLib.setLogging(true);

        // The library starts only when the question was answered and the stored choice is true; on
        // a first run it stays stopped here.
        if (lanbetecIsAsked()) {
            if (lanbetecIsEnabled()) {
                sensingLib.start();
            }
        }

        // Stored even when not started, so later screens such as the about screen receive this
        // same instance and can start or stop it.
        getKpoApplication().getApplicationComponent().setSensingLibrary(sensingLib);
    }

    private boolean lanbetecIsEnabled() {
        SharedPreferencesAccessor sharedPrefs = SharedPreferencesAccessor
                .getInstance(this);
        return sharedPrefs.readBoolean(Key.ENABLE_LANBETEC);
    }

    private boolean lanbetecIsAsked() {
        SharedPreferencesAccessor sharedPrefs = SharedPreferencesAccessor
                .getInstance(this);
        return sharedPrefs.contains(Key.ENABLE_LANBETEC);
    }

    private void initEstimote() {
        // Runs the SDK's requirement check with its default dialogs, then initialises the SDK with
        // the app id and token from string resources.
        SystemRequirementsChecker.checkWithDefaultDialogs(this);
        String appId = getString(R.string.estimote_app_id);
        String appToken = getString(R.string.estimote_app_token);
        EstimoteSDK.initialize(this, appId, appToken);
    }

    @Override
    @NonNull
    protected ActivityComponent createActivityComponent() {
        return new ActivityComponent(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on each start so the shared drawer presenter is told when the displayed
        // screen changes.
        setOnScreenChangedListener(getKpoApplication().getApplicationComponent().drawerPresenter());
    }

    @NonNull
    private KpoApplication getKpoApplication() {
        return (KpoApplication) getApplication();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing offerId becomes the string "null", which goes to the repository lookup
            // like any other id; only a found offer changes the screen.
            String offerId = extras.getString("offerId", "null");
            Offer offer = getKpoApplication().getApplicationComponent().getRepositoryGateway().offerRepository().findOfferById(offerId);
            if (offer != null) {
                getKpoApplication().getApplicationComponent().advertisementsPresenter().addAdvertisement(offer);
                // Replacing the whole back stack leaves the dashboard for this offer as the only
                // screen, so back does not return to earlier screens.
                getTriad().replace(Backstack.of(new DashboardScreen(offer)));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resumed state to the application class; onPause reports the matching paused
        // state.
        KpoApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KpoApplication.activityPaused();
    }
}
