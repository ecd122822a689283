/*
 * Configures the calendar screen for Triad: it names the view_calendar layout and creates a
 * presenter for each view id in it. Drawer, toolbar and advertisement presenters are obtained from
 * the application component, while the calendar view gets a new CalendarPresenter built from the
 * async event API and the Triad navigator; any other id throws an Error.
 */
package com.solrorex.regioapp.calendar;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class CalendarScreen extends Screen<ApplicationComponent> {

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.view_calendar;
    }

    @Override
    @NonNull
    protected Presenter<?, ?> createPresenter(int viewId) {
        if (viewId == R.id.view_drawer) {
            return getApplicationComponent().drawerPresenter();
        } else if (viewId == R.id.view_toolbar) {
            return getApplicationComponent().toolbarPresenter();
        } else if (viewId == R.id.view_advertisements_view) {
            return getApplicationComponent().advertisementsPresenter();
        } else if (viewId == R.id.view_calendar) {
            return new CalendarPresenter(getApplicationComponent().getApiFactory().getAsyncEventApi(), getApplicationComponent().triad());
        } else {
            throw new Error("No presenter");
        }
    }
}
