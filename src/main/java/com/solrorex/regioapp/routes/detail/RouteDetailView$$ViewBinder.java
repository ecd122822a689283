/*
 * Finds three views in the source by id and stores them in the target view's fields: the pager,
 * the tab layout and the toolbar. Each lookup is required, and the field name is passed along to
 * label any error. unbind clears the same three fields.
 */
package com.solrorex.regioapp.routes.detail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;

public class RouteDetailView$$ViewBinder<T extends RouteDetailView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_route_detail_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_route_detail_viewpager, "field 'mViewPager'");

        view = finder.findRequiredView(source, R.id.view_route_detail_tablayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.view_route_detail_tablayout, "field 'mTabLayout'");

        view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    }

    /**
     * Clears only the fields that bind set, so the views can be bound again later.
     */
    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mToolbar = null;
    }

}
