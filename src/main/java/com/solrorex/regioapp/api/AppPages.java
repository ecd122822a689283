/*
 * Gson target for the page list; null when the key is absent.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.AppPage;

import java.util.List;

public class AppPages {
	@SerializedName("apppages")
	public List<AppPage> appPages;
}
