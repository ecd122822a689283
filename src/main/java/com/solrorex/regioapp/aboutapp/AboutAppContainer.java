package com.solrorex.regioapp.aboutapp;

import android.support.annotation.NonNull;

import com.nhaarman.triad.Container;

/**
 * Provides an interface that allows the aboutapp to interact with the view.
 */
public interface AboutAppContainer extends Container {

    /**
     * Receives the full multi-paragraph about text.
     */
    void setDescription(@NonNull String description);

    /**
     * Checking the switch also reaches the presenter's change handler through the view.
     */
    void setLanbetecSwitch(boolean lanbetec);

    void hideLanbetecSwitch();
}
