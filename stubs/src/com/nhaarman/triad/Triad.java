// Replacement for Triad's navigator (com.nhaarman.triad): keeps the backstack app-wide and shows its top screen in the attached activity.
package com.nhaarman.triad;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Triad {

    @NonNull private final List<Screen<?>> mScreens = new ArrayList<>();

    @Nullable private Object mApplicationComponent;

    @Nullable private TriadAppCompatActivity<?, ?> mActivity;

    /** The screen whose views are shown or being inflated; container views find their presenter through it. */
    @Nullable private Screen<?> mCurrentScreen;

    @Nullable private View mCurrentView;

    private boolean mShowing;
    private boolean mShowPending;

    private Triad() {
    }

    /**
     * Creates a Triad with an empty backstack. The application component is handed over by the activity when it attaches.
     */
    @NonNull
    public static Triad emptyInstance() {
        return new Triad();
    }

    /**
     * Shows the screen as the root, unless the backstack already holds screens.
     */
    public void startWith(@NonNull final Screen<?> screen) {
        if (mScreens.isEmpty()) {
            push(screen);
            showTop();
        }
    }

    public void goTo(@NonNull final Screen<?> screen) {
        push(screen);
        showTop();
    }

    public void replaceWith(@NonNull final Screen<?> screen) {
        if (!mScreens.isEmpty()) {
            mScreens.remove(mScreens.size() - 1);
        }
        push(screen);
        showTop();
    }

    public void replace(@NonNull final Backstack backstack) {
        mScreens.clear();
        for (final Screen<?> screen : backstack.screens()) {
            push(screen);
        }
        showTop();
    }

    /**
     * Shows the screen below the top one.
     *
     * @return false when the top screen is the root, so there is nothing to go back to.
     */
    public boolean goBack() {
        if (mScreens.size() <= 1) {
            return false;
        }

        mScreens.remove(mScreens.size() - 1);
        showTop();
        return true;
    }

    public void startActivity(@NonNull final Intent intent) {
        if (mActivity == null) {
            throw new IllegalStateException("No activity attached to start " + intent);
        }
        mActivity.startActivity(intent);
    }

    @Nullable
    Screen<?> getCurrentScreen() {
        return mCurrentScreen;
    }

    void attach(@NonNull final TriadAppCompatActivity<?, ?> activity, @NonNull final Object applicationComponent) {
        mActivity = activity;
        mCurrentView = null;
        mApplicationComponent = applicationComponent;
        for (final Screen<?> screen : mScreens) {
            applyApplicationComponent(screen);
        }
    }

    void detach(@NonNull final TriadAppCompatActivity<?, ?> activity) {
        if (mActivity == activity) {
            mActivity = null;
            mCurrentView = null;
        }
    }

    /**
     * Shows the top screen in the attached activity if that activity shows none yet (a re-created activity).
     */
    void showTopIfNothingShown() {
        if (mCurrentView == null) {
            showTop();
        }
    }

    private void push(@NonNull final Screen<?> screen) {
        applyApplicationComponent(screen);
        mScreens.add(screen);
    }

    private void applyApplicationComponent(@NonNull final Screen<?> screen) {
        if (screen.applicationComponent == null && mApplicationComponent != null) {
            screen.setApplicationComponent(mApplicationComponent);
        }
    }

    private void showTop() {
        if (mActivity == null || mScreens.isEmpty()) {
            return;
        }

        if (mShowing) {
            mShowPending = true;
            return;
        }

        mShowing = true;
        try {
            do {
                mShowPending = false;
                show(mActivity, mScreens.get(mScreens.size() - 1));
            } while (mShowPending && mActivity != null && !mScreens.isEmpty());
        } finally {
            mShowing = false;
            mShowPending = false;
        }
    }

    private void show(@NonNull final TriadAppCompatActivity<?, ?> activity, @NonNull final Screen<?> screen) {
        applyApplicationComponent(screen);
        mCurrentScreen = screen;

        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View oldView = mCurrentView;
        final View newView = LayoutInflater.from(activity).inflate(screen.getLayoutResId(), content, false);

        content.addView(newView);
        mCurrentView = newView;
        if (oldView != null) {
            content.removeView(oldView);
        }

        activity.onScreenChanged(screen);
    }
}
