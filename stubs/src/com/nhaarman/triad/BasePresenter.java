// Replacement for Triad's BasePresenter (com.nhaarman.triad): holds at most one container and tells subclasses when control is gained or lost.
package com.nhaarman.triad;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BasePresenter<C extends Container, AC> implements Presenter<C, AC> {

    @Nullable private C mContainer;
    @Nullable private Resources mResources;

    @Override
    public void acquire(@NonNull final C container, @NonNull final AC activityComponent) {
        if (container == mContainer) {
            return;
        }

        if (mContainer != null) {
            mContainer = null;
            onControlLost();
        }

        mContainer = container;
        mResources = container.context().getResources();
        onControlGained(container, activityComponent);
    }

    @Override
    public void releaseContainer(@NonNull final C container) {
        if (container != mContainer) {
            return;
        }

        mContainer = null;
        onControlLost();
    }

    @NonNull
    public Optional<C> container() {
        return Optional.of(mContainer);
    }

    @NonNull
    public Optional<Resources> resources() {
        return Optional.of(mResources);
    }

    protected void onControlGained(@NonNull final C container, @NonNull final AC activityComponent) {
    }

    protected void onControlLost() {
    }
}
