package com.solrorex.regioapp;

import android.support.annotation.NonNull;

/**
 * Activity-scoped component: carries the activity that the containers and presenters work in.
 */
public class ActivityComponent {

    @NonNull public final MainActivity activity;

    public ActivityComponent(@NonNull final MainActivity activity) {
        this.activity = activity;
    }
}
