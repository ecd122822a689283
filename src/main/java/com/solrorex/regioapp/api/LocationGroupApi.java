/*
 * Retrofit service that lists all location groups or fetches one by numeric id.
 */
package com.solrorex.regioapp.api;

import retrofit.http.GET;
import retrofit.http.Path;

public interface LocationGroupApi {
	@GET("/site/location_groups")
	LocationGroups getLocationGroups() throws ApiException;

	@GET("/site/location_groups/{location_group_id}")
	LocationGroupResponse getLocationGroup(@Path("location_group_id") long locationGroupId) throws ApiException;
}
