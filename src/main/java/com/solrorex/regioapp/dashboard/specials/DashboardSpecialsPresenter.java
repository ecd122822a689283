/*
 * Turns the dashboard's specials menu into a title plus one item presenter per menu item, or hides
 * the section when no menu was supplied. On gaining control it builds the item presenters, which
 * all share this presenter's navigator. It passes them to the container and then sets the title.
 */
package com.solrorex.regioapp.dashboard.specials;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.AppMenuItemNavigator;
import com.solrorex.regioapp.model.AppMenu;
import com.solrorex.regioapp.model.AppMenuItem;
import com.nhaarman.triad.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DashboardSpecialsPresenter extends BasePresenter<DashboardSpecialsContainer, ActivityComponent> {

    private final AppMenu mMenu;
    private final AppMenuItemNavigator mAppMenuItemNavigator;

    public DashboardSpecialsPresenter(AppMenu menu, AppMenuItemNavigator appMenuItemNavigator) {
        mMenu = menu;
        mAppMenuItemNavigator = appMenuItemNavigator;
    }

    @Override
    protected void onControlGained(@NonNull DashboardSpecialsContainer container, @NonNull ActivityComponent activityComponent) {

        // Only a null menu hides the section; a menu whose item list is empty still shows its
        // title above an empty grid.
        if (mMenu != null) {
            container.setPresenters(toPresenters(mMenu.items));
            container.setTitle(mMenu.title);
        } else {
            container.hide();
        }
    }

    @NonNull
    private List<DashboardSpecialsItemPresenter> toPresenters(List<AppMenuItem> homepageBanners) {
        final List<DashboardSpecialsItemPresenter> presenters = new ArrayList<>();

        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < homepageBanners.size(); i++) {
            presenters.add(new DashboardSpecialsItemPresenter(homepageBanners.get(i), mAppMenuItemNavigator));
        }
        return presenters;
    }
}
