// Stand-in for Google Play Services (common): Play Services count as present.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS in this stub; Play Services returns other codes when the services are
        // missing or outdated.
        return ConnectionResult.SUCCESS;
    }
}
