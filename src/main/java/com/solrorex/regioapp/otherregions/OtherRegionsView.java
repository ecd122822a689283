/*
 * Root view of the other-regions screen, a Triad container driven by OtherRegionsPresenter.
 * ButterKnife fills the toolbar and drawer fields and routes taps on the six region containers to
 * the click methods, each of which just forwards to the presenter method of the same name. After
 * inflation the toolbar icon is wired to toggle the start drawer.
 */
package com.solrorex.regioapp.otherregions;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.drawer.DrawerView;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

public class OtherRegionsView extends RelativeLayoutContainer<OtherRegionsPresenter, ActivityComponent> implements OtherRegionsContainer{

    /**
     * Protected rather than private because the binder assigns these fields directly.
     */
    @Bind(R.id.view_otherregions_drawerlayout)
    protected DrawerLayout mDrawerLayout;

    @Bind(R.id.view_otherregions_drawerview)
    protected DrawerView mDrawerView;

    @Bind(R.id.view_toolbar)
    protected ToolbarView mToolbar;

    public OtherRegionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherRegionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor isInEditMode is true, so no toolbar listener is attached there.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    // Toggles the START edge: an open drawer is closed, otherwise it is opened;
                    // DrawerLayout needs a child with start gravity for either call to work.
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }

                // Notification icon taps are ignored on this screen.
                @Override
                public void onNotificationIconClicked() {

                }
            });
        }
    }

    /**
     * Marked unused because only the binder's click listener calls it, never code in this class.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.view_otherregions_ijsseldelta_container)
    public void onIJsseldeltaClicked(){
        getPresenter().onIJsseldeltaClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.view_otherregions_salland_container)
    public void onSallandClicked(){
        getPresenter().onSallandClicked();
    }


    @SuppressWarnings("unused")
    @OnClick(R.id.view_otherregions_vechtdal_container)
    public void onVechtdalClicked(){
        getPresenter().onVechtdalClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.view_otherregions_waterreijk_container)
    public void onWaterReijkClicked(){
        getPresenter().onWaterReijkClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.view_otherregions_hanzesteden_container)
    public void onHanzestedenClicked(){
        getPresenter().onHanzestedenClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.view_otherregions_twente_container)
    public void onTwenteClicked(){
        getPresenter().onTwenteClicked();
    }

}
