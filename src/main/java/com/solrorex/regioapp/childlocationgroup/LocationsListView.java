/*
 * Displays one location group as a list, with a header showing the group name and location count.
 * It also shows a swipe-refresh spinner that only signals loading. The presenter feeds it through
 * the LocationsListContainer methods, and it stores the group, locations and user position in
 * fields that the inner adapter reads on every getView. Each setter that changes what the rows
 * show calls notifyDataSetChanged so that visible rows are redrawn. Clicks are mapped from list
 * position back to a Location and handed to the presenter.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.LocationGroup;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

import java.util.List;

public class LocationsListView extends AdapterRelativeLayoutContainer<LocationsListPresenter, ActivityComponent> implements LocationsListContainer {

    @Bind(R.id.view_sublocationgroup_locationslist_listview) protected ListView mListView;
    @Bind(R.id.view_sublocationgroup_locationslist_swiperefreshlayout) protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in both constructors so it exists before onFinishInflate attaches it to mListView.
     */
    @NonNull private final LocationsAdapter mAdapter;
    @Nullable private List<Location> mLocations;
    @Nullable private LocationGroup mLocationGroup;
    private View mHeader;
    private double mLatitude, mLongitude;

    public LocationsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new LocationsAdapter();
    }

    public LocationsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAdapter = new LocationsAdapter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            // In the layout editor the bound views and resources used below may be unavailable, so
            // setup stops here.
            return;
        }

        // Set Swipe Refresh Layout
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Places the spinner halfway down the screen; for example, with a 1920-pixel display
        // height it sits at 960 pixels for both start and end offset.
        int offset = metrics.heightPixels / 2;

        mSwipeRefreshLayout.setProgressViewOffset(false, offset, offset);
        mSwipeRefreshLayout.setColorSchemeColors(
            getResources().getColor(R.color.primarycolor),
            getResources().getColor(R.color.secondarycolor));
        mSwipeRefreshLayout.setEnabled(false); // it shows the loading only, the list has no pull to refresh

        // ListView header
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_locationlist_header, mListView, false);
        // Passing false makes the header row non-selectable, so tapping it does not reach
        // onLocationClicked.
        mListView.addHeaderView(mHeader, null, false);

        // Set ListView adapter
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setLocationGroup(@NonNull LocationGroup locationGroup) {
        mLocationGroup = locationGroup;

        // Assumes onFinishInflate has already created mHeader; calling this earlier would throw a
        // NullPointerException.
        TextView headerTV = (TextView) mHeader.findViewById(R.id.view_locationlist_header_textview);
        headerTV.setText(locationGroup.getName());
    }

    @Override
    public void setLocations(@NonNull List<Location> locations) {
        mLocations = locations;

        TextView headerCounterTV = (TextView) mHeader.findViewById(R.id.view_locationlist_header_counter_textview);
        // The count text comes from the location_counter string formatted with the list size, and
        // stays hidden until the first setLocations call.
        headerCounterTV.setText(getContext().getString(R.string.location_counter, locations.size()));
        headerCounterTV.setVisibility(VISIBLE);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        // Rows compute their display from these coordinates in getView, so a redraw is needed for
        // visible rows to pick up the new position.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing() {
        // The spinner change is posted to the view's message queue, so it runs on the UI thread
        // after the current work instead of immediately.
        post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void setRefreshingDone() {
        post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnItemClick(R.id.view_sublocationgroup_locationslist_listview)
    public void onLocationClicked(int position) {
        if (mLocations == null) {
            throw new NullPointerException("mLocations is null");
        }

        // ListView positions include the header, so with one header a tap on position 1 selects
        // mLocations index 0.
        getPresenter().onLocationClicked(mLocations.get(position - mListView.getHeaderViewsCount()));
    }

    private class LocationsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returning 0 while mLocations is null leaves the list empty before data loads, so
            // getItem is never reached in that state.
            return mLocations == null ? 0 : mLocations.size();
        }

        @Override
        public Location getItem(int position) {
            if (mLocations == null) {
                throw new NullPointerException("locations == null");
            }

            return mLocations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the location ids, so the ListView ties a row to its location rather than
            // to its position.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and refilled in place; only when there is none is a new
            // item view inflated from the layout.
            LocationsListItemView view = (LocationsListItemView) convertView;

            if (view == null) {
                view = (LocationsListItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_locationslist_locationlistitem, parent, false);
            }

            view.setLocation(getItem(position), mLatitude, mLongitude);

            // Rows drawn before setLocationGroup has run are filled in without group data.
            if (mLocationGroup != null) {
                view.setLocationGroup(mLocationGroup);
            }

            return view;
        }
    }
}
