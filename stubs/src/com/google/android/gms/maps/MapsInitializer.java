// Stand-in for Google Play Services maps (a renderer): initializing needs nothing here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns 0 (success); there is nothing to load. */
    public static int initialize(Context context) {
        return 0;
    }
}
