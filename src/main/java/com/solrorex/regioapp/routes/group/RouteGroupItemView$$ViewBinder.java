/*
 * Connects the five views of one route-group list item to the target's fields by resource id, and
 * clears those fields again on unbind. Each view is found in the source, then cast to the field's
 * type, in the same order as the fields are declared on the item view.
 */
package com.solrorex.regioapp.routes.group;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class RouteGroupItemView$$ViewBinder<T extends com.solrorex.regioapp.routes.group.RouteGroupItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the field, so a layout that lacks this id fails with an error
    // pointing at the field rather than at a later null access.
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_iv, "field 'mHeaderIV'");
    target.mHeaderIV = finder.castView(view, R.id.view_routegroup_list_item_iv, "field 'mHeaderIV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_type_iv, "field 'mIconIV'");
    target.mIconIV = finder.castView(view, R.id.view_routegroup_list_item_type_iv, "field 'mIconIV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_title_tv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_routegroup_list_item_title_tv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_subtitle_tv, "field 'mSubTitleTV'");
    target.mSubTitleTV = finder.castView(view, R.id.view_routegroup_list_item_subtitle_tv, "field 'mSubTitleTV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_description_tv, "field 'mDescriptionTV'");
    target.mDescriptionTV = finder.castView(view, R.id.view_routegroup_list_item_description_tv, "field 'mDescriptionTV'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field on unbind means the item no longer holds references to views of a
    // torn-down layout.
    target.mHeaderIV = null;
    target.mIconIV = null;
    target.mTitleTV = null;
    target.mSubTitleTV = null;
    target.mDescriptionTV = null;
  }
}
