// Replacement for Triad's OnScreenChangedListener (com.nhaarman.triad): told about each screen shown, after its view is attached.
package com.nhaarman.triad;

import android.support.annotation.NonNull;

public interface OnScreenChangedListener<AC> {

    void onScreenChanged(@NonNull Screen<AC> screen);
}
