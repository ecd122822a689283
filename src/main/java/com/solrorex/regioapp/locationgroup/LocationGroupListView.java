/*
 * A container that lists location groups under a toolbar, with a navigation drawer at the start
 * edge. The presenter pushes a title and a list through the LocationGroupContainer methods. The
 * list is kept in a field that the inner adapter reads on every call, so setLocationGroups only
 * swaps the reference and notifies the adapter. Item clicks come back as a position, which is
 * mapped to the stored group and handed to the presenter.
 */
package com.solrorex.regioapp.locationgroup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.solrorex.regioapp.drawer.DrawerView;
import com.solrorex.regioapp.model.LocationGroup;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

import java.util.List;

public class LocationGroupListView
		extends RelativeLayoutContainer<LocationGroupPresenter, ActivityComponent>
		implements LocationGroupContainer {

	@Bind(R.id.view_toolbar) protected ToolbarView mToolbar;

	@Bind(R.id.view_locationgroup_drawerlayout) protected DrawerLayout mDrawerLayout;

	@Bind(R.id.view_locationgroup_drawerview) protected DrawerView mDrawerView;

	@Bind(R.id.view_locationgroup_listview) protected ListView mListView;

	private LocationGroupsAdapter mLocationGroupsAdapter;

	/**
	 * Null until the presenter first calls setLocationGroups; while it is null, the adapter
	 * reports zero rows.
	 */
	@Nullable private List<LocationGroup> mLocationGroups;

	public LocationGroupListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LocationGroupListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		// The toolbar listener and the adapter are set up only outside the layout editor, so in
		// edit mode mLocationGroupsAdapter stays null.
		if (!isInEditMode()) {
			mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
				@Override public void onToolbarIconClicked() {
					// The toolbar icon toggles the start-edge drawer: it closes the drawer if
					// open, otherwise opens it.
					if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
						mDrawerLayout.closeDrawer(GravityCompat.START);
					} else {
						mDrawerLayout.openDrawer(GravityCompat.START);
					}
				}

				@Override public void onNotificationIconClicked() {
					// Do nothing
				}
			});

			mLocationGroupsAdapter = new LocationGroupsAdapter();
			mListView.setAdapter(mLocationGroupsAdapter);
		}
	}

	@Override public void setTitle(@NonNull final String title) {
		mToolbar.setTitle(title);
	}

	@Override public void setLocationGroups(@NonNull final List<LocationGroup> locationGroups) {
		// The list is stored by reference, not copied, and it is read after onFinishInflate has
		// created the adapter. notifyDataSetChanged makes the ListView query getCount and getView
		// again against the new list.
		mLocationGroups = locationGroups;
		mLocationGroupsAdapter.notifyDataSetChanged();
	}

	@OnItemClick(R.id.view_locationgroup_listview)
	public void onLocationGroupClicked(final int position) {
		// Rows exist only once a list has been set, so a click normally finds mLocationGroups
		// non-null; the position indexes that same list.
		if (mLocationGroups == null) {
			throw new NullPointerException("mLocationGroups is null");
		}

		getPresenter().onLocationGroupClicked(mLocationGroups.get(position));
	}

	private class LocationGroupsAdapter extends BaseAdapter {

		@Override public int getCount() {
			return mLocationGroups == null ? 0 : mLocationGroups.size();
		}

		@Override public LocationGroup getItem(final int position) {
			if (mLocationGroups == null) {
				throw new NullPointerException("mLocationGroups is null");
			}

			return mLocationGroups.get(position);
		}

		@Override public long getItemId(final int position) {
			// Row ids come from each group's own id, so an id follows its group rather than its
			// position.
			return getItem(position).getId();
		}

		@Override public View getView(final int position, View convertView, final ViewGroup parent) {
			// convertView is either null or a row this adapter returned earlier, so the cast
			// holds. A new row is inflated only when none is offered, with attachToRoot false
			// because the ListView attaches it itself.
			LocationGroupListItemView view = (LocationGroupListItemView) convertView;

			if (view == null) {
				view = (LocationGroupListItemView) LayoutInflater.from(getContext()).inflate(R.layout
						.view_locationgroup_locationgrouplistitem, parent, false);
			}

			view.setLocationGroup(getItem(position));

			return view;
		}

	}

}
