package nl.lanbetec.movesmarter.measurement.comms;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import nl.lanbetec.DatabaseManager;
import nl.lanbetec.DebugLog;
import nl.lanbetec.JsonConverter;
import nl.lanbetec.OAuthHelper;
import nl.lanbetec.movesmarter.measurement.domain.EventMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.PersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.SLMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.SensingEvent;
import nl.lanbetec.movesmarter.measurement.domain.UserProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network I/O of the library, through {@link OAuthRequestHelper}, against the MoveSmarter server at the
 * preference SERVER_URL. Paths below that base:
 * <ul>
 * <li>POST /portal/oauth/accountForToken {token, domain, group, email?}, signed with the consumer key only:
 * answers {oauth_token, oauth_token_secret}</li>
 * <li>POST /api/measurements/{locations|power|errors|trips|logs|sensingevents|places} {measurements: [...]}:
 * each row is deleted (places: unmarked) once the server took it</li>
 * <li>POST /api/userproperties {key: value, ...}: the modified user properties</li>
 * <li>GET /api/userproperties: {key: value, ...}; the "client.*" ones are the sensing settings</li>
 * <li>GET/POST /api/flag for requestJsonFlag/postJsonFlag: {flag: boolean}</li>
 * </ul>
 */
public class CommsClient {

	private static final String TAG = "CommsClient";

	// Most rows sent in one upload call
	private static final int MAX_ITEMS = 500;

	// Settings read with getLong, getInt or getFloat; all other settings are Strings
	private static final Set<String> LONG_SETTINGS = new HashSet<String>(Arrays.asList(
			"client.static_location_detection_time",
			"client.android.enroute_network_sensing_interval",
			"client.android.static_network_sensing_interval",
			"client.android.maxLocationAccuracy"));
	private static final Set<String> INT_SETTINGS = new HashSet<String>(Arrays.asList("client.android.gpsInterval"));
	private static final Set<String> FLOAT_SETTINGS = new HashSet<String>(Arrays.asList("client.android.triprecordingpercentage"));

	private static CommsClient instance = null;

	private final DatabaseManager databaseManager;
	private final OAuthHelper oauthHelper;
	private final SharedPreferences preferences;
	private final OAuthRequestHelper requestHelper;
	private SensingChangeListener sensingChangeListener;
	private volatile boolean stopped = false;

	private CommsClient(Context context, DatabaseManager databaseManager, OAuthHelper oauthHelper, SharedPreferences preferences) {
		this.databaseManager = databaseManager;
		this.oauthHelper = oauthHelper;
		this.preferences = preferences;
		String clientId = preferences.getString("movesmarter_clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			preferences.edit().putString("movesmarter_clientid", clientId).commit();
		}
		this.requestHelper = new OAuthRequestHelper(oauthHelper, clientId);
	}

	public static synchronized CommsClient createInstance(Context context, DatabaseManager databaseManager, OAuthHelper oauthHelper,
			SharedPreferences preferences) {
		instance = new CommsClient(context, databaseManager, oauthHelper, preferences);
		return instance;
	}

	public static synchronized CommsClient getInstance() {
		return instance;
	}

	/** The library configuration: its load_* options ask for downloads this client does not make. */
	public void setConfiguration(Map<String, String> configuration) {
	}

	public void setSensingChangeListener(SensingChangeListener listener) {
		this.sensingChangeListener = listener;
	}

	public void stop() {
		stopped = true;
	}

