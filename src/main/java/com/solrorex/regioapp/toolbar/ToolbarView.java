/*
 * Toolbar container showing a title, an icon and a notification badge whose text and visibility
 * come from ToolbarPresenter. Icon and notification taps go to an OnToolbarIconClickListener
 * supplied by the host, and a notification tap also asks the presenter to show ads.
 * ButterKnife.bind in onFinishInflate fills the fields and wires the clicks through the generated
 * binder.
 */
package com.solrorex.regioapp.toolbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.RelativeLayoutContainer;

public class ToolbarView extends RelativeLayoutContainer<ToolbarPresenter, ActivityComponent> implements ToolbarContainer {

    @Bind(R.id.view_toolbar_titletv)
    protected TextView mTitleTV;

    @Bind(R.id.view_toolbar_notifications)
    protected View mNotificationsView;

    @Bind(R.id.view_toolbar_notification_count)
    protected TextView mNotificationTV;

    /**
     * Set through setOnToolbarIconClickListener; both click handlers call it without a null check,
     * so it has to be set before the first tap.
     */
    private OnToolbarIconClickListener mOnToolbarIconClickListener;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null and the clicks unwired until this runs.
        ButterKnife.bind(this);
    }

    public void setOnToolbarIconClickListener(@Nullable OnToolbarIconClickListener onToolbarIconClickListener) {
        mOnToolbarIconClickListener = onToolbarIconClickListener;
    }

    public void setTitle(@StringRes int titleResId) {
        mTitleTV.setText(titleResId);
    }

    public void setTitle(@Nullable CharSequence title) {
        mTitleTV.setText(title);
    }

    @OnClick(R.id.view_toolbar_icon)
    public void onIconClicked() {
        mOnToolbarIconClickListener.onToolbarIconClicked();
    }

    @OnClick(R.id.view_toolbar_notifications)
    public void onNotificationBarClicked() {
        // The host listener runs first, then the presenter shows ads.
        mOnToolbarIconClickListener.onNotificationIconClicked();
        getPresenter().showAds();
    }

    @Override
    public void setNotificationCount(String count) {
        mNotificationTV.setText(count);
    }

    @Override
    public void shouldNotificationBeVisible(boolean beVisible) {
        // INVISIBLE keeps the badge's space in the layout, so neighbouring views do not shift when
        // the count drops to 0.
        mNotificationTV.setVisibility(beVisible ? VISIBLE : INVISIBLE);
    }

    public interface OnToolbarIconClickListener {

        void onToolbarIconClicked();

        void onNotificationIconClicked();
    }
}
