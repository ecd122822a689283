package com.solrorex.regioapp.routes.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class RouteGroupItemView$$ViewBinder<T extends com.solrorex.regioapp.routes.group.RouteGroupItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_iv, "field 'mHeaderIV'");
    target.mHeaderIV = (ImageView) finder.castView(view, R.id.view_routegroup_list_item_iv, "field 'mHeaderIV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_type_iv, "field 'mIconIV'");
    target.mIconIV = (ImageView) finder.castView(view, R.id.view_routegroup_list_item_type_iv, "field 'mIconIV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_title_tv, "field 'mTitleTV'");
    target.mTitleTV = (TextView) finder.castView(view, R.id.view_routegroup_list_item_title_tv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_subtitle_tv, "field 'mSubTitleTV'");
    target.mSubTitleTV = (TextView) finder.castView(view, R.id.view_routegroup_list_item_subtitle_tv, "field 'mSubTitleTV'");
    view = finder.findRequiredView(source, R.id.view_routegroup_list_item_description_tv, "field 'mDescriptionTV'");
    target.mDescriptionTV = (TextView) finder.castView(view, R.id.view_routegroup_list_item_description_tv, "field 'mDescriptionTV'");
  }

  @Override
  public void unbind(T target) {
    target.mHeaderIV = null;
    target.mIconIV = null;
    target.mTitleTV = null;
    target.mSubTitleTV = null;
    target.mDescriptionTV = null;
  }
}
