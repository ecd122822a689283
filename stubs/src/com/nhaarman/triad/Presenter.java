// Replacement for Triad's Presenter (com.nhaarman.triad): gains a container with the activity component, and loses it again.
package com.nhaarman.triad;

import android.support.annotation.NonNull;

public interface Presenter<C extends Container, AC> {

    void acquire(@NonNull C container, @NonNull AC activityComponent);

    void releaseContainer(@NonNull C container);
}
