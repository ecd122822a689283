package nl.lanbetec.movesmarter.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solrorex.regioapp.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.lanbetec.DatabaseManager;
import nl.lanbetec.DebugLog;
import nl.lanbetec.DeviceUtils;
import nl.lanbetec.movesmarter.measurement.comms.CommsClient;
import nl.lanbetec.movesmarter.measurement.comms.HTTPResponseCodeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to the sensing library: starts and binds {@link MeasurementService}, and keeps what the app
 * sets until the service is bound. Measuring is wanted while the preference sensing_stopped is false.
 */
public class SensingLibraryImpl {

	private static final String TAG = "SensingLibrary";

	/**
	 * Copy-on-write, so a listener added while the callbacks below iterate does not throw
	 * ConcurrentModificationException; each loop sees the listeners present when it began.
	 */
	private final List<SensingLibraryListener> listeners = new CopyOnWriteArrayList<SensingLibraryListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private MeasurementServiceConnector connector;
	/**
	 * Volatile because createAccountForToken and the posted runnables read it on other threads
	 * than the one that binds. Each reader copies it into a local first, so an unbind between the
	 * null check and the call cannot cause a NullPointerException.
	 */
	private volatile MeasurementService service;
	private boolean bound = false;

	private String consumerKey;
	private String consumerSecret;
	private String callbackUrl;
	private boolean logging;

	private final MeasurementServiceConnector.MeasurementServiceCallback serviceCallback = new MeasurementServiceConnector.MeasurementServiceCallback() {
		@Override
		public void serviceBound(MeasurementService measurementService) {
			// The logging flag and OAuth consumer the app set before binding are applied only now.
			// The consumer is passed only if setOAuthConsumer gave a non-null key.
			service = measurementService;
			DebugLog.setDebugLogEnabled(logging);
			if (consumerKey != null) {
				measurementService.saveOAuthConsumer(consumerKey, consumerSecret, callbackUrl);
			}
			for (SensingLibraryListener listener : listeners) {
				listener.libraryStarted();
			}
		}

		@Override
		public void serviceUnbound() {
			service = null;
		}
	};

	public SensingLibraryImpl() {
	}

	public void addSensingModuleListener(SensingLibraryListener listener) {
		listeners.add(listener);
	}

