/*
 * Shows the routes of one group in a list with a header that holds the region text and a route
 * count, inside a drawer layout with a toolbar. After inflation, the toolbar icon is wired to
 * toggle the drawer, and the header and adapter are attached. The presenter later calls
 * setToolbarTitle and setRoutes. setRoutes swaps the list the adapter reads from and refreshes it,
 * and row taps go back to the presenter with the header offset removed.
 */
package com.solrorex.regioapp.routes.group;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.LinearLayoutContainer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RouteGroupView extends LinearLayoutContainer<RouteGroupPresenter, ActivityComponent> implements RouteGroupContainer {

    @Bind(R.id.view_routegroups_drawerlayout)
    protected DrawerLayout mDrawerLayout;
    @Bind(R.id.view_routegroups_listview)
    protected ListView mListView;
    @Bind(R.id.view_toolbar)
    protected ToolbarView mToolbar;
    /**
     * The adapter holds no data of its own; it reads mRoutes from this view each time it is asked.
     */
    private final RouteGroupsAdapter mAdapter = new RouteGroupsAdapter();
    private List<Route> mRoutes;
    /**
     * Set only during inflation, so setRoutes relies on onFinishInflate having run first.
     */
    private TextView mCountTV;

    public RouteGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor, where the toolbar listener and the list setup are not
        // needed.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    // The toolbar icon opens the drawer at the start edge when it is closed and
                    // closes it when it is open.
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

            //Add the header view
            View header = LayoutInflater.from(getContext()).inflate(R.layout.view_routegroup_header, mListView, false);
            TextView tv = (TextView) header.findViewById(R.id.view_routegroup_header_tv);
            tv.setText(getResources().getString(R.string.routes_in_area, getResources().getString(R.string.region)));
            mCountTV = (TextView) header.findViewById(R.id.view_routegroup_header_count_tv);
            // Passing false makes the header not selectable. The header is added before
            // setAdapter, which older ListView versions require.
            mListView.addHeaderView(header, null, false);

            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void setRoutes(List<Route> routes) {
        mRoutes = routes;
        // The count shown in the header comes from the new list, and the adapter refresh makes the
        // rows follow it.
        mCountTV.setText(getResources().getString(R.string.number_of_routes, mRoutes.size()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @NotNull
    public Context context() {
        return getContext();
    }

    @OnItemClick(R.id.view_routegroups_listview)
    public void onItemClick(int position) {
        // With one header, a tap on the first route arrives as position 1 and reaches the
        // presenter as index 0.
        getPresenter().onItemClick(position - mListView.getHeaderViewsCount());
    }

    private class RouteGroupsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returning zero while no routes have been set lets the list render with only its
            // header.
            return mRoutes == null ? 0 : mRoutes.size();
        }

        @Override
        public Route getItem(int position) {
            assert mRoutes != null;
            return mRoutes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the route's hash code, so equal routes share an id.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and a new item view is inflated only when there is none.
            // The cast holds because this adapter only ever produces RouteGroupItemView rows; the
            // header is handled by the list itself.
            RouteGroupItemView view = (RouteGroupItemView) convertView;

            if (view == null) {
                view = (RouteGroupItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_routegroup_list_item, parent, false);
            }

            view.setRoute(getItem(position));

            return view;
        }
    }
}
