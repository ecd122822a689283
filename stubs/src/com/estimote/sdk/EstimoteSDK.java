// Stand-in for the Estimote SDK (beacons are a device): there is no cloud account to set up.
package com.estimote.sdk;

import android.content.Context;

public final class EstimoteSDK {

    private EstimoteSDK() {
    }

    public static void initialize(Context context, String appId, String appToken) {
    }
}