	/**
	 * @param consumerKey    the OAuth consumer key
	 * @param consumerSecret the OAuth consumer secret
	 * @param callbackUrl    the OAuth callback URL
	 */
	public void setOAuthConsumer(String consumerKey, String consumerSecret, String callbackUrl) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.callbackUrl = callbackUrl;
	}

	public void initActivity(Activity activity) {
		context = activity.getApplicationContext();
	}

	/** Bounds the trip lists, which this app does not load: nothing to keep. */
	public void setTripListMaxLength(int maxTrips, long maxTripAge) {
	}

	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	private SharedPreferences getPreferences() {
		// context is null until initActivity. hasOAuthCredentials and isMeasuring then answer
		// false. start, startMeasuring, stopMeasuring and logout dereference the result unchecked,
		// so they need initActivity first.
		return context == null ? null : context.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
	}

	/**
	 * Starts MeasurementService and binds it unless bound already; once bound, the listeners get libraryStarted().
	 * {@link #logout()} ends the binding, so that a later start() starts the library again.
	 */
	public synchronized void start() {
		// Committed synchronously, before startService, so the server URL is stored by the time
		// the service is started.
		getPreferences().edit().putString("SERVER_URL", context.getString(R.string.movesmarter_server_url)).commit();
		context.startService(new Intent(context, MeasurementService.class));
		// One connector is kept for the library's lifetime. bound keeps a repeated start() from
		// binding twice; logout clears it.
		if (connector == null) {
			connector = new MeasurementServiceConnector(context, serviceCallback);
		}
		if (!bound) {
			connector.bind();
			bound = true;
		}
	}

	public boolean hasOAuthCredentials() {
		SharedPreferences prefs = getPreferences();
		return prefs != null && prefs.getString("OAuth-access-token", null) != null
				&& prefs.getString("OAuth-access-secret", null) != null;
	}

	public boolean isMeasuring() {
		SharedPreferences prefs = getPreferences();
		// With no stored value the default true counts as stopped, so a fresh install is not
		// measuring.
		return prefs != null && !prefs.getBoolean("sensing_stopped", true);
	}

	/** Starts measuring, once there are OAuth credentials to upload the measurements with. */
	public void startMeasuring() {
		if (!hasOAuthCredentials()) {
			DebugLog.logWarning(TAG, "Not measuring - no OAuth credentials");
			return;
		}
		// The flags are committed before the post, so they are stored when updateSensingState runs
		// on the main thread. Without a bound service only the preference changes.
		getPreferences().edit().putBoolean("sensing_stopped", false).putBoolean("sensing_manual", false).commit();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MeasurementService measurementService = service;
				if (measurementService != null) {
					measurementService.updateSensingState();
				}
			}
		});
	}

	public void stopMeasuring() {
		getPreferences().edit().putBoolean("sensing_stopped", true).putBoolean("sensing_manual", false).commit();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MeasurementService measurementService = service;
				if (measurementService != null) {
					measurementService.stopDataCollection();
					try {
						// The stop event is stored only while a service is bound. A database
						// failure is logged rather than thrown out of the main looper.
						DatabaseManager.getInstance().insertSensingEvent(System.currentTimeMillis(), DeviceUtils.getTimezoneOffset(),
								false, false, "Trip sensing", null, null);
					} catch (SQLiteException e) {
						DebugLog.logError(TAG, "Failed to store sensing event", e);
					}
				}
			}
		});
	}

	/** Clears the OAuth credentials and the library's data, and ends the binding to the service. */
	public void logout() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MeasurementService measurementService = service;
				if (measurementService != null) {
					measurementService.shutdown();
				} else {
					// Without a bound service, only the stored access token and secret are removed
					// here.
					getPreferences().edit().remove("OAuth-access-token").remove("OAuth-access-secret").commit();
				}
				// This runs on the main thread. It locks the same monitor as start(), so bound and
				// the connector change together.
				synchronized (SensingLibraryImpl.this) {
					if (bound) {
						connector.unbind();
						bound = false;
						// Cleared here without waiting for serviceUnbound, so that readers stop
						// using the service at once.
						service = null;
					}
				}
			}
		});
	}

	/**
	 * Asks the server for an account for the device token and stores the credentials it gets.
	 *
	 * @return 0 on success, else the HTTP status of the refusal or -1
	 */
	public int createAccountForToken(String token, String domain, String group, String email) {
		CommsClient commsClient = CommsClient.getInstance();
		MeasurementService measurementService = service;
		if (commsClient == null || measurementService == null) {
			DebugLog.logWarning(TAG, "Cannot create an account - MeasurementService not running");
			return -1;
		}
		try {
			JSONObject reply = commsClient.createAccountForToken(token, domain, group, email);
			// A null reply and a reply missing either token key, which makes getString throw
			// JSONException, both give -1.
			if (reply == null) {
				return -1;
			}
			measurementService.saveOAuthTokenAndUpload(reply.getString("oauth_token"), reply.getString("oauth_token_secret"));
			return 0;
		} catch (HTTPResponseCodeException e) {
			DebugLog.logWarning(TAG, "Server refused the account: " + e.getMessage());
			return e.getResponseCode();
		} catch (JSONException e) {
			DebugLog.logError(TAG, "Invalid account reply", e);
			return -1;
		}
	}

	public boolean retrieveOAuthAccessToken(Uri accessTokenCallback) {
		MeasurementService measurementService = service;
		// False while no service is bound.
		return measurementService != null && measurementService.fetchAccessToken(accessTokenCallback);
	}

	public void downloadUserData() {
		CommsClient commsClient = CommsClient.getInstance();
		if (commsClient != null) {
			commsClient.fetchData();
		}
	}

	public void notifyOAuthCompleted(boolean success) {
		for (SensingLibraryListener listener : listeners) {
			listener.notifyOAuthCompleted(success);
		}
	}

	public void notifyCustomEvent(String eventName, Map<String, String> eventData) {
		for (SensingLibraryListener listener : listeners) {
			listener.notifyCustomEvent(eventName, eventData);
		}
	}
}
