/*
 * Runs the background Android service that owns sensing, upload scheduling and OAuth access for
 * the measurement library. onCreate registers system receivers and logging switches. The first
 * start call builds the OAuth helper, database, comms client and sensing controller, then calls
 * updateSensingState, which uses shared preferences and the clock to decide whether to collect and
 * sets AlarmManager broadcasts for the next start, stop and periodic upload. Those broadcasts,
 * preference changes and setSuspended all lead back to updateSensingState, which switches
 * collection on and off around the shared collecting and suspended flags. Each upload broadcast
 * takes a CPU wake lock and runs an AsyncTask that uploads and fetches through CommsClient, and
 * the lock is released when the task ends.
 */
package nl.lanbetec.movesmarter.measurement;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;
import java.util.Properties;

import nl.lanbetec.DatabaseManager;
import nl.lanbetec.DebugLog;
import nl.lanbetec.DebugLogger;
import nl.lanbetec.DefaultSensingController;
import nl.lanbetec.DeviceUtils;
import nl.lanbetec.HandlerScheduler;
import nl.lanbetec.Initializable;
import nl.lanbetec.LocationCollector;
import nl.lanbetec.MeasurementConfigLoader;
import nl.lanbetec.MeasurementPeriods;
import nl.lanbetec.OAuthHelper;
import nl.lanbetec.PowerCollector;
import nl.lanbetec.SensingController;
import nl.lanbetec.SensorManager2;
import nl.lanbetec.SystemClock;
import nl.lanbetec.TripListener;
import nl.lanbetec.movesmarter.measurement.comms.CommsClient;
import nl.lanbetec.movesmarter.measurement.comms.HTTPResponseCodeException;
import nl.lanbetec.movesmarter.measurement.comms.SensingChangeListener;
import nl.lanbetec.movesmarter.measurement.domain.UserProperty;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLDeviceState;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLSuspendType;
import nl.lanbetec.movesmarter.measurement.sensor.impl.ActivitySensor;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service lifecycle is split in two. onCreate only registers the activity, location and
 * shutdown receivers and applies logging flags. Everything that needs prefs, the database or the
 * network is built on the first start command, guarded by started, so most fields stay null until
 * handleStart has run once.
 */
public class MeasurementService extends Service {
	private static final String TAG = "MeasurementService";

	/**
	 * Wall-clock time of the first handleStart, in epoch milliseconds; stays 0 until then.
	 */
	private long startTimeMillis;

	private DatabaseManager eventStore;

	private ActivityReceiver activityReceiver;
	private LocationReceiver locationReceiver;
	private BroadcastReceiver shutdownReceiver;
	private BroadcastReceiver quickbootReceiver;
	private NotificationManager notificationManager = null;
	private LocationManager locationManager = null;
	private Notification notification = null;
	private PendingIntent mainActivityIntent = null;
	/**
	 * Pending broadcasts for the next scheduled start and stop. Each schedule call cancels and
	 * replaces the previous one, so at most one of each is pending.
	 */
	private PendingIntent startTrigger = null;
	private PendingIntent stopTrigger = null;

	/**
	 * Non-null exactly while the repeating upload alarm is registered; startPeriodicUpload uses it
	 * as its already-running check and stopPeriodicUpload clears it.
	 */
	private PendingIntent uploadTrigger = null;
	/**
	 * Base URI for broadcastEvent, read from the library configuration and always ending in "/";
	 * when it is null, event broadcasts are skipped.
	 */
	private String intentUriPrefix = null;

	/**
	 * Chosen in handleStart: LocationCollector when the configured sensing type is "Light",
	 * DefaultSensingController otherwise.
	 */
	private SensingController sensingController;
	private SensorManager2 sensorManager;
	private CommsClient commsClient;
	private OAuthHelper oauthManager;

	/**
	 * Set once by the first handleStart; later start calls only process intent commands.
	 */
	private boolean started = false;
	/**
	 * True between startDataCollection and stopDataCollection. It guards both against a double
	 * start or stop, and it gates sensor refresh in the upload receiver and the notification
	 * handling.
	 */
	private boolean collecting = false;

	private PowerCollector powerMeasurer;

	/**
	 * Set by the comms client's sensingConfigurationChanged callback. The next upload broadcast
	 * consumes it while collecting and restarts the sensors instead of only refreshing the
	 * location.
	 */
	private boolean configurationChanged = false;

	// Do not perform upload too often - at most once every 10 seconds
	private long lastBroadcastTimeMillis = 0;

	// Perform upload on separate thread, if enough time has passed
	private long lastUploadTimeMillis = 0;

	/**
	 * Suspension is kept only in memory; handleStart restores it from a positive
	 * "sensing_resume_date" preference.
	 */
	private boolean suspended = false;
	/**
	 * Only Timed and TimedSignificant suspensions expire by resume date in updateSensingState;
	 * other types stay suspended until setSuspended clears them.
	 */
	private SLSuspendType suspendType = SLSuspendType.Timed;
	private SharedPreferences prefs = null;
	private AlarmManager alarmManager = null;
	/**
	 * Created with the service on the main thread, so runnables posted here run there, where the
	 * broadcast receivers also run.
	 */
	final Handler handler = new Handler();

	// ========================================================================
	private static volatile PowerManager.WakeLock globalWakeLock = null;
	/**
	 * Static so the static acquire and release helpers can share it. It is held from an accepted
	 * upload broadcast until the matching UploadDataTask finishes.
	 */
	private static volatile PowerManager.WakeLock cpuWakeLock = null;

