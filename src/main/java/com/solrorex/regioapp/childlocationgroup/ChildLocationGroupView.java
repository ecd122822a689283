/*
 * Lays out the location group screen: a drawer layout, a toolbar and a two-page pager holding the
 * list and the map, with a title indicator tied to the pager. After inflation it makes the toolbar
 * icon toggle the drawer, inflates the list and map page views once and installs an adapter that
 * reuses those two views. The presenter passes in the sub-presenters through the container
 * setters, and the adapter attaches whichever sub-presenter is held when the pager instantiates a
 * page.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.drawer.DrawerView;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;
import com.viewpagerindicator.TitlePageIndicator;

public class ChildLocationGroupView extends RelativeLayoutContainer<ChildLocationGroupPresenter, ActivityComponent> implements ChildLocationGroupContainer {

    @Bind(R.id.view_sublocationgroup_drawerlayout)
    protected DrawerLayout mDrawerLayout;

    @Bind(R.id.view_sublocationgroup_drawerview)
    protected DrawerView mDrawerView;

    @Bind(R.id.view_toolbar)
    protected ToolbarView mToolbar;

    @Bind(R.id.view_sublocationgroup_viewpager)
    protected ViewPager mViewPager;

    @Bind(R.id.view_sublocationgroup_viewpagerindicator)
    protected TitlePageIndicator mTitlePageIndicator;

    /**
     * Created once in onFinishInflate; the adapter adds and removes these same instances rather
     * than inflating new pages.
     */
    private LocationsListView mLocationsListView;
    private LocationsMapView mLocationsMapView;

    /**
     * Null until the presenter calls the setters; a page instantiated before then is handed null.
     */
    private LocationsListPresenter mLocationsListPresenter;
    private LocationsMapPresenter mLocationsMapPresenter;


    public ChildLocationGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildLocationGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview the toolbar listener, the pages and the adapter are all
        // left out.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    // The drawer is on the start side, so the same icon opens it when closed and
                    // closes it when open.
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }

                @Override
                public void onNotificationIconClicked() {

                }
            });

            // Inflated against the pager for its layout params but not attached, because
            // instantiateItem adds the views itself and a view that already has a parent cannot be
            // added again.
            mLocationsListView = (LocationsListView) LayoutInflater.from(getContext()).inflate(R.layout.view_sublocationgroup_locationslist, mViewPager, false);
            mLocationsMapView = (LocationsMapView) LayoutInflater.from(getContext()).inflate(R.layout.view_sublocationgroup_locationsmap, mViewPager, false);

            // The adapter is set first so the indicator can read the page count and titles from
            // the pager when it is linked.
            mViewPager.setAdapter(new MyPagerAdapter());
            mTitlePageIndicator.setViewPager(mViewPager);
        }
    }

    @Override
    public void setTitle(@Nullable String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void setLocationsListPresenter(LocationsListPresenter locationsListPresenter) {
        mLocationsListPresenter = locationsListPresenter;
    }

    @Override
    public void setLocationsMapPresenter(LocationsMapPresenter locationsMapPresenter) {
        mLocationsMapPresenter = locationsMapPresenter;
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is fixed at two: position 0 is the list and position 1 the map.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;

            // Any position other than 0 gives the map page.
            if (position == 0) {
                view = mLocationsListView;
                // The presenter is set again each time the page is instantiated, so a page the
                // pager removed and recreates gets the current sub-presenter.
                mLocationsListView.setPresenter(mLocationsListPresenter);
            } else {
                view = mLocationsMapView;
                mLocationsMapView.setPresenter(mLocationsMapPresenter);
            }

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view frees it from its parent, so the next instantiateItem can add the
            // same instance again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are fixed strings shown by the indicator, first for the list page and second
            // for the map page.
            return position == 0 ? "Lijst" : "Kaart";
        }
    }
}
