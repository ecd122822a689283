/*
 * Builds the application-wide objects once, from a Context and the Triad instance. They are the
 * API factory, a repository gateway, the presenters and the menu navigator. The gateway mixes
 * in-memory repositories with two SQLite ones that share one open helper. The offer repository is
 * shared by the toolbar and advertisement presenters. The constructor also starts Estimote beacon
 * monitoring, and hotspot events go to an OfferManager that holds this component. Each getter
 * returns the same instance on every call, except navigationStarter, which builds a new one. The
 * text-to-speech engine is created on first use, and the sensing library is set from outside.
 */
package com.solrorex.regioapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.nhaarman.triad.Triad;
import com.solrorex.regioapp.advertisement.AdvertisementsPresenter;
import com.solrorex.regioapp.api.ApiFactory;
import com.solrorex.regioapp.drawer.DrawerPresenter;
import com.solrorex.regioapp.drawer.DynamicMenuPresenter;
import com.solrorex.regioapp.estimote.EstimoteMonitorListener;
import com.solrorex.regioapp.estimote.OfferManager;
import com.solrorex.regioapp.persistence.KPOSQLiteOpenHelper;
import com.solrorex.regioapp.persistence.MemoryAppMenuRepository;
import com.solrorex.regioapp.persistence.MemoryEventRepository;
import com.solrorex.regioapp.persistence.MemoryLocationGroupRepository;
import com.solrorex.regioapp.persistence.MemoryLocationRepository;
import com.solrorex.regioapp.persistence.MemoryRepositoryGateway;
import com.solrorex.regioapp.persistence.MemoryRouteRepository;
import com.solrorex.regioapp.persistence.MemorySlideRepository;
import com.solrorex.regioapp.persistence.RepositoryGateway;
import com.solrorex.regioapp.persistence.SQLiteHotspotRepository;
import com.solrorex.regioapp.persistence.SQLiteOfferRepository;
import com.solrorex.regioapp.toolbar.ToolbarPresenter;

import java.util.Locale;
import java.util.UUID;

import nl.lanbetec.movesmarter.measurement.SensingLibraryImpl;

/**
 * The application-scoped component: creates once, and hands on, what the screens ask for.
 */
public class ApplicationComponent {

    /**
     * The hotspots are told apart by the minor of their beacon, so one region on the beacons' UUID covers them all.
     */
    private static final UUID BEACON_UUID = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");

    @NonNull private final Triad mTriad;
    @NonNull private final ApiFactory mApiFactory;
    @NonNull private final RepositoryGateway mRepositoryGateway;
    @NonNull private final ToolbarPresenter mToolbarPresenter;
    @NonNull private final AdvertisementsPresenter mAdvertisementsPresenter;
    @NonNull private final AppMenuItemNavigator mAppMenuItemNavigator;
    @NonNull private final DrawerPresenter mDrawerPresenter;
    @NonNull private final BeaconManager mBeaconManager;
    @NonNull private final Context mContext;
    @NonNull private final LocationListenerManager mLocationListenerManager = new LocationListenerManagerImpl();
    /**
     * Null until textToSpeech() is first called.
     */
    @Nullable private TextToSpeech mTextToSpeech;
    /**
     * Null until setSensingLibrary is called, and it can be set back to null.
     */
    @Nullable private SensingLibraryImpl mSensingLibrary;

