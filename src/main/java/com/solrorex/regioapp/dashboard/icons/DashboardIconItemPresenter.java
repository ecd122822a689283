/*
 * Presenter for one dashboard icon cell. Once it gains control of a container, it pushes the menu
 * item's icon value and link value into it. A click hands the same item to the navigator, which is
 * shared with the other cells.
 */
package com.solrorex.regioapp.dashboard.icons;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.AppMenuItemNavigator;
import com.solrorex.regioapp.model.AppMenuItem;
import com.nhaarman.triad.BasePresenter;

public class DashboardIconItemPresenter extends BasePresenter<DashboardIconItemContainer, ActivityComponent> {

    private final AppMenuItem mAppMenuItem;

    private final AppMenuItemNavigator mAppMenuItemNavigator;

    public DashboardIconItemPresenter(AppMenuItem appMenuItem, AppMenuItemNavigator appMenuItemNavigator) {
        mAppMenuItem = appMenuItem;
        mAppMenuItemNavigator = appMenuItemNavigator;
    }

    @Override protected void onControlGained(@NonNull DashboardIconItemContainer container, @NonNull ActivityComponent component) {
        container.setIcon(mAppMenuItem.icon);
        container.setTitle(mAppMenuItem.link);
    }

    /**
     * The view's click listener calls this, and the navigator decides where the item leads.
     */
    public void onClick() {
        mAppMenuItemNavigator.onClicked(mAppMenuItem);
    }

}
