/*
 * Describes the opening times screen for one event: it names the layout to inflate and supplies a
 * presenter for each view id in it. The drawer and toolbar ids get presenters from the application
 * component. Any other id gets a new OpeningTimesPresenter for the stored event.
 */
package com.solrorex.regioapp.eventdetail;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Event;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class OpeningTimesScreen extends Screen<ApplicationComponent> {

    @NonNull
    private final Event mEvent;

    public OpeningTimesScreen(@NonNull Event event) {
        mEvent = event;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_openingtimes;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(int viewId) {
        if (viewId == R.id.view_drawer) {
            return getApplicationComponent().drawerPresenter();
        } else if (viewId == R.id.view_toolbar) {
            return getApplicationComponent().toolbarPresenter();
        }
        // Every id not matched above falls through to here, so each such view gets its own
        // presenter instance.
        return new OpeningTimesPresenter(mEvent, getApplicationComponent().triad());
    }
}
