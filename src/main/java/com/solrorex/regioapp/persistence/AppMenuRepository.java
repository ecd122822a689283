package com.solrorex.regioapp.persistence;

import com.solrorex.regioapp.model.AppMenu;

import java.util.List;

/**
 * Items of every kind are held together. Each getter returns only the items whose typeid matches
 * its kind: drawer, homepage icon or homepage banner.
 */
public interface AppMenuRepository {

    /**
     * Creates multiple appmenu items at once.
     */
    void create(List<AppMenu> menus);

    /**
     * Returns the drawer items. The drawer is identified by typeid == 1
     * @return A list of drawer items.
     */
    List<AppMenu> getDrawerItems();

    /**
     * Returns the icons shown on the homepage. These icons are identified by typeid == 2
     * @return A list of homepage icons.
     */
    List<AppMenu> getHomepageIcons();

    /**
     * Returns the banners on the homepage. These banners are identified by typeid == 3
     * @return A list of banners.
     */
    List<AppMenu> getHomepageBanners();
}
