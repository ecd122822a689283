/*
 * Gson-mapped menu holding a type code in typeid, its type name, a title and its entries;
 * DRAWER_MENU, ICON_MENU and BANNER_MENU give type codes as strings, so typeid is compared as
 * text.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppMenu {
    public static final String DRAWER_MENU = "1";
    public static final String ICON_MENU = "2";
    public static final String BANNER_MENU = "3";

    @SerializedName("id")
    public String id;

    @SerializedName("typeid")
    public String typeid;

    @SerializedName("typename")
    public String typename;

    @SerializedName("title")
    public String title;

    @SerializedName("items")
    public List<AppMenuItem> items = new ArrayList<>();
}
