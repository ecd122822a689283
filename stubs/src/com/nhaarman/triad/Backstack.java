// Replacement for Triad's Backstack (com.nhaarman.triad): a list of screens, the first at the bottom, the last shown.
package com.nhaarman.triad;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Backstack {

    @NonNull private final List<Screen<?>> mScreens;

    private Backstack(@NonNull final List<Screen<?>> screens) {
        mScreens = screens;
    }

    @NonNull
    public static Backstack of(@NonNull final Screen<?>... screens) {
        return new Backstack(new ArrayList<Screen<?>>(Arrays.asList(screens)));
    }

    @NonNull
    List<Screen<?>> screens() {
        return mScreens;
    }
}
