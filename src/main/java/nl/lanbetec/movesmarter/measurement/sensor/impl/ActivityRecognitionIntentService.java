package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

/**
 * Converts Play services activity results and location extras into PROCESS_ACTIVITY and
 * PROCESS_LOCATION broadcasts for the measurement service.
 */
public class ActivityRecognitionIntentService extends IntentService {
    // Value of the last reported modality, or -1 when none is reported.
    private static int lastActivity = -1;

    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // Get the most probable activity
            DetectedActivity activity = result.getMostProbableActivity();
            // Now, get the confidence and the type of activity
            int conf = activity.getConfidence();
            int activityType = activity.getType();

            // Below 55 confidence the result counts as no detection and may lead to the UNKNOWN
            // broadcast further down.
            if (conf >= 55) {
                // Filter the type of known activities to only receive the ones we need.
                ModalityType modality = ModalityType.UNKNOWN;

                switch (activityType) {
                    case DetectedActivity.IN_VEHICLE:
                        modality = ModalityType.CAR;
                        break;
                    case DetectedActivity.ON_BICYCLE:
                        modality = ModalityType.BIKE;
                        break;
                    case DetectedActivity.ON_FOOT:
                    case DetectedActivity.WALKING:
                    case DetectedActivity.RUNNING:
                        modality = ModalityType.FOOT;
                        break;
                    case DetectedActivity.STILL:
                    case DetectedActivity.TILTING:
                    // Any activity type not listed here also leaves modality as UNKNOWN, because
                    // the switch has no default.
                    case DetectedActivity.UNKNOWN:
                        // Do nothing for these cases
                        break;
                }

                // Do we have to report this?
                if (modality != ModalityType.UNKNOWN) {
                    lastActivity = modality.getValue();

                    // Send the detected activity to the measurement service.
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("nl.lanbetec.movesmarter.measurement.intent.action" +
                            ".PROCESS_ACTIVITY");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The extra holds the constant name, such as "CAR", not the int code, so
                    // receivers must parse it by name.
                    broadcastIntent.putExtra("ACTIVITY", modality.toString());
                    broadcastIntent.putExtra("CONFIDENCE", conf);
                    // This is the time the intent was handled, not the time the activity was
                    // detected.
                    broadcastIntent.putExtra("TIMESTAMP", System.currentTimeMillis());
                    sendBroadcast(broadcastIntent);
                    // Returning skips the "no longer detected" broadcast below.
                    return;
                }
            }

            // An activity was reported before; report that it is no longer detected.
            if (lastActivity != -1) {
                Intent broadcastIntent = new Intent();

                broadcastIntent.setAction("nl.lanbetec.movesmarter.measurement.intent.action" +
                        ".PROCESS_ACTIVITY");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("ACTIVITY", ModalityType.UNKNOWN.toString());
                // Confidence 0 marks the UNKNOWN report.
                broadcastIntent.putExtra("CONFIDENCE", 0);
                broadcastIntent.putExtra("TIMESTAMP", System.currentTimeMillis());
                sendBroadcast(broadcastIntent);

                lastActivity = -1;
            }
        } else if (intent.hasExtra("com.google.android.location.LOCATION")) {
            // Extract all the information from this intent.
            Bundle params = intent.getExtras();

            Location location = (Location) params.get("com.google.android.location.LOCATION");

            // Forward the location to the measurement service.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("nl.lanbetec.movesmarter.measurement.intent.action.PROCESS" +
                    "_LOCATION");
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra("LOCATION", location);
            sendBroadcast(broadcastIntent);
        }
    }
}
