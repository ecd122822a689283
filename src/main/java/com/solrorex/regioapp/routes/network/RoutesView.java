/*
 * Routes overview view: a toolbar whose icon toggles the navigation drawer, and a list of route
 * groups. The presenter passes the loaded list in through setRouteGroups, the inner adapter reads
 * it from mRouteGroups whenever the list asks, and a row click goes back to the presenter by
 * position, which it resolves against the same list it passed in.
 */
package com.solrorex.regioapp.routes.network;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.RouteGroup;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.LinearLayoutContainer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RoutesView extends LinearLayoutContainer<RoutesPresenter, ActivityComponent> implements RoutesContainer
{
    @Bind(R.id.view_toolbar)
    protected ToolbarView mToolbar;

    @Bind(R.id.view_route_drawerlayout)
    protected DrawerLayout mDrawerLayout;

    @Bind(R.id.view_routes_listview)
    protected ListView mListView;

    /**
     * Created with the view so it can be attached in onFinishInflate before any data exists; it
     * reads mRouteGroups from the enclosing view.
     */
    private final RouteGroupsAdapter mAdapter = new RouteGroupsAdapter();

    /**
     * Null until the presenter delivers data; the adapter reports zero rows while it is null.
     */
    private List<RouteGroup> mRouteGroups;

    public RoutesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoutesView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        // The fields used below are dereferenced right after the super call and this class makes
        // no ButterKnife.bind call of its own, so they must already be set when the super call
        // returns.
        super.onFinishInflate();

        mToolbar.setTitle(R.string.drawer_routes);
        mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener()
        {
            @Override
            public void onToolbarIconClicked()
            {
                // Opens or closes the drawer anchored at the start edge, which is the left edge in
                // left-to-right layouts.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                else
                {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }

            @Override
            public void onNotificationIconClicked()
            {
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setRouteGroups(List<RouteGroup> routeGroups)
    {
        this.mRouteGroups = routeGroups;
        // The list is stored by reference, not copied, so later changes to it show up only after
        // another notifyDataSetChanged.
        mAdapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.view_routes_listview)
    protected void onItemClick(int position)
    {
        getPresenter().onItemClick(position);
    }

    @NotNull
    @Override
    public Context context()
    {
        return getContext();
    }

    private class RouteGroupsAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mRouteGroups == null ? 0 : mRouteGroups.size();
        }

        @Override
        public RouteGroup getItem(int position)
        {
            assert mRouteGroups != null;
            return mRouteGroups.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Uses the group's hashCode as the row id, so two equal groups get the same id.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows are cast straight to RoutesItemView, and so is a fresh inflation, so
            // the root of view_routes_list_item must be a RoutesItemView.
            RoutesItemView view = (RoutesItemView) convertView;
            if (view == null)
            {
                view = (RoutesItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_routes_list_item, parent, false);
            }

            view.setRouteGroup(getItem(position));
            return view;
        }
    }
}
