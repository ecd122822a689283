/*
 * Presenter for a location group screen. When it gains control of its container, it sets the title
 * to the group's name and runs an AsyncTask. The task's call queries the repository for the
 * group's child groups, and its onSuccess handles the result. A non-empty result is shown as a
 * list. A null or empty result skips the list and replaces the screen with a
 * ChildLocationGroupScreen for the group itself. Clicking a listed group replaces the screen the
 * same way for that group.
 */
package com.solrorex.regioapp.locationgroup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.childlocationgroup.ChildLocationGroupScreen;
import com.solrorex.regioapp.model.LocationGroup;
import com.solrorex.regioapp.persistence.LocationGroupRepository;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

public class LocationGroupPresenter extends BasePresenter<LocationGroupContainer, ActivityComponent> {

	@NonNull private final LocationGroup mLocationGroup;

	@NonNull private final LocationGroupRepository mLocationGroupRepository;

	@NonNull private final Triad mTriad;

	public LocationGroupPresenter(@NonNull final LocationGroup locationGroup,
	                              @NonNull final LocationGroupRepository locationGroupRepository,
	                              @NonNull final Triad triad) {
		mLocationGroup = locationGroup;
		mLocationGroupRepository = locationGroupRepository;
		mTriad = triad;
	}

	@Override protected void onControlGained(@NonNull final LocationGroupContainer container, @NonNull final
	ActivityComponent activityComponent) {

		container.setTitle(mLocationGroup.getName());

		new AsyncTask<List<LocationGroup>>() {

			@Override @Nullable public List<LocationGroup> call() throws Exception {
				return mLocationGroupRepository.findChildCategories(mLocationGroup.getId());
			}

			@Override protected void onSuccess(@Nullable final List<LocationGroup> locationGroups) {
				// For example, a group with no children yields an empty list, so the user lands
				// directly on that group's child screen instead of seeing an empty list.
				if (locationGroups == null || locationGroups.isEmpty()) {
					onLocationGroupClicked(mLocationGroup);
				} else {
					container.setLocationGroups(locationGroups);
				}
			}

		}.execute();
	}

	public void onLocationGroupClicked(@NonNull final LocationGroup locationGroup) {
		mTriad.replaceWith(new ChildLocationGroupScreen(locationGroup));
	}

}
