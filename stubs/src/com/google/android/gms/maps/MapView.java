// Stand-in for Google Play Services maps (a renderer): an empty FrameLayout that owns one GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing. Callbacks given to {@link #getMapAsync} are called on the main thread, in the order
 * they were given, once the view is created ({@link #onCreate}); callbacks given earlier wait for it.
 * Every callback gets the same {@link GoogleMap}, which {@link #getMap()} also returns.
 */
public class MapView extends FrameLayout {

    @NonNull
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    private final GoogleMap mGoogleMap;
    @NonNull
    private final List<OnMapReadyCallback> mWaitingCallbacks = new ArrayList<>();
    private boolean mCreated;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGoogleMap = new GoogleMap(context);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        mCreated = true;
        for (OnMapReadyCallback callback : mWaitingCallbacks) {
            deliver(callback);
        }
        mWaitingCallbacks.clear();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Callbacks given after this wait for the next {@link #onCreate}. */
    public void onDestroy() {
        mCreated = false;
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (mCreated) {
            deliver(callback);
        } else {
            mWaitingCallbacks.add(callback);
        }
    }

    /** The one map of this view (for callers of the stand-in, e.g. tests checking markers). */
    @NonNull
    public GoogleMap getMap() {
        return mGoogleMap;
    }

    private void deliver(@NonNull final OnMapReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mGoogleMap);
            }
        });
    }
}
