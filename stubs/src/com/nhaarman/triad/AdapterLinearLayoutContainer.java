// Replacement for Triad's AdapterLinearLayoutContainer (com.nhaarman.triad): a LinearLayout that is handed its presenter and hands itself to it while attached.
package com.nhaarman.triad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public abstract class AdapterLinearLayoutContainer<P extends Presenter<?, AC>, AC> extends LinearLayout implements AdapterContainer<P> {

    @Nullable private P mPresenter;
    @Nullable private AC mActivityComponent;

    public AdapterLinearLayoutContainer(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterLinearLayoutContainer(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Releases the previous presenter and gives this container to the new one, at once if attached, else on attach.
     */
    @Override
    public void setPresenter(@NonNull final P presenter) {
        if (mPresenter != null) {
            release(mPresenter);
        }

        mPresenter = presenter;
        if (isAttachedToWindow()) {
            acquire(presenter);
        }
    }

    /**
     * The last presenter set, also after detach.
     */
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mPresenter != null) {
            acquire(mPresenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mPresenter != null) {
            release(mPresenter);
        }
    }

    @SuppressWarnings("unchecked")
    private void acquire(@NonNull final P presenter) {
        if (mActivityComponent == null) {
            mActivityComponent = TriadUtil.findActivityComponent(getContext(), this);
        }
        ((Presenter) presenter).acquire(this, mActivityComponent);
    }

    @SuppressWarnings("unchecked")
    private void release(@NonNull final P presenter) {
        ((Presenter) presenter).releaseContainer(this);
    }
}
