// Replacement for Triad's TriadAppCompatActivity (com.nhaarman.triad): hosts the Application's Triad, shows its screens and sends back presses to it.
package com.nhaarman.triad;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class TriadAppCompatActivity<AC, ActivityComponent> extends AppCompatActivity {

    @Nullable private Triad mTriad;

    @Nullable private ActivityComponent mActivityComponent;

    @Nullable private OnScreenChangedListener<AC> mOnScreenChangedListener;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTriad().attach(this, ((ApplicationComponentProvider<?>) getApplication()).getApplicationComponent());
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getTriad().showTopIfNothingShown();
    }

    @Override
    protected void onDestroy() {
        getTriad().detach(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!getTriad().goBack()) {
            super.onBackPressed();
        }
    }

    @NonNull
    protected abstract ActivityComponent createActivityComponent();

    @NonNull
    public Triad getTriad() {
        if (mTriad == null) {
            mTriad = ((TriadProvider) getApplication()).getTriad();
        }
        return mTriad;
    }

    public void setOnScreenChangedListener(@Nullable final OnScreenChangedListener<AC> onScreenChangedListener) {
        mOnScreenChangedListener = onScreenChangedListener;
    }

    @NonNull
    ActivityComponent getActivityComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = createActivityComponent();
        }
        return mActivityComponent;
    }

    @SuppressWarnings("unchecked")
    void onScreenChanged(@NonNull final Screen<?> screen) {
        if (mOnScreenChangedListener != null) {
            mOnScreenChangedListener.onScreenChanged((Screen<AC>) screen);
        }
    }
}
