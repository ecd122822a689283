/*
 * Describes the other-regions screen for Triad: which layout to inflate and which presenter backs
 * each view id inside it.
 */
package com.solrorex.regioapp.otherregions;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class OtherRegionsScreen extends Screen<ApplicationComponent> {

    @Override
    protected int getLayoutResId() {
        return R.layout.view_otherregions;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int id) {
        // Drawer, advertisements and toolbar ids get shared presenters from the application
        // component; every other id falls through to a new OtherRegionsPresenter created on each
        // call.
        if(id == R.id.view_drawer) {
            return getApplicationComponent().drawerPresenter();
        } else if(id == R.id.view_advertisements_view) {
            return getApplicationComponent().advertisementsPresenter();
        } else if(id == R.id.view_toolbar) {
            return getApplicationComponent().toolbarPresenter();
        }
        return new OtherRegionsPresenter();
    }

}