	// ========================================================================
	// WARNING! This receiver is executed on the main thread
	// ========================================================================
	private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The start and stop alarms both lead to the same re-evaluation. updateSensingState
			// works out from the stored dates and the suspension whether collection should run
			// now, so this receiver does not stop anything directly.
			if ("nl.lanbetec.movesmarter.measurement.STOP_MEASUREMENT_ACTION".equals(intent
					.getAction())) {
				DebugLog.logInfo(TAG, "Received a broadcast to stop measuring...");
				updateSensingState();
			}
		}
	};

	// ========================================================================
	// WARNING! This receiver is executed on the main thread
	// ========================================================================
	private BroadcastReceiver startReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Like the stop receiver, this only triggers a re-evaluation; updateSensingState may
			// still keep collection off if sensing is stopped or suspended.
			if ("nl.lanbetec.movesmarter.measurement.START_MEASUREMENT_ACTION".equals(intent
					.getAction())) {
				DebugLog.logInfo(TAG,"Received a broadcast to start measuring...");
				updateSensingState();
			}
		}
	};

	/**
	 * Works out whether data collection should run now and reschedules the alarms.
	 * MeasurementService first passes the stored dates through MeasurementPeriods, which may swap
	 * in the current period from "client.android.measurementperiods". The cases are checked in
	 * order: a stopped flag wins; manual mode collects unless suspended; a future end date arms
	 * the stop alarm and then either waits for the start date or starts or stops by suspension; a
	 * past end date stops collection. It is called from the receivers, the prefs listener,
	 * setSuspended and startDataCollection.
	 */
	void updateSensingState() {
		long startDate = prefs.getLong("start_date", -1);
		long endDate = prefs.getLong("end_date", -1);
		boolean sensingStopped = prefs.getBoolean("sensing_stopped", false);
		boolean sensingManual = prefs.getBoolean("sensing_manual", false);
		long currentTime = System.currentTimeMillis();
		// Captured so that a suspension change made here, by an expired resume date, is written as
		// a sensing event at the end.
		boolean oldSuspended = suspended;
		DebugLog.logInfo(TAG,"Starting, measuring = " + !sensingStopped + ", manual = " + sensingManual);
		String measurementPeriodsSpec = prefs.getString("client.android.measurementperiods", "");
		MeasurementPeriods measurementPeriods = new MeasurementPeriods(measurementPeriodsSpec);
		long[] startAndEndTime = measurementPeriods.computePeriod(currentTime, startDate, endDate);
		startDate = startAndEndTime[0];
		endDate = startAndEndTime[1];
		if (suspended) {
			switch (suspendType) {
			case Timed:
			case TimedSignificant:
				// A timed suspension ends one second early. With a resume date of 10,000 and now
				// at 9,500, 9,000 >= 9,500 is false, so sensing resumes. A missing date (-1)
				// always ends the suspension.
				suspended = prefs.getLong("sensing_resume_date", -1) - 1000 >= currentTime;
				if (!suspended) {
					SharedPreferences.Editor editor = prefs.edit();
					// Clearing the stored date keeps handleStart from restoring the suspension on
					// the next service start.
					editor.putLong("sensing_resume_date", -1);
					if (!editor.commit()) {
						DebugLog.logError(TAG,"Failed to commit new sensing resume time");
					}
					// When resuming after a pause, we also need to call the trip listener
					notifySensingResumed();
				}
				break;
			default:
				break;
			}
		}
		if (sensingStopped) {
			DebugLog.logWarning(TAG,"Data collection NOT started - sensing stopped");
		} else if (sensingManual && !suspended) {
			DebugLog.logInfo(TAG,"Starting data collection in manual mode");
			startDataCollection(sensingManual);
			return;
		} else if (endDate > currentTime) {
			scheduleStopTrigger(endDate);
			if (startDate > currentTime) {
				if (collecting) {
					DebugLog
							.logInfo(TAG,"Stopping data collection because we're before the sensing start date");
					stopDataCollection();
				}
				scheduleStartTrigger(startDate);
			} else {
				// Inside the window, a pending start alarm is no longer needed.
				if (startTrigger != null) {
					alarmManager.cancel(startTrigger);
				}
				// While a timed suspension is active, the start alarm is reused to fire at the
				// resume date so that this method can lift the suspension then.
				if (suspended) {
					switch (suspendType) {
					case Timed:
					case TimedSignificant:
						long prefResumeTime = prefs.getLong(
								"sensing_resume_date", -1);
						scheduleStartTrigger(prefResumeTime);
						break;
					default:
						break;
					}
				}
				if (suspended) {
					stopDataCollection();
				} else {
					startDataCollection(sensingManual);
				}
			}
		} else {
			DebugLog
					.logInfo(TAG,"Stopping data collection because we're past the sensing end date");
			stopDataCollection();
			// Past the end date, no alarm is left. Collection stays off until dates, periods or
			// the suspension change and this method runs again.
			if (stopTrigger != null) {
				alarmManager.cancel(stopTrigger);
			}
		}
		// Records a change of suspension as a "Suspended" sensing event whose value is "true" or
		// "false".
		if (suspended != oldSuspended) {
			try {
				DatabaseManager.getInstance()
						.insertSensingEvent(System.currentTimeMillis(),
								DeviceUtils.getTimezoneOffset(), false, false,
								"Suspended", "suspended",
								(suspended ? "true" : "false"));
			} catch (SQLiteException e) {
				DebugLog.logError(TAG,"Failed to store sensing event", e);
			}
		}
	}

	/**
	 * Registers the receivers that live for the whole service lifetime and applies the logging
	 * switches from preferences. The parts that depend on preferences and the database wait for
	 * handleStart.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.logInfo(TAG,"Service created...");
		try {
			// Only logs the installed version of the Google Play services package; if the package
			// is missing, the stack trace is printed and creation continues.
			int version = getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
			DebugLog.logInfo(TAG,"Google play services version: " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		IntentFilter filter = new IntentFilter("nl.lanbetec.movesmarter.measurement.intent.action.PROCESS_ACTIVITY");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		activityReceiver = new ActivityReceiver();
		this.registerReceiver(activityReceiver, filter);
		IntentFilter locationFilter = new IntentFilter("nl.lanbetec.movesmarter.measurement.intent.action.PROCESS_LOCATION");
		locationFilter.addCategory(Intent.CATEGORY_DEFAULT);
		locationReceiver = new LocationReceiver();
		this.registerReceiver(locationReceiver, locationFilter);
		// The standard shutdown action and the quickboot power-off action each get their own
		// ShutdownReceiver instance, and onDestroy unregisters both.
		IntentFilter shutdownFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
		shutdownReceiver = new ShutdownReceiver();
		this.registerReceiver(shutdownReceiver, shutdownFilter);
		IntentFilter quickbootFilter = new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF");
		quickbootReceiver = new ShutdownReceiver();
		this.registerReceiver(quickbootReceiver, quickbootFilter);
		// A local lookup, because the prefs field is only set by handleStart. The logging values
		// are stored as strings and parsed, with "1" as the default minimum level.
		SharedPreferences prefs = getSharedPreferences(MeasurementService.class.getName(), MODE_PRIVATE);
		DebugLog.setDebugLogEnabled(Boolean.parseBoolean(prefs.getString("client.android.logging","false")));
		DebugLog.setDatabaseLogEnabled(Boolean.parseBoolean(prefs.getString("client.android.remoteLogging", "false")));
		DebugLog.setCrashReportEnabled(Boolean.parseBoolean(prefs.getString("client.android.cachedLogging","false")));
		DebugLog.setFileLogEnabled(Boolean.parseBoolean(prefs.getString("client.android.fileLogging", "false")));
		DebugLog.setMinLevel(Integer.parseInt(prefs.getString("client.android.senderrors", "1")));
		DebugLog.logInfo(TAG,"Remote logging = '" + DebugLog.isDatabaseLogEnabled() + "'");
		// The crash logger is looked up by class name at runtime. If the class is absent or fails
		// to load or initialize, the Throwable catch leaves it uninstalled and service creation
		// continues.
		try {
			// Detect whether to install the crash log exception handler or not
			Class<?> crashLogInstaller = Class.forName("nl.lanbetec.movesmarter.measurement.CrashLogInstaller");
			if (crashLogInstaller != null) {
				Initializable initializable = (Initializable) crashLogInstaller.newInstance();
				if (initializable != null) {
					initializable.initialize(getApplication());
					DebugLog.logInfo(TAG,"Installed crash logger");
				} else {
					DebugLog.logInfo(TAG,"Not installing crash logger");
				}
			} else {
				DebugLog.logInfo(TAG,"Not installing crash logger");
			}
		} catch (Throwable e) {
			// Don't install crash log exception handler
			DebugLog.logInfo(TAG,"Not installing crash logger");
		}
	}

	/**
	 * Stops the sensing controller and the power collector without touching collecting or the
	 * notification; stopDataCollection, onDestroy and the shutdown receiver all use it.
	 */
	private void stopSensing() {
		if (sensingController != null) {
			sensingController.stop();
		}
		if (powerMeasurer != null) {
			powerMeasurer.stop();
		}
	}

	/**
	 * Tears down in this order: notifications, sensing, comms, receivers, preference listener,
	 * upload alarm, global wake lock, and finally the database.
	 */
	@Override
	public void onDestroy() {
		DebugLog.logInfo(TAG,"Stopping service...");
		notificationManager.cancelAll();
		stopSensing();
		if (commsClient != null) {
			commsClient.stop();
			commsClient = null;
		}
		// Only handleStart registers the start, stop and upload receivers, so unregistering them
		// throws IllegalArgumentException if the service was never started, and that case is
		// ignored. The four receivers below come from onCreate and are always registered.
		if (startReceiver != null) {
			try {
				this.unregisterReceiver(startReceiver);
			} catch (IllegalArgumentException e) {
				// Ignore
			}
		}
		if (stopReceiver != null) {
			try {
				this.unregisterReceiver(stopReceiver);
			} catch (IllegalArgumentException e) {
				// Ignore
			}
		}
		if (periodicUploadReceiver != null) {
			try {
				this.unregisterReceiver(periodicUploadReceiver);
			} catch (IllegalArgumentException e) {
				// Ignore
			}
		}
		this.unregisterReceiver(activityReceiver);
		this.unregisterReceiver(locationReceiver);
		this.unregisterReceiver(shutdownReceiver);
		this.unregisterReceiver(quickbootReceiver);
		if (prefs != null) {
			prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		}
		if (uploadTrigger != null) {
			alarmManager.cancel(uploadTrigger);
			uploadTrigger = null;
		}
		// Releases the global wake lock taken by startDataCollection or the prefs listener; the
		// CPU lock is left to the running upload task.
		if (globalWakeLock != null) {
			DebugLog.logInfo(TAG,"Releasing GLOBAL wakelock...");
			globalWakeLock.release();
			globalWakeLock = null;
		}
		DebugLog.logDebug(TAG,"Service stopped");
		if (eventStore != null) {
			eventStore.close();
			eventStore = null;
		}
		super.onDestroy();
	}

	/**
	 * Lets in-process clients that bind through onBind call the service's public methods directly.
	 */
	public class LocalBinder extends Binder {
		public MeasurementService getService() {
			return MeasurementService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Both start entry points lead to handleStart; only onStartCommand passes on its START_STICKY
	 * result.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return handleStart(intent);
	}

	/**
	 * Broadcasts an event whose data URI is the configured prefix plus the event name, restricted
	 * to receivers holding the package's SENSING_EVENTS permission. When no intent_uri was
	 * configured, nothing is sent.
	 */
	private void broadcastEvent(String name, Serializable data) {
		if (intentUriPrefix != null) {
			Intent intent = new Intent(Intent.ACTION_RUN);
			intent.setData(Uri.parse(intentUriPrefix + name));
			if (data != null) {
				intent.putExtra("nl.lanbetec.data", data);
			}
			sendBroadcast(intent, "nl.lanbetec." + getPackageName() + ".SENSING_EVENTS");
		}
	}

	/**
	 * The first call builds the sensing stack in dependency order: preferences and their listener,
	 * the OAuth helper, the database, the comms client, the controller chosen from library
	 * configuration, then the receivers, the upload alarm, the restored suspension, the first
	 * updateSensingState and the notification. Every call then checks the intent for a
	 * "stopMeasuring" command. It returns START_STICKY so the system restarts the service after
	 * killing it.
	 */
	private int handleStart(Intent intent) {
		if (!started) {
			DebugLog.logInfo(TAG,"Service starting ...");
			started = true;
			startTimeMillis = System.currentTimeMillis();
			prefs = getSharedPreferences(MeasurementService.class.getName(),
					MODE_PRIVATE);
			DebugLog.logInfo(TAG,"Registering OnSharedPreferenceChangeListener() for " + prefs);
			prefs.registerOnSharedPreferenceChangeListener(prefsListener );
			oauthManager = OAuthHelper.getInstance(prefs);
			eventStore = DatabaseManager.create(this);
			commsClient = CommsClient.createInstance(this, eventStore, oauthManager, prefs); 
			Map<String, String> loadLibraryConfiguration = MeasurementConfigLoader.loadLibraryConfiguration(this);
			if (loadLibraryConfiguration != null) {
				String sensingType = loadLibraryConfiguration.get("sensing_type");
				// Only the exact value "Light" selects LocationCollector; any other or missing
				// value falls through to DefaultSensingController below.
				if (sensingType != null && sensingType.equals("Light")) {
					sensingController = new LocationCollector();
				}
				intentUriPrefix = loadLibraryConfiguration.get("intent_uri");
				// Normalizes the prefix so broadcastEvent can append event names directly; for
				// example "foo" becomes "foo/".
				if (intentUriPrefix != null && !intentUriPrefix.endsWith("/")) {
					intentUriPrefix += "/";
				}
			}
			if (sensingController == null) {
				sensingController = new DefaultSensingController();
			}
			sensorManager = new SensorManager2(this, locationManager);
			// init receives the shared prefs, event store and comms client; setCommsClient is then
			// called with the same client again.
			sensingController.init(this, null, null, sensorManager, eventStore, prefs, new SystemClock(), new HandlerScheduler(), new DebugLogger(), commsClient);
			sensingController.setCommsClient(commsClient);
			// Of the trip callbacks, only a manual trip end is passed on to the app, as the
			// "notifyTripMayHaveEnded" event.
			sensingController.addTripListener(new TripListener() {
				
				@Override
				public void sensingResumed() {
				}
				
				@Override
				public void notify(SensingController.SensingEvent event) {
				}
				
				@Override
				public void manualTripEndDetected() {
					broadcastEvent("notifyTripMayHaveEnded", null);
				}
			});
			commsClient.setSensingChangeListener(new SensingChangeListener() {
				@Override
				public void userPropertiesChanged() {
					// Re-reads the measurepower preference. The power collector exists only after
					// the first startDataCollection, so before that this change has no effect.
					SharedPreferences prefs = getSharedPreferences(MeasurementService.class.getName(), MODE_PRIVATE);
					boolean measurePower = Boolean.parseBoolean(prefs.getString("client.android.measurepower", "true"));
					if (powerMeasurer != null) {
						if (measurePower) {
							powerMeasurer.start();
						} else {
							powerMeasurer.stop();
						}
					}
				}

				@Override
				public void tripsChanged() {
				}

				@Override
				public void mobilityProfilesChanged() {
				}

				@Override
				public void incentivesChanged() {
				}

				@Override
				public void awardsChanged() {
				}

				@Override
				public void sensingConfigurationChanged() {
					// Only sets the flag; the sensors restart on the next accepted upload
					// broadcast while collecting.
					configurationChanged = true;
				}

				@Override
				public void deviceStateChanged(EnumSet<SLDeviceState> deviceState) {
					broadcastEvent("notifyDeviceState", deviceState);
				}
			});
			// Registered here rather than in onCreate, which is why onDestroy wraps their
			// unregistering in try blocks.
			registerReceiver(startReceiver, new IntentFilter("nl.lanbetec.movesmarter.measurement.START_MEASUREMENT_ACTION"));
			registerReceiver(stopReceiver, new IntentFilter("nl.lanbetec.movesmarter.measurement.STOP_MEASUREMENT_ACTION"));
			registerReceiver(periodicUploadReceiver, new IntentFilter("nl.lanbetec.movesmarter.measurement.PERIODIC_UPLOAD_ACTION"));
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			DebugLog.logInfo(TAG,
							"GPS: "
									+ DeviceUtils.isLocationEnabled(getContentResolver(), locationManager)
									+ " Network location: " + DeviceUtils.isNetworkProviderEnabled(locationManager)
									+" Wifi: " + DeviceUtils.isWifiEnabled(wifiManager)
									+ " Data connection: " + DeviceUtils.isNetworkConnected(conMan));
			
			// Without authorization no upload alarm is set yet. saveOAuthTokenAndUpload, or any
			// preference change after authorization, starts it later.
			if (oauthManager.isAuthorized()) {
				startPeriodicUpload();
			} else {
				DebugLog.logWarning(TAG,"Not starting data upload yet - not authorized");
			}
			long suspendEndDate = prefs.getLong("sensing_resume_date", -1);
			// A positive resume date left over from an earlier run restores the suspension, with
			// the default Timed type, before the first evaluation. updateSensingState then either
			// honors it or ends it.
			if (suspendEndDate > 0) {
				DebugLog.logInfo(TAG,"Am starting suspended because suspendEndDate = " + suspendEndDate);
				suspended = true;
			}
			updateSensingState();
			// In permanent mode, the default, the notification is shown once here whether or not
			// collection runs; otherwise startDataCollection shows it.
			boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
			boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
			if (!noNotification && permanentNotification) {
				showNotification();
			}
			

			// The device, library version and app version are merged into the stored user
			// properties and written back only when at least one value differs.
			Map<String,UserProperty> userProperties = DatabaseManager.getInstance().getUserProperties(false);
			if (updateUserProperties(userProperties)) {
				try {
					DatabaseManager.getInstance().replaceUserProperties(userProperties, true);
				} catch (SQLiteException e) {
					DebugLog.logError(TAG,"Could not store user properties", e);
				}
			}
		} else {
			// A repeated start without a command is only logged; with a command it falls through
			// to the command handling below.
			if (intent == null || !intent.hasExtra("nl.lanbetec.command")) {
				DebugLog.logWarning(TAG,"Service already started; ignoring call to handleStart()");
			}
		}
		if (intent != null) {
			if (intent.hasExtra("nl.lanbetec.command")) {
				String command = intent.getExtras().getString("nl.lanbetec.command");
				if (command != null) {
					DebugLog.logInfo(TAG,"Received intent command " + command);
					if (command.equals("stopMeasuring")) {
						// Acts only when sensing is not already stopped. The flag persists in
						// preferences, so later updateSensingState calls keep collection off, and
						// manual mode is cleared as well.
						if (!prefs.getBoolean("sensing_stopped", false)) {
							DebugLog.logInfo(TAG,"Stopping data collection by intent request");
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("sensing_stopped", true);
							editor.putBoolean("sensing_manual", false);
							if (!editor.commit()) {
								DebugLog.logError(TAG,"Failed to commit new sensing_stopped value");
							}
							// Stopping is posted to the main-thread handler, where the receivers
							// also change the collection state.
							handler.post(new Runnable() {
								public void run() {
									stopDataCollection();
									try {
										DatabaseManager.getInstance().insertSensingEvent(System.currentTimeMillis(), DeviceUtils.getTimezoneOffset(), false, false, "Trip sensing", null, null);
									} catch (SQLiteException e) {
										DebugLog.logError(TAG,"Failed to store sensing event", e);
									}
								}
							});
						}
					}
				}
			}
		}
		return START_STICKY;
	}

	/**
	 * Builds three descriptive properties and merges them into props. Because |= does not
	 * short-circuit, all three are refreshed even after the first change. Returns true when any
	 * property was added or changed. The library version comes from an SVN_REVSTR entry in a
	 * classpath properties resource, with a fixed message when the entry is absent or unreadable.
	 */
	public boolean updateUserProperties(Map<String,UserProperty> props) {
		boolean update = updateUserProperty(props, "user.client.device", "Android: OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ") OS API Level: " + android.os.Build.VERSION.SDK_INT + " Device: " + android.os.Build.DEVICE + " Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")");
		String versionString = "No version info available";
		InputStream resourceAsStream = getClass().getResourceAsStream("/svnrev.property");
		if (resourceAsStream != null) {
			try {
				try {
					Properties properties = new Properties();
					properties.load(resourceAsStream);
					String svnRevstr = properties.getProperty("SVN_REVSTR");
					if (svnRevstr != null) {
						versionString = svnRevstr;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The inner finally closes the stream even when loading fails; an IOException
					// from close is ignored by the outer catch.
					resourceAsStream.close();
				}
			} catch (IOException e) {
				// Ignore!
			}
		}
		update |= updateUserProperty(props, "user.client.libver", versionString);
		String appVer = "NameNotFoundException";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVer = getPackageName() + ": " + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		update |= updateUserProperty(props, "user.client.appver", appVer);
		return update;
	}

	/**
	 * Adds a missing key as a new property and reports a change. For an existing property the
	 * value is always overwritten, but modified is set only when the value differs, and a null old
	 * value counts as different. For example, old "1.0" and new "1.0" returns false.
	 */
	private boolean updateUserProperty(Map<String,UserProperty> props, String key, String newValue) {
		boolean update;
		UserProperty userProperty = props.get(key);
		if (userProperty == null) {
			props.put(key, new UserProperty(key, newValue, true));
			update = true;
		} else {
			String oldValue = userProperty.getValue();
			userProperty.setValue(newValue);
			update = oldValue == null || !oldValue.equals(newValue);
			if (update) {
				userProperty.setModified(true);
			}
		}
		return update;
	}
	
	/**
	 * Being synchronized and guarded by uploadTrigger, this registers only one repeating alarm
	 * even when called from handleStart, the prefs listener and the token setter. The first alarm
	 * comes after a quarter of the upload interval and then roughly once per interval; with
	 * 600,000 ms the first fires after 150,000 ms. RTC_WAKEUP wakes the device.
	 */
	private synchronized void startPeriodicUpload() {
		if (uploadTrigger == null) {
			DebugLog.logInfo(TAG,"Starting periodic data upload...");
			long now = System.currentTimeMillis();
			uploadTrigger = PendingIntent.getBroadcast(this, 0, new Intent(
					"nl.lanbetec.movesmarter.measurement.PERIODIC_UPLOAD_ACTION"),
					PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, now
					+ sensingController.getUploadInterval() / 4, sensingController.getUploadInterval(),
					uploadTrigger);
		}
	}
	
	/**
	 * Only shutdown calls this. It clears uploadTrigger so that a later startPeriodicUpload can
	 * register the alarm again.
	 */
	private void stopPeriodicUpload() {
		if (uploadTrigger != null) {
			alarmManager.cancel(uploadTrigger);
			uploadTrigger = null;
		}
	}

	// ========================================================================
	// WARNING! This receiver is executed on the main thread
	// ========================================================================
	private BroadcastReceiver periodicUploadReceiver = new BroadcastReceiver() {
		// Runs under the service lock that startPeriodicUpload also uses. A broadcast within 10
		// seconds of the last accepted one is dropped entirely, before its action is even checked.
		@Override
		public void onReceive(Context ctx, Intent intent) {
			synchronized (MeasurementService.this) {
				long now = System.currentTimeMillis();
				if (now - lastBroadcastTimeMillis > 10 * 1000) {
					lastBroadcastTimeMillis = now;
					if ("nl.lanbetec.movesmarter.measurement.PERIODIC_UPLOAD_ACTION".equals(intent
							.getAction())) {
						DebugLog.logDebug(TAG,
								"Received a broadcast to perform periodic upload...");
						// While collecting, each accepted broadcast either restarts the sensors
						// after a configuration change or asks for a fresh location.
						if (collecting) {
							if (configurationChanged) {
								sensingController.restartSensors();
								configurationChanged = false;
							} else {
								sensingController.refreshLocation();
							}
						}
						// The upload itself needs a longer gap. Because 2,000 ms is added, it runs
						// once at least 118,000 ms have passed: with the last upload at 0 and now
						// at 118,000, diff is 120,000, which meets the threshold.
						// lastUploadTimeMillis starts at 0, so the first accepted broadcast always
						// uploads.
						long diff = now - lastUploadTimeMillis + 2000;
						long threshold = 60 * 2000;
						if (diff >= threshold) {
							lastUploadTimeMillis = now;
							// The CPU wake lock keeps the device awake for the background task and
							// is released in UploadDataTask.onPostExecute.
							acquireCpuWakeLock(ctx);
							CommsClient.getInstance().prepareUpload();
							new UploadDataTask().execute();
						}
					}
				}
			}
		}
	};

	/**
	 * Reacts to changes from any preference writer. Date or period keys re-evaluate sensing,
	 * wake-lock keys take or release the global lock, and notification keys show or remove the
	 * notification. After any key, if authorized and no upload alarm exists, periodic upload is
	 * started.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp,
				String key) {
			DebugLog.logDebug(TAG,"onSharedPreferenceChanged: " + key);
			if ("start_date".equals(key) || "end_date".equals(key) || "client.android.measurementperiods".equals(key)) {
				updateSensingState();
			} else if ("client.android.globalWakelock".equals(key) || "client.android.localWakelock".equals(key)) {
				boolean localWakelock = Boolean.parseBoolean(MeasurementService.this.prefs.getString("client.android.localWakelock", "false"));
				// Local wake-lock mode overrides global: with both set to "true", globalWakelock
				// is false and any held global lock is released.
				boolean globalWakelock = Boolean.parseBoolean(MeasurementService.this.prefs.getString("client.android.globalWakelock", "false")) && !localWakelock;
				if (globalWakelock && globalWakeLock == null) {
					DebugLog.logInfo(TAG,"Requesting GLOBAL wake lock");
					globalWakeLock = DeviceUtils.newWakeLock(MeasurementService.this,"Global wakelock");
					globalWakeLock.acquire();
				} else if (!globalWakelock && globalWakeLock != null) {
					globalWakeLock.release();
					globalWakeLock = null;
				}
			} else if ("permanent_notification".equals(key) || "no_notification".equals(key)) {
				boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
				boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
				// Shows the notification only when it is enabled, permanent, collecting and not
				// already shown. It is removed when disabled, or when not permanent and not
				// collecting.
				if (!noNotification && permanentNotification && collecting && notification == null) {
					showNotification();
				} else if (noNotification || (!permanentNotification && !collecting)) {
					if (notification != null) {
						stopForeground(true);
						notification = null;
					}
				}
			}
			if (uploadTrigger == null && oauthManager != null && oauthManager.isAuthorized()) {
				startPeriodicUpload();
			}
		}
	};

	/**
	 * Handles PROCESS_ACTIVITY broadcasts. The ACTIVITY extra must name a ModalityType constant,
	 * and missing CONFIDENCE and TIMESTAMP extras default to 0. An unknown name makes valueOf
	 * throw, which is caught and printed, as is any failure in the activity sensor.
	 */
	public class ActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String activityString = intent.getStringExtra("ACTIVITY");
			int confidence = intent.getIntExtra("CONFIDENCE", 0);
			long timestamp = intent.getLongExtra("TIMESTAMP", 0);
			DebugLog.logInfo(TAG,"Activity detected: " + activityString + ", conf = "
					+ confidence);
			if (activityString != null) {
				try {
					ModalityType activity = ModalityType
							.valueOf(activityString);
					((ActivitySensor) sensorManager.getActivitySensor())
							.reportActivity(activity, confidence,
									timestamp);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes location fixes delivered with the PROCESS_LOCATION action to the sensing controller,
	 * using the fix's own time instead of the time it was received. The LOCATION extra is expected
	 * to be present.
	 */
	public class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Location location = (Location) intent.getExtras().get("LOCATION");
			DebugLog.logInfo(TAG,"Pending intent for location: "
					+ DeviceUtils.describeLocation(location));
			sensingController.processLocation(location.getTime(), location);
		}
	}

	/**
	 * On device shutdown this only stops the sensors; collecting stays true and no receivers or
	 * alarms are touched.
	 */
	private class ShutdownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWEROFF".equals(intent.getAction())) {
				DebugLog.logInfo(TAG,"Received a shutdown intent ...");
				stopSensing();
			}
		}
	}

	/**
	 * Stores the consumer key, secret and callback URL in the OAuth helper.
	 */
	public void saveOAuthConsumer(String consumerKey, String consumerSecret,
			String callbackUrl) {
			oauthManager.saveConsumerKeys(consumerKey, consumerSecret, callbackUrl);
	}

	/**
	 * After the token pair is stored, the upload alarm starts at once instead of waiting for a
	 * preference change.
	 */
	public void saveOAuthTokenAndUpload(String token, String secret) {
		oauthManager.setCredentials(token, secret);
		startPeriodicUpload();
	}

	/**
	 * Stops uploads, forgets the credentials, and wipes the local event store and the comms state.
	 * Data collection and the service itself keep running.
	 */
	public void shutdown() {
		stopPeriodicUpload();
		oauthManager.clearCredentials();
		try {
			eventStore.clearAll();
		} catch (SQLiteException e) {
			DebugLog.logError(TAG, "Failed to clear the local data", e);
		}
		commsClient.clearState();
	}

	/**
	 * Runs uploadData and then fetchData on a background thread. Any Throwable is logged, so
	 * onPostExecute still runs on the main thread and releases the CPU wake lock taken by the
	 * upload receiver; a failing upload skips the fetch for that round.
	 */
	private class UploadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				DeviceUtils.logConnectionType(conMan);
				DebugLog
						.logInfo(TAG,"gps: "
								+ DeviceUtils.isLocationEnabled(getContentResolver(), locationManager)
								+ " wifi: " + DeviceUtils.isWifiEnabled(wifiManager) + " networkLocation: " + DeviceUtils.isNetworkProviderEnabled(locationManager) + " connectivity: " + DeviceUtils.isNetworkConnected(conMan));
				DebugLog.logDebug(TAG, "UploadDataTask.doInBackground()");
				CommsClient.getInstance().uploadData();
				CommsClient.getInstance().fetchData();
			} catch (Throwable e) {
				DebugLog.logError(TAG, "Error in upload thread", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			releaseCpuWakeLock();
			DebugLog.logDebug(TAG, "UploadDataTask.onPostExecute() done");
		}

	}

	/**
	 * Arms a one-shot RTC_WAKEUP alarm that broadcasts the start action at startDate. The previous
	 * alarm is cancelled, and FLAG_CANCEL_CURRENT replaces the pending intent, so only the latest
	 * start time stays scheduled. It shares request code 0 with the stop and upload triggers but
	 * uses a different action, so they do not replace one another.
	 */
	private void scheduleStartTrigger(long startDate) {
		if (startTrigger != null) {
			alarmManager.cancel(startTrigger);
			DebugLog.logDebug(TAG,"Cancelled previous start trigger");
		}
		Intent i = new Intent();
		i.setAction("nl.lanbetec.movesmarter.measurement.START_MEASUREMENT_ACTION");
		startTrigger = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, startDate, startTrigger);
		DebugLog.logDebug(TAG,"Scheduled a broadcast to start measuring at " + new Date(startDate));
	}

	/**
	 * The stop counterpart of scheduleStartTrigger, delivering the stop action at endDate; its
	 * receiver re-evaluates the state rather than stopping unconditionally.
	 */
	private void scheduleStopTrigger(long endDate) {
		if (stopTrigger != null) {
			alarmManager.cancel(stopTrigger);
			DebugLog.logDebug(TAG,"Cancelled previous stop trigger");
		}
		Intent i = new Intent();
		i.setAction("nl.lanbetec.movesmarter.measurement.STOP_MEASUREMENT_ACTION");
		stopTrigger = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, endDate, stopTrigger);
		DebugLog.logDebug(TAG,"Scheduled a broadcast to stop measuring at " + new Date(endDate));
	}

	/**
	 * Builds the notification from an app-supplied resource class loaded by name, which supplies
	 * the activity to open, the icon, the texts and an optional color. The notification is posted
	 * with id 42, and the service goes foreground under the same id. A missing resource class
	 * becomes a RuntimeException; any other failure is only printed.
	 */
	void showNotification() {
		try {
			boolean hackNotification = Boolean.parseBoolean(prefs.getString("notification_hack", "false"));
			@SuppressWarnings("unchecked")
			MeasurementServiceResourceInterface msri = (MeasurementServiceResourceInterface) Class
					.forName(
							"nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceManager")
					.newInstance();
			DebugLog.logInfo(TAG, msri.getMainActivityClassName(this));
			@SuppressWarnings("unchecked")
			Intent intent = new Intent().setClass(this, Class.forName(msri.getMainActivityClassName(this)));
				
			// A launcher intent with REORDER_TO_FRONT brings an existing instance of the main
			// activity forward instead of starting a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    intent.setAction(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainActivityIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
			.setSmallIcon(msri.getNotificationIcon(this))
			.setTicker(msri.getServiceActiveText(this))
			.setWhen(System.currentTimeMillis())
			.setContentTitle(msri.getServiceTitle(this))
			.setContentText(msri.getServiceStartedMessage(this))
			.setContentIntent(mainActivityIntent);
			Integer notificationBackgroundColor = msri.getNotificationBackgroundColor(this);
			if (notificationBackgroundColor != null) {
				builder.setColor(notificationBackgroundColor);
			}
			
			DebugLog.logError(TAG, "Showing notification");
			
			// Above API level 16 the notification priority is set to the minimum.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// If it is possible, make the system show an "empty" notification by setting the priority as low as possible...
				builder.setPriority(NotificationCompat.PRIORITY_MIN);
				DebugLog.logError(TAG, "... but silently!");
			}
			this.notification = builder.build();
			// With notification_hack set, the foreground, no-clear and ongoing flags are forced,
			// and after startForeground the DService service is started.
			if (hackNotification) {
				this.notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
				this.notification.flags |= Notification.FLAG_NO_CLEAR;
				this.notification.flags |= Notification.FLAG_ONGOING_EVENT;
			}
			notificationManager.notify(42, notification);
			startForeground(42, this.notification);
			System.err.println("hackNotification = " + hackNotification);
			if (hackNotification) {
				System.err.println("Trying to hide notification");
				startService(DeviceUtils.resolveServiceIntent(this, new Intent(this, DService.class)));
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(
					"You need to create a class named nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceManager that contains some required configuration information for your application");
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the global wake lock if configured, then calls prepareStart with the manual flag and
	 * starts the controller, creates the power collector and marks collecting. In non-permanent
	 * mode it also shows the notification. It then runs updateSensingState again; since collecting
	 * is already true, a nested start attempt only logs a warning.
	 */
	void startDataCollection(boolean manual) {
		if (!collecting) {
			DebugLog.logInfo(TAG, "Starting data collection, manual = " + manual);
			boolean localWakelock = Boolean.parseBoolean(prefs.getString("client.android.localWakelock", "false"));
			boolean globalWakelock = Boolean.parseBoolean(prefs.getString("client.android.globalWakelock", "false")) && !localWakelock;
			// Only one global wake lock may be held; a previous one is still active
			if (globalWakelock && globalWakeLock == null) {
				DebugLog.logInfo(TAG,"Requesting GLOBAL wake lock");
				globalWakeLock = DeviceUtils.newWakeLock(this,"Global wakelock");
				globalWakeLock.acquire();
			}
			sensingController.prepareStart(manual);
			sensingController.start();
			boolean measurePower = Boolean.parseBoolean(prefs
					.getString("client.android.measurepower", "true"));
			// A new PowerCollector is created on each start, replacing the previous reference. It
			// starts only when measurepower, a string defaulting to "true", parses as true.
			powerMeasurer = new PowerCollector(sensorManager, eventStore);
			if (measurePower) {
				powerMeasurer.start();
			}
			collecting = true;
			DebugLog.logInfo(TAG,"Data collection started");
			boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
			boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
			if (!noNotification && !permanentNotification) {
				showNotification();
			}
			// In case we have suspended date in future:
			updateSensingState();
		} else {
			DebugLog.logWarning(TAG,"Not starting data collection - already started");
		}
	}

	/**
	 * Stops the sensors and, in non-permanent mode, removes the foreground notification.
	 * collecting is cleared even when it was already false.
	 */
	void stopDataCollection() {
		if (collecting) {
			DebugLog.logInfo(TAG,"Stopping data collection...");
			stopSensing();
			boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
			boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
			if (!noNotification && !permanentNotification) {
				stopForeground(true);
				notification = null;
			}
		}
		collecting = false;
	}

	/**
	 * A listener added before handleStart has created the controller is dropped without notice.
	 */
	public void addTripListener(TripListener listener) {
		if (sensingController != null) {
			sensingController.addTripListener(listener);
		}
	}

	/**
	 * Static and synchronized on the class, so a second lock is never created while one is held;
	 * releaseCpuWakeLock releases it and clears the field.
	 */
	private synchronized static void acquireCpuWakeLock(Context ctx) {
		if (cpuWakeLock == null) {
			DebugLog.logInfo(TAG,"Requesting wake lock");
			cpuWakeLock = DeviceUtils.newWakeLock(ctx, "CPU wakelock");
			cpuWakeLock.acquire();
		}
	}

	private synchronized static void releaseCpuWakeLock() {
		if (cpuWakeLock != null) {
			DebugLog.logInfo(TAG,"Releasing wakelock...");
			cpuWakeLock.release();
			cpuWakeLock = null;
		}
	}

	public SensingController getSensingController() {
		return sensingController;
	}


	/**
	 * Configures the OAuth provider for the domain and language, then requests a request token. If
	 * any of the four OAuth exceptions occurs, it logs and returns null; communication failures
	 * are logged only at verbose level.
	 */
	public String fetchRequestToken(String domain, String language) {
		DebugLog.logInfo(TAG,"Trying to retrieve OAuth Request token");
		try {
			oauthManager.configureProvider(domain, language);
			return oauthManager.requestRequestToken();
		} catch (OAuthMessageSignerException e) {
			DebugLog.logError(TAG,"Failed to sign request", e);
		} catch (OAuthNotAuthorizedException e) {
			DebugLog.logError(TAG,"Service provider rejected the consumer", e);
		} catch (OAuthExpectationFailedException e) {
			DebugLog
					.logError(TAG,
							"Required parameters not correctly set by consumer or service provider",
							e);
		} catch (OAuthCommunicationException e) {
			DebugLog.logErrorWithLevel(TAG,"Server communication failed", e,
					Log.VERBOSE);
		}
		return null;
	}

	/**
	 * Extracts the verifier from the callback URI and exchanges it for an access token; any of the
	 * OAuth exceptions is logged and reported as false.
	 */
	public boolean fetchAccessToken(Uri uri) {
		DebugLog.logInfo(TAG,"Trying to retrieve OAuth Access token");
		String verifier = oauthManager.extractVerifier(uri);
		try {
			return oauthManager.retrieveAccessToken(verifier);
		} catch (OAuthMessageSignerException e) {
			DebugLog.logError(TAG,"Failed to sign request", e);
		} catch (OAuthNotAuthorizedException e) {
			DebugLog.logError(TAG,"Service provider rejected the consumer", e);
		} catch (OAuthExpectationFailedException e) {
			DebugLog
					.logError(TAG,
							"Required parameters not correctly set by consumer or service provider",
							e);
		} catch (OAuthCommunicationException e) {
			DebugLog.logErrorWithLevel(TAG,"Server communication failed", e,
					Log.VERBOSE);
		}
		return false;
	}

	public OAuthHelper getOAuthManager() {
		return oauthManager;
	}

	/**
	 * This method and the JSON methods below pass through to the comms client created in
	 * handleStart. They need the service started and not yet destroyed, because onDestroy sets
	 * commsClient to null. flushComms uses the comms singleton instead.
	 */
	public JSONArray requestJsonArray(String urlStr, String arrayName,
			JSONObject requestData) throws HTTPResponseCodeException {
		return commsClient.requestJsonArray(urlStr, arrayName, requestData);
	}

	public JSONArray postJsonArray(String urlStr, String arrayName,
			JSONObject requestData) throws HTTPResponseCodeException {
		return commsClient.postJsonArray(urlStr, arrayName, requestData);
	}

	public void flushComms() {
		CommsClient.getInstance().flush();
	}

	public Boolean requestJsonStatus(String urlStr, JSONObject requestData)
			throws HTTPResponseCodeException {
		return commsClient.requestJsonStatus(urlStr, requestData);
	}

	public JSONArray postJsonList(String urlStr, JSONObject requestData)
			throws HTTPResponseCodeException {
		return commsClient.postJsonList(urlStr, requestData);
	}

	public Boolean requestJsonFlag(JSONObject requestData)
			throws HTTPResponseCodeException {
		return commsClient.requestJsonFlag(requestData);
	}

	public Boolean postJsonFlag(JSONObject requestData)
			throws HTTPResponseCodeException {
		return commsClient.postJsonFlag(requestData);
	}

	public final boolean isSuspended() {
		return suspended;
	}

	public final SLSuspendType getSuspendType() {
		return suspendType;
	}

	/**
	 * Tells every trip listener on the controller that sensing has resumed; called when a timed
	 * suspension expires or when setSuspended lifts one.
	 */
	private void notifySensingResumed() {
		for (TripListener listener : sensingController.getTripListeners()) {
			listener.sensingResumed();
		}
	}

	/**
	 * Applies the new type and state before re-evaluating, so updateSensingState may at once clear
	 * a timed suspension whose resume date has passed. Listeners hear about a resume, and an event
	 * is stored, only when the value set here differs from the previous one; further changes made
	 * inside updateSensingState are recorded there.
	 */
	public void setSuspended(SLSuspendType suspendType, boolean suspended) {
		DebugLog.logInfo(TAG,"Update suspended state, suspended = " + suspended
						+ ", old state = " + this.suspended);
		boolean oldSuspended = this.suspended;
		this.suspendType = suspendType;
		this.suspended = suspended;
		updateSensingState();
		if (this.suspended != oldSuspended) {
			if (oldSuspended) {
				notifySensingResumed();
			}
			try {
				DatabaseManager.getInstance()
						.insertSensingEvent(System.currentTimeMillis(),
								DeviceUtils.getTimezoneOffset(), false, false,
								"Suspended", "suspended",
								(this.suspended ? "true" : "false"));
			} catch (SQLiteException e) {
				DebugLog.logError(TAG,"Failed to store sensing event", e);
			}
		}
	}

	/**
	 * Epoch milliseconds of the first handleStart, or 0 if the service has not been started.
	 */
	protected long getStartTimeMillis() {
		return startTimeMillis;
	}

}
