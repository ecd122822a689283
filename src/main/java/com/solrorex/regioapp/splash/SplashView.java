/*
 * Splash screen container that shows a swipe-refresh spinner while its presenter loads, and an
 * error panel with a retry button when loading fails. SplashPresenter drives it through the
 * SplashContainer methods, and a retry tap goes back to the presenter's onRetryClicked. The
 * annotated fields must already be bound when onFinishInflate reaches the refresh layout.
 */
package com.solrorex.regioapp.splash;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.RelativeLayoutContainer;

public class SplashView extends RelativeLayoutContainer<SplashPresenter, ActivityComponent> implements SplashContainer {

    @Bind(R.id.view_splash_swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.view_splash_errorholder)
    protected View mErrorHolderView;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped when drawn in the layout editor.
        if (!isInEditMode()) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Half the screen height in pixels, used as both start and end offset so the spinner
            // sits at mid-screen; e.g. a 1920 px tall display gives 960.
            int offsetLength = metrics.heightPixels / 2;

            mSwipeRefreshLayout.setProgressViewOffset(false, offsetLength, offsetLength);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primarycolor), getResources().getColor(R.color.secondarycolor));
        }
    }


    @Override
    public void setRefreshing() {
        // Deferred through post, so the spinner turns on only after the current UI message
        // finishes, whereas setRefreshingDone takes effect at once.
        post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void setRefreshingDone() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadingFailedMessage() {
        mErrorHolderView.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoadingFailedMessage() {
        mErrorHolderView.setVisibility(GONE);
    }

    @OnClick(R.id.view_splash_retrybutton)
    public void onRetryButtonClicked() {
        getPresenter().onRetryClicked();
    }
}
