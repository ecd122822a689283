/*
 * Gson target for menus; the list stays empty, not null, when the key is absent.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.AppMenu;

import java.util.ArrayList;
import java.util.List;

public class AppMenuResponse {
	@SerializedName("appmenus")
	public List<AppMenu> appMenus = new ArrayList<AppMenu>();
}
