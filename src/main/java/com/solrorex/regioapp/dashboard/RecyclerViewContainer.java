/*
 * A RecyclerView that acts as a Triad container. At construction it finds its presenter and
 * activity component through TriadUtil. It hands itself to the presenter when attached to a window
 * and releases itself when detached. Subclasses get the presenter in its own type through
 * getPresenter.
 */
package com.solrorex.regioapp.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.nhaarman.triad.Container;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.TriadUtil;

/**
 * ActivityComponent here is a type parameter of this class, not an imported type.
 */
public abstract class RecyclerViewContainer<P extends Presenter<?, ActivityComponent>, ActivityComponent> extends RecyclerView implements Container {
    @NonNull
    private final Presenter mPresenter;
    @NonNull
    private final ActivityComponent mActivityComponent;

    public RecyclerViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both are resolved once here and kept for the lifetime of the view.
        this.mActivityComponent = TriadUtil.findActivityComponent(context, this);
        this.mPresenter = TriadUtil.findPresenter(context, this);
    }

    @NonNull
    public P getPresenter() {
        // Unchecked cast: if the presenter found is not a P, the failure shows up where the caller
        // uses the result.
        return (P)this.mPresenter;
    }

    @NonNull
    public ActivityComponent getActivityComponent() {
        return this.mActivityComponent;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds any annotated child-view fields that a subclass declares.
        ButterKnife.bind(this);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!this.isInEditMode()) {
            // Gives the presenter control of this view; skipped in the editor preview.
            this.mPresenter.acquire(this, this.mActivityComponent);
        }

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike acquire, the release runs in edit mode as well.
        this.mPresenter.releaseContainer(this);
    }
}
