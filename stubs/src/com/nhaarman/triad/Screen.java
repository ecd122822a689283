// Replacement for Triad's Screen (com.nhaarman.triad): a layout plus the presenters of its container views, created once per view id and kept.
package com.nhaarman.triad;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public abstract class Screen<AC> {

    /** Set by the Triad when the screen is pushed, before its views inflate. */
    protected AC applicationComponent;

    @NonNull private final Map<Integer, Presenter<?, ?>> mPresenters = new HashMap<>();

    protected abstract int getLayoutResId();

    @NonNull
    protected abstract Presenter<?, ?> createPresenter(int viewId);

    public AC getApplicationComponent() {
        return applicationComponent;
    }

    @NonNull
    public Presenter<?, ?> getPresenter(final int viewId) {
        Presenter<?, ?> presenter = mPresenters.get(viewId);
        if (presenter == null) {
            presenter = createPresenter(viewId);
            mPresenters.put(viewId, presenter);
        }
        return presenter;
    }

    @SuppressWarnings("unchecked")
    void setApplicationComponent(@NonNull final Object applicationComponent) {
        this.applicationComponent = (AC) applicationComponent;
    }
}
