/*
 * Binds LocationDetailView's ten view fields to the views in its inflated layout, and clears them
 * again. bind looks up each id in the source, casts the result to the field's type and assigns it;
 * the string argument names the field for error messages. unbind sets every one of those fields
 * back to null, so the view must not use them after unbinding until bind runs again.
 */
package com.solrorex.regioapp.locationdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

// Generated code from Butter Knife. Do not modify!
public class LocationDetailView$$ViewBinder<T extends LocationDetailView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so each of these ids must exist in the layout
    // that LocationDetailView inflates. A missing one stops binding at that point.
    view = finder.findRequiredView(source, R.id.view_locationdetail_viewpager, "field 'mViewPager'");
    // castView converts the found view to the declared field type, such as ViewPager for
    // mViewPager. A view of another class fails here rather than at first use.
    target.mViewPager = finder.castView(view, R.id.view_locationdetail_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_locationdetail_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_locationdetail_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_locationdetail_viewpagerindicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.view_locationdetail_viewpagerindicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.view_locationdetail_descriptiontv, "field 'mDescriptionTV'");
    target.mDescriptionTV = finder.castView(view, R.id.view_locationdetail_descriptiontv, "field 'mDescriptionTV'");
    view = finder.findRequiredView(source, R.id.view_locationslist_locationrow_titletv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_locationslist_locationrow_titletv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.contact_layout, "field 'mContactLayout'");
    target.mContactLayout = finder.castView(view, R.id.contact_layout, "field 'mContactLayout'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.contact_layout_parent, "field 'mContactLayoutParent'");
    target.mContactLayoutParent = finder.castView(view, R.id.contact_layout_parent, "field 'mContactLayoutParent'");
    view = finder.findRequiredView(source, R.id.share_layout_parent, "field 'mShareLayoutParent'");
    target.mShareLayoutParent = finder.castView(view, R.id.share_layout_parent, "field 'mShareLayoutParent'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mPageIndicator = null;
    target.mDescriptionTV = null;
    target.mTitleTV = null;
    target.mContactLayout = null;
    target.mShareLayout = null;
    target.mContactLayoutParent = null;
    target.mShareLayoutParent = null;
  }
}