    public ApplicationComponent(@NonNull final Context context, @NonNull final Triad triad) {
        mContext = context;
        mTriad = triad;
        // The API site and key are read from string resources.
        mApiFactory = new ApiFactory(context.getString(R.string.api_site), context.getString(R.string.api_key), false);

        // One open helper serves both the offer and the hotspot repository, so both use the same
        // database.
        KPOSQLiteOpenHelper openHelper = new KPOSQLiteOpenHelper(context);
        // Built first because the event repository takes this same instance.
        MemoryLocationRepository locationRepository = new MemoryLocationRepository(context);
        mRepositoryGateway = new MemoryRepositoryGateway(new MemorySlideRepository(), new MemoryLocationGroupRepository(),
                new MemoryEventRepository(locationRepository, context), locationRepository,
                new SQLiteOfferRepository(openHelper), new SQLiteHotspotRepository(openHelper),
                new MemoryRouteRepository(), new MemoryAppMenuRepository());

        // The toolbar and advertisement presenters each need the other. The toolbar is built with
        // null and gets the advertisement presenter through setAdvertisementsPresenter right
        // after. Until that call its advertisement presenter is null.
        mToolbarPresenter = new ToolbarPresenter(mRepositoryGateway.offerRepository(), null);
        mAdvertisementsPresenter = new AdvertisementsPresenter(triad, mRepositoryGateway.offerRepository(),
                mRepositoryGateway.locationRepository(), mApiFactory.getLocationApi(), mApiFactory.getHotspotApi(), mToolbarPresenter);
        mToolbarPresenter.setAdvertisementsPresenter(mAdvertisementsPresenter);

        mAppMenuItemNavigator = new AppMenuItemNavigator(triad, mRepositoryGateway, mApiFactory);
        // The drawer's dynamic menu gets the same navigator instance that appMenuItemNavigator()
        // returns.
        mDrawerPresenter = new DrawerPresenter(triad,
                new DynamicMenuPresenter(mRepositoryGateway.appMenuRepository(), triad, mAppMenuItemNavigator));

        EstimoteMonitorListener monitorListener = new EstimoteMonitorListener(context);
        monitorListener.setHotspotRepository(mRepositoryGateway.hotspotRepository());
        // OfferManager receives this component while the constructor is still running, so the
        // fields assigned before this point are already set.
        monitorListener.setHotspotListener(new OfferManager(context, mApiFactory.getHotspotApi(), mRepositoryGateway.offerRepository(), this));
        mBeaconManager = new BeaconManager(context);
        mBeaconManager.setMonitoringListener(monitorListener);
        // Monitoring can begin only after the beacon service has connected, so it starts in the
        // ready callback and not right after connect.
        mBeaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                // Null major and minor make the region match every beacon that has BEACON_UUID.
                mBeaconManager.startMonitoring(new Region("regio", BEACON_UUID, null, null));
            }
        });
    }

    @NonNull
    public Triad triad() {
        return mTriad;
    }

    @NonNull
    public ApiFactory getApiFactory() {
        return mApiFactory;
    }

    @NonNull
    public RepositoryGateway getRepositoryGateway() {
        return mRepositoryGateway;
    }

    @NonNull
    public DrawerPresenter drawerPresenter() {
        return mDrawerPresenter;
    }

    @NonNull
    public ToolbarPresenter toolbarPresenter() {
        return mToolbarPresenter;
    }

    @NonNull
    public AdvertisementsPresenter advertisementsPresenter() {
        return mAdvertisementsPresenter;
    }

    @NonNull
    public AppMenuItemNavigator appMenuItemNavigator() {
        return mAppMenuItemNavigator;
    }

    @NonNull
    public BeaconManager beaconManager() {
        return mBeaconManager;
    }

    @NonNull
    public LocationListenerManager locationListenerManager() {
        return mLocationListenerManager;
    }

    @NonNull
    public NavigationStarter navigationStarter() {
        // Unlike the other getters, this one returns a new NavigationStarterImpl on each call.
        return new NavigationStarterImpl(mContext);
    }

    /**
     * The voice of the turn-by-turn navigation, created on first use and shared by every navigation.
     */
    @NonNull
    public TextToSpeech textToSpeech() {
        // Created once. Later calls return the same engine whatever its init status was.
        if (mTextToSpeech == null) {
            mTextToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(final int status) {
                    // The language is set only after a successful init. With any other status no
                    // language is set.
                    if (status == TextToSpeech.SUCCESS) {
                        mTextToSpeech.setLanguage(new Locale("nl", "NL"));
                    }
                }
            });
        }
        return mTextToSpeech;
    }

    @Nullable
    public SensingLibraryImpl getSensingLibrary() {
        return mSensingLibrary;
    }

    public void setSensingLibrary(@Nullable final SensingLibraryImpl sensingLibrary) {
        mSensingLibrary = sensingLibrary;
    }

    public void refreshToolbar() {
        // Posting to the main looper lets callers on any thread ask for a refresh. The refresh
        // runs later, not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mToolbarPresenter.refresh();
            }
        });
    }
}
