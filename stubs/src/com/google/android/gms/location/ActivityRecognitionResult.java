// Stand-in for Google Play Services location: an activity-recognition result carried in an Intent extra.
package com.google.android.gms.location;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * Serializable in this stub; the Play Services class is Parcelable.
 */
public final class ActivityRecognitionResult implements Serializable {

    /** The Intent extra that carries a result. */
    public static final String EXTRA_RESULT = "com.google.android.gms.location.EXTRA_ACTIVITY_RESULT";

    @NonNull
    private final DetectedActivity mMostProbableActivity;

    public ActivityRecognitionResult(@NonNull DetectedActivity mostProbableActivity) {
        mMostProbableActivity = mostProbableActivity;
    }

    public static boolean hasResult(@Nullable Intent intent) {
        return intent != null && intent.getSerializableExtra(EXTRA_RESULT) instanceof ActivityRecognitionResult;
    }

    /** The result in the intent, or null when it carries none. */
    @Nullable
    public static ActivityRecognitionResult extractResult(@Nullable Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
    }

    @NonNull
    public DetectedActivity getMostProbableActivity() {
        return mMostProbableActivity;
    }
}
