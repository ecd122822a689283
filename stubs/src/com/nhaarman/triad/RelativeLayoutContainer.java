// Replacement for Triad's RelativeLayoutContainer (com.nhaarman.triad): a RelativeLayout that finds its presenter through the current screen and hands itself to it while attached.
package com.nhaarman.triad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract class RelativeLayoutContainer<P extends Presenter<?, AC>, AC> extends RelativeLayout implements Container {

    @Nullable private P mPresenter;
    @Nullable private AC mActivityComponent;

    public RelativeLayoutContainer(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutContainer(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @NonNull
    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = TriadUtil.findPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mActivityComponent == null) {
            mActivityComponent = TriadUtil.findActivityComponent(getContext(), this);
        }
        ((Presenter) getPresenter()).acquire(this, mActivityComponent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ((Presenter) getPresenter()).releaseContainer(this);
    }

    @NonNull
    @Override
    public Context context() {
        return getContext();
    }
}
