// Stand-in for Google Play Services (common): the result code of a connection; this stand-in always succeeds.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
