/*
 * Shows a route in three tabbed pages: overview, map and navigation, using a ViewPager linked to a
 * TabLayout. The three page views are inflated once when this view finishes inflating. The
 * presenters arrive through the container setters and are only attached to a page when the pager
 * instantiates it. So a page gets whichever presenter field is set at that moment, and the setters
 * have to run before the pages are first built for the presenters to reach them.
 */
package com.solrorex.regioapp.routes.detail;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.routes.detail.navigate.RouteNavigatePresenter;
import com.solrorex.regioapp.routes.detail.navigate.RouteNavigateView;
import com.solrorex.regioapp.routes.detail.overview.RouteOverviewPresenter;
import com.solrorex.regioapp.routes.detail.overview.RouteOverviewView;
import com.solrorex.regioapp.routes.map.RouteMapPresenter;
import com.solrorex.regioapp.routes.map.RouteMapView;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

public class RouteDetailView
        extends
        RelativeLayoutContainer<RouteDetailPresenter, ActivityComponent>
        implements
        RouteDetailContainer {

    /**
     * Built as a field initializer, after the superclass constructor, so its constructor can
     * already read resources through getContext().
     */
    private final MyPagerAdapter mPagerAdapter = new MyPagerAdapter();

    @Bind (R.id.view_route_detail_viewpager)
    protected ViewPager mViewPager;

    @Bind (R.id.view_route_detail_tablayout)
    protected TabLayout mTabLayout;

    @Bind (R.id.view_toolbar)
    protected ToolbarView mToolbar;

    private RouteMapView mRouteMapView;
    private RouteNavigateView mRouteNavigateView;
    private RouteOverviewView mRouteOverviewView;

    private RouteMapPresenter mRouteMapPresenter;
    private RouteOverviewPresenter mRouteOverviewPresenter;
    private RouteNavigatePresenter mRouteNavigatePresenter;

    public RouteDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // mViewPager must already be bound here, because it is used for layout params. The pages
        // are not attached yet (false), since instantiateItem adds them to the pager itself.
        mRouteMapView = (RouteMapView) LayoutInflater.from(getContext()).inflate(R.layout.view_route_map, mViewPager, false);
        mRouteOverviewView = (RouteOverviewView) LayoutInflater.from(getContext()).inflate(R.layout.view_route_overview, mViewPager, false);
        mRouteNavigateView = (RouteNavigateView) LayoutInflater.from(getContext()).inflate(R.layout.view_route_navigate, mViewPager, false);

        // Tabs are added from the titles first, and then the tab layout is linked to the pager,
        // which takes its titles from getPageTitle.
        mPagerAdapter.inflateTitles();

        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Both toolbar clicks are handled with empty bodies, so tapping either icon does nothing
        // on this screen.
        mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
            @Override
            public void onToolbarIconClicked() {
                // Do nothing
            }

            @Override
            public void onNotificationIconClicked() {
            }
        });
    }

    /**
     * Only stores the presenter; it reaches the map page the next time the pager instantiates
     * position 1.
     */
    @Override
    public void setRouteMapPresenter(RouteMapPresenter routeMapPresenter) {
        mRouteMapPresenter = routeMapPresenter;
    }

    @Override
    public void setRouteOverviewPresenter(RouteOverviewPresenter routeOverviewPresenter) {
        mRouteOverviewPresenter = routeOverviewPresenter;
    }

    @Override
    public void setRouteNavigatePresenter(RouteNavigatePresenter routeNavigatePresenter) {
        mRouteNavigatePresenter = routeNavigatePresenter;
    }

    /**
     * Serves the three pre-inflated views as pages, so no page is ever created or inflated here.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private final String[] mTitles;

        @Override
        public int getCount() {
            // The page count follows the title array, but only positions 0 to 2 have pages; a
            // fourth title would make instantiateItem throw.
            return mTitles.length;
        }

        MyPagerAdapter()
        {
            mTitles = getContext().getResources().getStringArray(R.array.tabtitles);
        }

        public void inflateTitles() {
            for(String pageTitle : mTitles){
                mTabLayout.addTab(mTabLayout.newTab().setText(pageTitle));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View page = null;

            switch (position) {
                case 0:
                    page = mRouteOverviewView;
                    mRouteOverviewView.setPresenter(mRouteOverviewPresenter);
                    break;
                case 1:
                    page = mRouteMapView;
                    mRouteMapView.setPresenter(mRouteMapPresenter);
                    break;
                case 2:
                    page = mRouteNavigateView;
                    mRouteNavigateView.setPresenter(mRouteNavigatePresenter);
                    break;
                default:
                    throw new IllegalStateException("No such tab position");
            }

            // The same view instance is added again each time its page is instantiated. This works
            // because destroyItem removes it from the pager first.
            view.addView(page);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself, so a plain
            // equality check matches them.
            return view.equals(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An index past the end of the title array throws, so the positions must stay within
            // the array's length.
            return mTitles[position];
        }

    }
}
