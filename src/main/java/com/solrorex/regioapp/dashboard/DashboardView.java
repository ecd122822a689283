/*
 * Root view of the dashboard. It forwards toolbar taps to its presenter. It also carries out the
 * presenter's requests by toggling the navigation drawer, showing the advertisements view, and
 * appending rows to its body layout.
 */
package com.solrorex.regioapp.dashboard;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.advertisement.AdvertisementsView;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

public class DashboardView extends RelativeLayoutContainer<DashboardPresenter, ActivityComponent> implements DashboardContainer {

    @Bind(R.id.view_toolbar)protected ToolbarView mToolbar;
    @Bind(R.id.view_dashboard_drawerlayout) protected DrawerLayout mDrawerLayout;
    @Bind(R.id.view_advertisements_view) protected AdvertisementsView mAdvertisementsView;
    @Bind(R.id.view_dashboard_layout) protected LinearLayout mLayout;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mToolbar must already be bound when super.onFinishInflate returns, because the listener
        // is attached right after it.
        if(!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    getPresenter().onToolbarIconClicked();
                }

                @Override
                public void onNotificationIconClicked() {
                    getPresenter().onNotificationIconClicked();
                }
            });
        }
    }

    @Override
    public void openDrawer() {
        // Toggles the drawer at the start edge: if it is open it closes, and if it is closed it
        // opens.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void showAds() {
        mAdvertisementsView.show();
    }

    @Override
    public void addChildView(View view) {
        // Rows appear in the order they are added, so the presenter's loop order sets their order
        // on screen.
        mLayout.addView(view);
    }

    @Override
    public ViewGroup getViewGroup() {
        // Handed out as the parent for inflating rows, so each row gets this layout's params.
        return mLayout;
    }

}
