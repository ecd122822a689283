// Part of the Triad replacement (com.nhaarman.triad): implemented by the Application that owns the app-wide Triad.
package com.nhaarman.triad;

import android.support.annotation.NonNull;

public interface TriadProvider {

    @NonNull
    Triad getTriad();
}
