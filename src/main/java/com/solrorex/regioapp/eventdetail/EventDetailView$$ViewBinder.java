/*
 * Connects the fourteen annotated fields of an EventDetailView to the views in its inflated
 * layout, and clears them again. bind looks up each view in source by resource id and casts it to
 * the field's declared type. The quoted text is only the label used in the error if a lookup or
 * cast fails. unbind sets the same fourteen fields back to null so the target no longer holds the
 * views.
 */
package com.solrorex.regioapp.eventdetail;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.drawer.DrawerView;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.viewpagerindicator.PageIndicator;

/**
 * T is bounded by EventDetailView so its protected fields can be assigned directly, which works
 * because this class sits in the same package.
 */
public class EventDetailView$$ViewBinder<T extends EventDetailView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines below finds a view, then casts it
    // and stores it.
    View view;
    // findRequiredView does not hand back null: a missing id fails right here, so every id in this
    // method must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    // castView converts to the field's type, here DrawerLayout. An element of another class at
    // this id fails during binding rather than at first use.
    view = finder.findRequiredView(source, R.id.view_eventdetail_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_eventdetail_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_drawerview, "field 'mDrawerView'");
    target.mDrawerView = finder.castView(view, R.id.view_eventdetail_drawerview, "field 'mDrawerView'");
    // The field is the PageIndicator interface, so whatever view class the layout places at this
    // id must implement it.
    view = finder.findRequiredView(source, R.id.view_eventdetail_viewpagerindicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.view_eventdetail_viewpagerindicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_eventdetail_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_descriptiontv, "field 'mDescriptionTV'");
    target.mDescriptionTV = finder.castView(view, R.id.view_eventdetail_descriptiontv, "field 'mDescriptionTV'");
    view = finder.findRequiredView(source, R.id.view_locationslist_eventdetail_titletv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.view_locationslist_eventdetail_titletv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.view_locationslist_eventdetail_subtitletv, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.view_locationslist_eventdetail_subtitletv, "field 'mSubtitle'");
    // Share, contact and info each bind two layouts: the inner one that rows are appended to and
    // the parent that is hidden as a whole.
    view = finder.findRequiredView(source, R.id.view_eventdetail_sharel, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.view_eventdetail_sharel, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_sharel_parent, "field 'mShareParent'");
    target.mShareParent = finder.castView(view, R.id.view_eventdetail_sharel_parent, "field 'mShareParent'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_contactl, "field 'mContact'");
    target.mContact = finder.castView(view, R.id.view_eventdetail_contactl, "field 'mContact'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_contactl_parent, "field 'mContactParent'");
    target.mContactParent = finder.castView(view, R.id.view_eventdetail_contactl_parent, "field 'mContactParent'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_infol, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.view_eventdetail_infol, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.view_eventdetail_infol_parent, "field 'mInfoParent'");
    target.mInfoParent = finder.castView(view, R.id.view_eventdetail_infol_parent, "field 'mInfoParent'");
  }

  /**
   * After this, any method of the target that touches one of these views throws a
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mDrawerView = null;
    target.mPageIndicator = null;
    target.mViewPager = null;
    target.mDescriptionTV = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mShare = null;
    target.mShareParent = null;
    target.mContact = null;
    target.mContactParent = null;
    target.mInfo = null;
    target.mInfoParent = null;
  }
}
