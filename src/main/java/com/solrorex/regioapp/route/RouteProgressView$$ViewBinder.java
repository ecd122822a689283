/*
 * Sets and clears the six text fields of a RouteProgressView from its own layout: four progress
 * nodes plus the start and goal labels. bind finds each required child by id and casts it to
 * TextView, and unbind nulls the same fields. RouteProgressView triggers it from onFinishInflate,
 * while the node TextViews get their tap handlers from NavigationView's binder instead.
 */
package com.solrorex.regioapp.route;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class RouteProgressView$$ViewBinder<T extends RouteProgressView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field name, so a layout without any one of these six
    // children cannot be bound.
    view = finder.findRequiredView(source, R.id.view_route_progress_left_small_tv, "field 'mLeftSmallTV'");
    target.mLeftSmallTV = finder.castView(view, R.id.view_route_progress_left_small_tv, "field 'mLeftSmallTV'");
    view = finder.findRequiredView(source, R.id.view_route_progress_left_large_tv, "field 'mLeftLargeTV'");
    target.mLeftLargeTV = finder.castView(view, R.id.view_route_progress_left_large_tv, "field 'mLeftLargeTV'");
    view = finder.findRequiredView(source, R.id.view_route_progress_right_small_tv, "field 'mRightSmallTV'");
    target.mRightSmallTV = finder.castView(view, R.id.view_route_progress_right_small_tv, "field 'mRightSmallTV'");
    view = finder.findRequiredView(source, R.id.view_route_progress_right_large_tv, "field 'mRightLargeTV'");
    target.mRightLargeTV = finder.castView(view, R.id.view_route_progress_right_large_tv, "field 'mRightLargeTV'");
    view = finder.findRequiredView(source, R.id.view_route_progress_from_tv, "field 'mFromTV'");
    target.mFromTV = finder.castView(view, R.id.view_route_progress_from_tv, "field 'mFromTV'");
    view = finder.findRequiredView(source, R.id.view_route_progress_goal_tv, "field 'mGoalTV'");
    target.mGoalTV = finder.castView(view, R.id.view_route_progress_goal_tv, "field 'mGoalTV'");
  }

  @Override public void unbind(T target) {
    target.mLeftSmallTV = null;
    target.mLeftLargeTV = null;
    target.mRightSmallTV = null;
    target.mRightLargeTV = null;
    target.mFromTV = null;
    target.mGoalTV = null;
  }
}
