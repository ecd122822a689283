/*
 * Fills the five view fields of ChildLocationGroupView from views found by id in the source:
 * drawer layout, drawer view, toolbar, view pager and page indicator. Each lookup requires the
 * view to exist and casts it to the field's type; the quoted field names end up in the error
 * message when a lookup or cast fails.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class ChildLocationGroupView$$ViewBinder<T extends com.solrorex.regioapp.childlocationgroup.ChildLocationGroupView> implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.view_sublocationgroup_drawerlayout, "field 'mDrawerLayout'");
		target.mDrawerLayout = finder.castView(view, R.id.view_sublocationgroup_drawerlayout, "field 'mDrawerLayout'");
		view = (View) finder.findRequiredView(source, R.id.view_sublocationgroup_drawerview, "field 'mDrawerView'");
		target.mDrawerView = finder.castView(view, R.id.view_sublocationgroup_drawerview, "field 'mDrawerView'");
		view = (View) finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
		view = (View) finder.findRequiredView(source, R.id.view_sublocationgroup_viewpager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.view_sublocationgroup_viewpager, "field 'mViewPager'");
		view = (View) finder.findRequiredView(source, R.id.view_sublocationgroup_viewpagerindicator, "field 'mTitlePageIndicator'");
		target.mTitlePageIndicator = finder.castView(view, R.id.view_sublocationgroup_viewpagerindicator, "field 'mTitlePageIndicator'");
	}

	/**
	 * Clears the same five fields so the target no longer holds references to the views it was
	 * bound to.
	 */
	@Override public void unbind(T target) {
		target.mDrawerLayout = null;
		target.mDrawerView = null;
		target.mToolbar = null;
		target.mViewPager = null;
		target.mTitlePageIndicator = null;
	}
}
