/*
 * Requests activity recognition from Google Play services every two minutes, delivered to
 * ActivityRecognitionIntentService through a PendingIntent built once in the constructor. The
 * GoogleApiClient connects asynchronously, so start either requests updates at once when connected
 * or sets pendingRequest and connects, and onConnected then issues the deferred request.
 * apiClient, connected, running and pendingRequest are shared between start, stop and the
 * connection callbacks, and after construction each change to them happens under the instance
 * monitor. reportActivity wraps a modality, confidence and time in an ActivityUpdate and
 * dispatches it.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

import java.io.PrintStream;
import java.util.Random;

import nl.lanbetec.DebugLog;
import nl.lanbetec.Sensor2;
import nl.lanbetec.movesmarter.measurement.MeasurementService;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

public class ActivitySensor extends Sensor2 {
    private GoogleApiClient apiClient;
    private PendingIntent pendingIntent;

    private boolean pendingRequest = false;
    private boolean connected = false;
    private boolean running = false;

    private ActivityConnectionListener connectionListener = new ActivityConnectionListener();

    public ActivitySensor(Context context, PrintStream logStream) {
        super(context, logStream);

        // Construction fails with a RuntimeException when Play services are unavailable; callers
        // can check isPlayServicesAvailable first.
        if (!isPlayServicesAvailable(context)) {
            throw new RuntimeException("Google Play not available");
        }

        /*
         * Play services use intents. Create an intent for the activity recognition service class.
         */
        DebugLog.logInfo("ActivitySensor", "Creating activity recognizer");
        Intent actRecIntent = new Intent(context, ActivityRecognitionIntentService.class);

        /**
         * ########################################################################################
         * Prepare intent
         * ########################################################################################
         */

        // Load in a random number which we can use to specify the id of this intent
        int random_intent_id;
        SharedPreferences prefs =
                context.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
        // The request code is kept in shared preferences, so every instance and every run uses the
        // same code and FLAG_UPDATE_CURRENT returns a matching PendingIntent, which
        // removeActivityUpdates needs to cancel the earlier request.
        if (prefs.contains("activitySensorIntentId")) {
            random_intent_id = prefs.getInt("activitySensorIntentId", 0);
        } else {
            Random rand = new Random();
            random_intent_id = rand.nextInt();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("activitySensorIntentId", random_intent_id);
            // commit writes synchronously, so the code is stored before the PendingIntent is
            // created.
            edit.commit();
        }

        // Create the intent
        pendingIntent = PendingIntent.getService(context,
                random_intent_id,
                actRecIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void start(Object... configs) {
        DebugLog.logDebug("ActivitySensor", "Starting...");

        synchronized (this) {
            if (!running) {
                // Updates are requested directly only on a live connection; 2 * 60 * 1000 gives an
                // interval of 120000 ms.
                if (connected && apiClient != null) {
                    ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(apiClient,
                            2 * 60 * 1000, pendingIntent);
                } else {
                    // Tells onConnected to issue the request once the connection is up.
                    pendingRequest = true;
                    // A client that exists but is not connected, such as one still connecting or
                    // suspended, is not replaced; the request waits for its onConnected.
                    if (apiClient == null) {
                        apiClient = new GoogleApiClient.Builder(context)
                                .addApi(ActivityRecognition.API)
                                .addConnectionCallbacks(connectionListener)
                                        // The GoogleApiClient asynchronously connects. We decide later
                                        // what to do when it's fully operational or not.
                                .addOnConnectionFailedListener(connectionListener)
                                .build();
                        apiClient.connect();
                    }
                }

                // Set even when the request is still deferred, so a stop before connecting clears
                // pendingRequest instead of removing updates that were never requested.
                running = true;
            }
        }

        DebugLog.logInfo("ActivitySensor", "ActivitySensor started");
    }

    @Override
    public void stop() {
        DebugLog.logDebug("ActivitySensor", "Stopping...");
        synchronized (this) {
            if (running) {
                if (connected && apiClient != null) {
                    ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(apiClient,
                            pendingIntent);
                } else {
                    // Nothing was requested yet, so clearing the flag cancels the deferred
                    // request.
                    pendingRequest = false;
                }
                running = false;
            }
        }
        DebugLog.logInfo("ActivitySensor", "ActivitySensor stopped");
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // Check if Google Play Services are available.
        return (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS);
    }

    /**
     * The dispatch time is the current time, while intentTime is kept separately as the update's
     * own timestamp.
     */
    public void reportActivity(ModalityType type, int confidence, long intentTime) {
        dispatch(System.currentTimeMillis(), new ActivityUpdate(type, confidence, intentTime));
    }

    public static class ActivityUpdate {
        private ModalityType type;
        private int confidence;
        private long timestamp;

        ActivityUpdate(ModalityType type, int confidence, long timestamp) {
            this.type = type;
            this.confidence = confidence;
            this.timestamp = timestamp;
        }

        public ModalityType getType() {
            return type;
        }

        public int getConfidence() {
            return confidence;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    private class ActivityConnectionListener implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            DebugLog.logErrorAtLevel("ActivitySensor", "Google Play connection " +
                    "failed!", 2);
            synchronized (ActivitySensor.this) {
                // Drop the client; the next start connects a new one
                apiClient = null;
                // With the client null and running false, the next start builds and connects a new
                // client.
                running = false;
            }
        }

        @Override
        public void onConnected(Bundle bundle) {
            DebugLog.logInfo("ActivitySensor", "Google Play connection connected!");
            synchronized (ActivitySensor.this) {
                connected = true;
                // Set by start and cleared by stop, so updates are requested only when a start is
                // still outstanding.
                if (pendingRequest) {
                    if (apiClient != null) {
                        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates
                                (apiClient,
                                        // Recognition gets requested every 2 minutes.
                                        2 * 60 * 1000,
                                        pendingIntent);
                        DebugLog.logInfo("ActivitySensor", "requestActivityUpdates done");
                        pendingRequest = false;
                    }
                }
            }


            DebugLog.logInfo("ActivitySensor", "Google Play connection connected done!");
        }

        @Override
        public void onConnectionSuspended(int i) {
            DebugLog.logInfo("ActivitySensor", "Google Play connection suspended!");
            synchronized (ActivitySensor.this) {
                connected = false;
                if (running) {
                    // While running, marking the request pending makes the next onConnected
                    // request updates again.
                    pendingRequest = true;
                }
            }

            DebugLog.logInfo("ActivitySensor", "Google Play connection disconnected done!");
        }
    }
}
