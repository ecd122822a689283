/*
 * Binds one menu item to a specials tile and forwards taps on that tile to the shared navigator.
 * When it gains control of a container, it writes the item's link text as the title. It loads the
 * image only when the item has one. It then installs a click listener that passes this same item
 * to the navigator.
 */
package com.solrorex.regioapp.dashboard.specials;

import android.support.annotation.NonNull;
import android.view.View;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.AppMenuItemNavigator;
import com.solrorex.regioapp.model.AppMenuItem;
import com.nhaarman.triad.BasePresenter;

public class DashboardSpecialsItemPresenter extends BasePresenter<DashboardSpecialsItemContainer, ActivityComponent> {

    private final AppMenuItem mBannerItem;
    private final AppMenuItemNavigator mAppMenuItemNavigator;

    public DashboardSpecialsItemPresenter(final AppMenuItem bannerItem, AppMenuItemNavigator appMenuItemNavigator) {
        mBannerItem = bannerItem;
        mAppMenuItemNavigator = appMenuItemNavigator;
    }

    @Override protected void onControlGained(@NonNull DashboardSpecialsItemContainer container, @NonNull ActivityComponent activityComponent) {

        container.setTitle(mBannerItem.link);
        // Items without an image skip setImage entirely, so a recycled tile's image view is left
        // as it was.
        if (mBannerItem.image != null) {
            container.setImage(mBannerItem.image.getUrl());
        }
        container.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppMenuItemNavigator.onClicked(mBannerItem);
            }
        });
    }
}
