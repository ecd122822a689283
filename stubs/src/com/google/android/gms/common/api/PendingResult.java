// Stand-in for Google Play Services (common): the answer to a call; callers ignore it.
package com.google.android.gms.common.api;

public final class PendingResult {

    public PendingResult() {
    }
}