	/** Forgets what the server set for the previous account: its settings in the preferences. */
	public void clearState() {
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : preferences.getAll().keySet()) {
			if (key.startsWith("client.")) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	/** Runs on the main thread before {@link #uploadData()}: drops logs older than two weeks. */
	public void prepareUpload() {
		try {
			databaseManager.deleteOldLogs();
		} catch (SQLiteException e) {
			DebugLog.logError(TAG, "Failed to delete old logs", e);
		}
	}

	public void flush() {
		uploadData();
	}

	private String url(String path) {
		return preferences.getString("SERVER_URL", "https://www.server.example") + path;
	}

	/**
	 * Asks the server for an account for the device token; the request is signed with the consumer key only.
	 *
	 * @return the reply {oauth_token, oauth_token_secret}, or null when the server could not be reached
	 * @throws HTTPResponseCodeException when the server refused
	 */
	public JSONObject createAccountForToken(String token, String domain, String group, String email) throws HTTPResponseCodeException {
		try {
			JSONObject request = new JSONObject();
			request.put("token", token);
			request.put("domain", domain);
			request.put("group", group);
			if (email != null) {
				request.put("email", email);
			}
			return new JSONObject(requestHelper.postString(url("/portal/oauth/accountForToken"), request.toString(), true));
		} catch (IOException e) {
			DebugLog.logError(TAG, "Account request failed", e);
		} catch (JSONException e) {
			DebugLog.logError(TAG, "Invalid account reply", e);
		} catch (NoOAuthException e) {
			DebugLog.logError(TAG, "Account request not sent", e);
		}
		return null;
	}

	/** Sends what waits for upload; each kind is removed from the queue once the server took it. */
	public void uploadData() {
		if (stopped || !oauthHelper.isAuthorized()) {
			DebugLog.logWarning(TAG, "Not uploading - " + (stopped ? "stopped" : "not authorized"));
			return;
		}
		try {
			List<SLMeasurement> locations = databaseManager.getLocationMeasurements(false, MAX_ITEMS);
			if (upload("locations", locations)) {
				databaseManager.deleteMeasurements(locations, "location");
			}
			List<? extends SLMeasurement> power = databaseManager.getPowerStates(false, MAX_ITEMS);
			if (upload("power", power)) {
				databaseManager.deleteMeasurements(power, "power");
			}
			List<? extends SLMeasurement> errors = databaseManager.getErrors(false, MAX_ITEMS);
			if (upload("errors", errors)) {
				databaseManager.deleteMeasurements(errors, "tbl_error");
			}
			List<SLMeasurement> trips = databaseManager.getTripsToUpload(MAX_ITEMS);
			if (upload("trips", trips)) {
				databaseManager.deleteMeasurements(trips, "trip");
			}
			List<EventMeasurement> logs = databaseManager.getLogs(MAX_ITEMS);
			if (upload("logs", logs)) {
				databaseManager.deleteLogs(logs);
			}
			List<SensingEvent> events = databaseManager.getSensingEvents(MAX_ITEMS);
			if (upload("sensingevents", events)) {
				databaseManager.deleteSensingEvents(events);
			}
			List<PersonalPlace> places = databaseManager.getPlacesToUpload(MAX_ITEMS);
			if (upload("places", places)) {
				for (PersonalPlace place : places) {
					databaseManager.updatePlaceDetails(place.getRowId(), null, null, null, false);
				}
			}
			Map<String, UserProperty> properties = databaseManager.getUserProperties(true);
			if (!properties.isEmpty() && !stopped) {
				JSONObject json = new JSONObject();
				for (UserProperty property : properties.values()) {
					json.put(property.getKey(), property.getValue());
				}
				requestHelper.postString(url("/api/userproperties"), json.toString(), false);
				databaseManager.markUserPropertiesUploaded(properties);
			}
		} catch (SQLiteException e) {
			DebugLog.logError(TAG, "Failed to read or update the upload queue", e);
		} catch (Exception e) {
			DebugLog.logError(TAG, "Upload failed", e);
		}
	}

	// Posts the rows as {measurements: [...]}; true when the server took them
	private boolean upload(String kind, List<?> rows) throws JSONException, IOException, NoOAuthException, HTTPResponseCodeException {
		if (rows.isEmpty() || stopped) {
			return false;
		}
		JSONArray measurements = new JSONArray();
		for (Object row : rows) {
			measurements.put(JsonConverter.toJson(row));
		}
		JSONObject body = new JSONObject();
		body.put("measurements", measurements);
		requestHelper.postString(url("/api/measurements/" + kind), body.toString(), false);
		DebugLog.logInfo(TAG, "Uploaded " + rows.size() + " " + kind);
		return true;
	}

	/**
	 * Fetches the user properties: stores them, writes the "client.*" settings to the preferences with the types
	 * they are read as, and tells the SensingChangeListener.
	 */
	public void fetchData() {
		if (stopped || !oauthHelper.isAuthorized()) {
			return;
		}
		try {
			JSONObject json = new JSONObject(requestHelper.getString(url("/api/userproperties")));
			Map<String, UserProperty> properties = new HashMap<String, UserProperty>();
			boolean settingsChanged = false;
			SharedPreferences.Editor editor = preferences.edit();
			Map<String, ?> oldSettings = preferences.getAll();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = json.getString(key);
				properties.put(key, new UserProperty(key, value, false));
				if (key.startsWith("client.")) {
					settingsChanged |= putSetting(editor, key, value, oldSettings.get(key));
				}
			}
			editor.commit();
			databaseManager.replaceUserProperties(properties, false);
			if (sensingChangeListener != null) {
				if (settingsChanged) {
					sensingChangeListener.sensingConfigurationChanged();
				}
				sensingChangeListener.userPropertiesChanged();
			}
		} catch (HTTPResponseCodeException e) {
			DebugLog.logError(TAG, "Server refused user properties request", e);
		} catch (Exception e) {
			DebugLog.logError(TAG, "Failed to fetch user properties", e);
		}
	}

