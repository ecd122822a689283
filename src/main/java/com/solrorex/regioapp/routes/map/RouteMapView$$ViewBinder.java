/*
 * Binds the layout's map view into RouteMapView's mMapView field on bind and sets it back to null
 * on unbind.
 */
package com.solrorex.regioapp.routes.map;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.solrorex.regioapp.R;

public class RouteMapView$$ViewBinder<T extends RouteMapView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, so a missing map view shows up during
    // binding.
    view = finder.findRequiredView(source, R.id.view_route_map_mapview, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.view_route_map_mapview, "field 'mMapView'");
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
  }
}
