// Part of the Triad replacement (com.nhaarman.triad): implemented by the Application that owns the component screens read.
package com.nhaarman.triad;

import android.support.annotation.NonNull;

public interface ApplicationComponentProvider<AC> {

    @NonNull
    AC getApplicationComponent();
}
