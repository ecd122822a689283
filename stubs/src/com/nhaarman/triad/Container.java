// Replacement for Triad's Container (com.nhaarman.triad): a view that a presenter controls; context() is its Activity.
package com.nhaarman.triad;

import android.content.Context;
import android.support.annotation.NonNull;

public interface Container {

    @NonNull
    Context context();
}
