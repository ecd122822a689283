/*
 * Retrofit service for routes and route groups: lists, lookup by id, the routes in a group and the
 * Poi list of a route.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.RouteGroup;
import com.solrorex.regioapp.model.RouteGroups;

import retrofit.http.GET;
import retrofit.http.Path;

public interface RouteApi {

	@NonNull
	@GET("/rnroutes")
	RoutesResponse getRoutes() throws ApiException;

	@NonNull
	@GET("/routegroups")
	RouteGroups getRouteGroups() throws ApiException;

	@NonNull
	@GET("/routegroups/{group_id}/routes")
	RoutesResponse getRoutesForGroup(@Path("group_id") String groupId) throws ApiException;

	@NonNull
	@GET("/rnroutes/{route_id}")
	RouteResponse findById(@NonNull @Path("route_id") String routeId) throws ApiException;

	@GET("/rnroutes/{route_id}/pois")
	PoisResponse getRoutesPOIs(@NonNull @Path("route_id") String routeId) throws ApiException;

	/**
	 * Unlike the other lookups this returns the RouteGroup itself with no wrapper, and it takes a
	 * Long id where the route lookups take strings.
	 */
	@NonNull
	@GET("/routegroups/{group_id}")
	RouteGroup findRouteGroupById(@NonNull @Path("group_id") Long groupId) throws ApiException;
}
