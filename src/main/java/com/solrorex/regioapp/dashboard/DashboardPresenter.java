/*
 * Builds the dashboard body once it gains its view. For each homepage icon menu, and then each
 * homepage banner menu, it inflates a row, gives the row its own presenter for that menu, and
 * appends it to the view's layout. Icon rows therefore always come before banner rows. Toolbar
 * taps reach the view only while a container is present.
 */
package com.solrorex.regioapp.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.AppMenuItemNavigator;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.dashboard.icons.DashboardIconsPresenter;
import com.solrorex.regioapp.dashboard.specials.DashboardSpecialsPresenter;
import com.solrorex.regioapp.model.AppMenu;
import com.solrorex.regioapp.persistence.AppMenuRepository;
import com.nhaarman.triad.AdapterContainer;
import com.nhaarman.triad.BasePresenter;

import java.util.List;

public class DashboardPresenter extends BasePresenter<DashboardContainer, ActivityComponent> {

    private final AppMenuRepository mAppMenuRepository;
    private final AppMenuItemNavigator mAppMenuItemNavigator;

    public DashboardPresenter(AppMenuRepository appMenuRepository, AppMenuItemNavigator appMenuItemNavigator) {
        mAppMenuRepository = appMenuRepository;
        mAppMenuItemNavigator = appMenuItemNavigator;
    }

    @Override
    protected void onControlGained(@NonNull DashboardContainer container, @NonNull ActivityComponent activityComponent) {
        // Rows are inflated with the container's own context.
        LayoutInflater inflater = (LayoutInflater) container.context().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflateIcons(container, inflater);
        inflateBanners(container, inflater);
    }

    private void inflateIcons(DashboardContainer container, LayoutInflater inflater) {
        List<AppMenu> icons = mAppMenuRepository.getHomepageIcons();

        for (int i = 0; i < icons.size() ; i++) {
            // Inflating against the body ViewGroup with attachToRoot false gives the row that
            // group's layout params without attaching it; addChildView attaches it afterwards.
            View view = inflater.inflate(R.layout.view_dashboard_icons, container.getViewGroup(), false);
            // The cast needs the root of the icons layout to implement AdapterContainer.
            AdapterContainer iconsView = (AdapterContainer) view;
            iconsView.setPresenter(new DashboardIconsPresenter(icons.get(i), mAppMenuItemNavigator));
            container.addChildView(view);
        }

    }

    private void inflateBanners(DashboardContainer container, LayoutInflater inflater) {
        List<AppMenu> banners = mAppMenuRepository.getHomepageBanners();

        for (int i = 0; i < banners.size() ; i++) {
            View view = inflater.inflate(R.layout.view_dashboard_specials, container.getViewGroup(), false);
            AdapterContainer bannersView = (AdapterContainer) view;
            // Same pattern as the icons, with the specials layout and a specials presenter for
            // each banner menu.
            bannersView.setPresenter(new DashboardSpecialsPresenter(banners.get(i), mAppMenuItemNavigator));
            container.addChildView(view);
        }
    }

    public void onToolbarIconClicked() {
        // When no container is present, the tap is ignored.
        if(container().isPresent()) {
            container().get().openDrawer();
        }
    }

    public void onNotificationIconClicked() {
        if(container().isPresent()) {
            container().get().showAds();
        }
    }
}
