// Stand-in for the Estimote SDK (beacons are a device): requirements count as met; no dialog is shown.
package com.estimote.sdk;

import android.app.Activity;

public final class SystemRequirementsChecker {

    private SystemRequirementsChecker() {
    }

    public static boolean checkWithDefaultDialogs(Activity activity) {
        // Always true in this stub; the Estimote SDK checks Bluetooth and permissions and shows
        // dialogs when they are missing.
        return true;
    }
}
