/*
 * Binds the toolbar, drawer layout, drawer view and list view of the location group screen onto
 * their fields. It also routes list item clicks to the target's onLocationGroupClicked with the
 * clicked position.
 */
package com.solrorex.regioapp.locationgroup;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class LocationGroupListView$$ViewBinder<T extends com.solrorex.regioapp.locationgroup.LocationGroupListView>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
		view = finder.findRequiredView(source,
				R.id.view_locationgroup_drawerlayout,
				"field 'mDrawerLayout'");
		target.mDrawerLayout = finder.castView(view,
				R.id.view_locationgroup_drawerlayout,
				"field 'mDrawerLayout'");
		view = finder.findRequiredView(source,
				R.id.view_locationgroup_drawerview,
				"field 'mDrawerView'");
		target.mDrawerView = finder.castView(view,
				R.id.view_locationgroup_drawerview,
				"field 'mDrawerView'");
		view = finder.findRequiredView(source,
				R.id.view_locationgroup_listview,
				"field 'mListView' and method 'onLocationGroupClicked'");
		target.mListView = finder.castView(view,
				R.id.view_locationgroup_listview,
				"field 'mListView'");
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> p0, final View p1, final int p2, final long p3) {
				// Only the position is passed on; the adapter view, row view and row id are
				// dropped, so the target must resolve the position against its own list.
				target.onLocationGroupClicked(p2);
			}
		});
	}

	@Override
	public void unbind(final T target) {
		// Unbind clears the four fields but leaves the item click listener on the list view.
		target.mToolbar = null;
		target.mDrawerLayout = null;
		target.mDrawerView = null;
		target.mListView = null;
	}

}