	// Writes one setting with the type it is read as; true when it changed
	private boolean putSetting(SharedPreferences.Editor editor, String key, String value, Object old) {
		try {
			if (LONG_SETTINGS.contains(key)) {
				long v = Long.parseLong(value.trim());
				editor.putLong(key, v);
				return !Long.valueOf(v).equals(old);
			} else if (INT_SETTINGS.contains(key)) {
				int v = Integer.parseInt(value.trim());
				editor.putInt(key, v);
				return !Integer.valueOf(v).equals(old);
			} else if (FLOAT_SETTINGS.contains(key)) {
				float v = Float.parseFloat(value.trim());
				editor.putFloat(key, v);
				return !Float.valueOf(v).equals(old);
			} else {
				editor.putString(key, value);
				return !value.equals(old);
			}
		} catch (NumberFormatException e) {
			DebugLog.logError(TAG, "Ignoring setting " + key + " = " + value, e);
			return false;
		}
	}

	// GET with the request data as query parameters
	private String get(String urlStr, JSONObject requestData) throws HTTPResponseCodeException {
		try {
			Uri.Builder uri = Uri.parse(urlStr).buildUpon();
			if (requestData != null) {
				Iterator<String> keys = requestData.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					uri.appendQueryParameter(key, requestData.getString(key));
				}
			}
			return requestHelper.getString(uri.build().toString());
		} catch (IOException e) {
			DebugLog.logError(TAG, "GET " + urlStr + " failed", e);
		} catch (JSONException e) {
			DebugLog.logError(TAG, "GET " + urlStr + " failed", e);
		} catch (NoOAuthException e) {
			DebugLog.logError(TAG, "GET " + urlStr + " not sent", e);
		}
		return null;
	}

	private String post(String urlStr, JSONObject requestData) throws HTTPResponseCodeException {
		try {
			return requestHelper.postString(urlStr, requestData == null ? null : requestData.toString(), false);
		} catch (IOException e) {
			DebugLog.logError(TAG, "POST " + urlStr + " failed", e);
		} catch (NoOAuthException e) {
			DebugLog.logError(TAG, "POST " + urlStr + " not sent", e);
		}
		return null;
	}

	private static JSONArray arrayIn(String reply, String arrayName) {
		try {
			return reply == null ? null : new JSONObject(reply).getJSONArray(arrayName);
		} catch (JSONException e) {
			DebugLog.logError(TAG, "Reply has no array " + arrayName, e);
			return null;
		}
	}

	private static Boolean flagIn(String reply) {
		try {
			return reply == null ? null : Boolean.valueOf(new JSONObject(reply).getBoolean("flag"));
		} catch (JSONException e) {
			DebugLog.logError(TAG, "Reply has no flag", e);
			return null;
		}
	}

	public JSONArray requestJsonArray(String urlStr, String arrayName, JSONObject requestData) throws HTTPResponseCodeException {
		return arrayIn(get(urlStr, requestData), arrayName);
	}

	public JSONArray postJsonArray(String urlStr, String arrayName, JSONObject requestData) throws HTTPResponseCodeException {
		return arrayIn(post(urlStr, requestData), arrayName);
	}

	/** @return true when the server answered the GET with success, null when it could not be reached */
	public Boolean requestJsonStatus(String urlStr, JSONObject requestData) throws HTTPResponseCodeException {
		return get(urlStr, requestData) == null ? null : Boolean.TRUE;
	}

	public JSONArray postJsonList(String urlStr, JSONObject requestData) throws HTTPResponseCodeException {
		String reply = post(urlStr, requestData);
		try {
			return reply == null ? null : new JSONArray(reply);
		} catch (JSONException e) {
			DebugLog.logError(TAG, "Reply is no list", e);
			return null;
		}
	}

	public Boolean requestJsonFlag(JSONObject requestData) throws HTTPResponseCodeException {
		return flagIn(get(url("/api/flag"), requestData));
	}

	public Boolean postJsonFlag(JSONObject requestData) throws HTTPResponseCodeException {
		return flagIn(post(url("/api/flag"), requestData));
	}
}
