/*
 * A screen that holds one location group and builds presenters for the views of its layout by view
 * id. The drawer, advertisements and toolbar presenters come from the application component. The
 * location group view gets a new LocationGroupPresenter bound to this screen's group, the
 * repository and Triad.
 */
package com.solrorex.regioapp.locationgroup;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.LocationGroup;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class LocationGroupScreen extends Screen<ApplicationComponent> {

	@NonNull private final LocationGroup mLocationGroup;

	public LocationGroupScreen(@NonNull final LocationGroup locationGroup) {
		mLocationGroup = locationGroup;
	}

	@Override protected int getLayoutResId() {
		return R.layout.view_locationgroup;
	}

	@NonNull @Override protected Presenter<?, ?> createPresenter(final int viewId) {
		final BasePresenter presenter;

		if (viewId == R.id.view_drawer) {
			presenter = getApplicationComponent().drawerPresenter();
		} else if (viewId == R.id.view_advertisements_view) {
			presenter = getApplicationComponent().advertisementsPresenter();
		} else if (viewId == R.id.view_toolbar) {
			presenter = getApplicationComponent().toolbarPresenter();
		} else if (viewId == R.id.view_locationgroup) {
			presenter = new LocationGroupPresenter(mLocationGroup, getApplicationComponent().getRepositoryGateway()
					.locationGroupRepository(), getApplicationComponent().triad());
		} else {
			// Any view id without a branch here ends in an Error, so adding a presenter-backed
			// view to the layout needs a matching case.
			throw new Error("Cannot create presenter");
		}

		return presenter;
	}

	@NonNull public LocationGroup getLocationGroup() {
		return mLocationGroup;
	}

}
