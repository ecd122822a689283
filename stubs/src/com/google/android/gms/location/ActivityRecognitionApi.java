// Stand-in for Google Play Services location: activity recognition that never sends an update.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class ActivityRecognitionApi {

    ActivityRecognitionApi() {
    }

    /**
     * Ignores all its arguments, so callbackIntent never fires, unlike Play Services, which sends
     * activity updates to it.
     */
    public PendingResult requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
                                                PendingIntent callbackIntent) {
        return new PendingResult();
    }

    public PendingResult removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        return new PendingResult();
    }
}
