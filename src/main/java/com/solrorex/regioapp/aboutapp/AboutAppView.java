/*
 * Lays out the about screen, relays user actions to AboutAppPresenter and applies the presenter's
 * values to its widgets. Its annotated fields and handlers are wired by a view binder after
 * inflation, and the toolbar's menu icon opens or closes the drawer from the start edge. The
 * presenter pushes the description text and the switch state through the container methods.
 */
package com.solrorex.regioapp.aboutapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.drawer.DrawerView;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

/**
 * Provides the view for the 'About App' View
 */
public class AboutAppView extends RelativeLayoutContainer<AboutAppPresenter, ActivityComponent> implements AboutAppContainer {

    @Bind(R.id.view_aboutapp_toolbar)
    protected ToolbarView mToolbar;

    @Bind(R.id.view_aboutapp_drawerlayout)
    protected DrawerLayout mDrawerLayout;

    @Bind(R.id.view_aboutapp_drawerview)
    protected DrawerView mDrawerView;


    @Bind(R.id.view_aboutapp_descriptiontv)
    protected TextView mDescriptionTV;

    @Bind(R.id.switch_mobitdot)
    protected Switch mLanbetecSwitch;

    @Bind(R.id.view_aboutapp_mobitdot_switch)
    protected RelativeLayout mLanbetecSwitchLayout;

    public AboutAppView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AboutAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped when rendered in the layout editor's edit mode; only the running app attaches
        // the toolbar listener.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    // Toggles: an open drawer closes, a closed one opens.
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }

                @Override
                public void onNotificationIconClicked() {
                    //nothing
                }
            });
        }
    }

    @Override
    public void setDescription(@NonNull String description) {
        mDescriptionTV.setText(description);
    }

    @Override
    public void setLanbetecSwitch(boolean lanbetec) {
        // setChecked fires the bound checked-change listener when the state actually changes,
        // which then calls setLanbetecPreferences with that state.
        mLanbetecSwitch.setChecked(lanbetec);
    }

    @OnClick(R.id.view_aboutapp_region_container)
    public void onRegionSiteClicked() {
        getPresenter().onRegionSiteClicked();
    }

    @OnClick(R.id.view_aboutapp_label305_container)
    public void onLabel305SiteClicked(){
        getPresenter().onLabel305SiteClicked();
    }

    @OnCheckedChanged(R.id.switch_mobitdot)
    public void onLanbetecSwitchChanged(){
        // Passes the switch's state as read after the change, so the requested setting matches
        // what the user sees.
        getPresenter().setLanbetecPreferences(mLanbetecSwitch.isChecked());
    }

    @Override
    public void hideLanbetecSwitch() {
        // GONE hides the row and also frees its space in the layout.
        mLanbetecSwitchLayout.setVisibility(GONE);
    }
}
