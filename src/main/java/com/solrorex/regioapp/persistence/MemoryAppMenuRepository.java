/*
 * Keeps one list of app menu items in memory and serves three filtered views of it, split by each
 * item's type id into drawer, homepage icon and homepage banner entries.
 */
package com.solrorex.regioapp.persistence;

import com.solrorex.regioapp.model.AppMenu;

import java.util.ArrayList;
import java.util.List;

public class MemoryAppMenuRepository implements AppMenuRepository {

    /**
     * Null until create runs, so every query needs create to have been called first.
     */
    private List<AppMenu> mAppMenus;

    @Override
    public void create(List<AppMenu> menus) {

        // Stores the caller's list itself, so later changes to that list show up in queries, and a
        // second call replaces the whole set.
        mAppMenus = menus;
    }

    /**
     * Each query walks the full list and returns a new list in the original order.
     */
    @Override
    public List<AppMenu> getDrawerItems() {

        List<AppMenu> drawerItems = new ArrayList<>();

        for (AppMenu menu : mAppMenus) {
            if (menu.typeid.equals(AppMenu.DRAWER_MENU)) {

                drawerItems.add(menu);
            }
        }

        return drawerItems;
    }

    @Override
    public List<AppMenu> getHomepageIcons() {

        List<AppMenu> appMenus = new ArrayList<>();

        for (AppMenu menu : mAppMenus) {
            if (menu.typeid.equals(AppMenu.ICON_MENU)) {

                appMenus.add(menu);
            }
        }

        return appMenus;
    }

    @Override
    public List<AppMenu> getHomepageBanners() {
        List<AppMenu> appMenus = new ArrayList<>();

        for (AppMenu menu : mAppMenus) {
            if (menu.typeid.equals(AppMenu.BANNER_MENU)) {

                appMenus.add(menu);
            }
        }

        return appMenus;
    }

}
