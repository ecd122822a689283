/*
 * Gson target that unwraps a single app page from its response key.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.AppPage;

public class AppPageResult {
	@SerializedName("apppage")
	public AppPage appPage;
}
