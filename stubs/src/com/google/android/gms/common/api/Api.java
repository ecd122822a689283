// Stand-in for Google Play Services (common): names a service a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
