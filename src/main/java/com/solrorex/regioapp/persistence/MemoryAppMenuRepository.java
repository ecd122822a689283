package com.solrorex.regioapp.persistence;

import com.solrorex.regioapp.model.AppMenu;

import java.util.ArrayList;
import java.util.List;

public class MemoryAppMenuRepository implements AppMenuRepository {

    private List<AppMenu> mAppMenus;

    @Override
    public void create(List<AppMenu> menus) {

        mAppMenus = menus;
    }

    @Override
    public List<AppMenu> getDrawerItems() {

        List<AppMenu> drawerItems = new ArrayList<>();

        for (AppMenu menu : mAppMenus) {
            if (menu.typeid.equals("1")) {

                drawerItems.add(menu);
            }
        }

        return drawerItems;
    }

    @Override
    public List<AppMenu> getHomepageIcons() {

        List<AppMenu> appMenus = new ArrayList<>();

        for (AppMenu menu : mAppMenus) {
            if (menu.typeid.equals("2")) {

                appMenus.add(menu);
            }
        }

        return appMenus;
    }

    @Override
    public List<AppMenu> getHomepageBanners() {
        List<AppMenu> appMenus = new ArrayList<>();

        for (AppMenu menu : mAppMenus) {
            if (menu.typeid.equals("3")) {

                appMenus.add(menu);
            }
        }

        return appMenus;
    }

}
