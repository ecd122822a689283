/*
 * Turns an app menu into the icon strip. On gaining control it builds one item presenter per menu
 * item, all sharing one navigator, and hands them and the menu title to the container. With no
 * menu it hides the strip instead.
 */
package com.solrorex.regioapp.dashboard.icons;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.AppMenuItemNavigator;
import com.solrorex.regioapp.model.AppMenu;
import com.solrorex.regioapp.model.AppMenuItem;
import com.nhaarman.triad.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DashboardIconsPresenter extends BasePresenter<DashboardIconsContainer, ActivityComponent> {

    private final AppMenu mMenu;

    private final AppMenuItemNavigator mAppMenuItemNavigator;

    public DashboardIconsPresenter(AppMenu menu, AppMenuItemNavigator appMenuItemNavigator) {
        mMenu = menu;
        mAppMenuItemNavigator = appMenuItemNavigator;
    }

    @Override protected void onControlGained(@NonNull DashboardIconsContainer container, @NonNull ActivityComponent component) {
        // A null menu means there is nothing to show, so the strip is collapsed. When a menu is
        // present, its items list must be non-null.
        if (mMenu != null) {
            container.setPresenters(toPresenters(mMenu.items));
            container.setTitle(mMenu.title);
        } else {
            container.hide();
        }
    }

    /**
     * Keeps the menu's order: items A, B, C give presenters for A, B, C at positions 0, 1, 2. An
     * empty list yields an empty list, which leaves the strip visible but with no icons.
     */
    @NonNull private List<DashboardIconItemPresenter> toPresenters(List<AppMenuItem> homepageIcons) {
        List<DashboardIconItemPresenter> presenters = new ArrayList<>();
        for (int i = 0; i < homepageIcons.size(); i++) {
            presenters.add(new DashboardIconItemPresenter(homepageIcons.get(i), mAppMenuItemNavigator));
        }
        return presenters;
    }
}
