/*
 * Triad screen for one event: it inflates the event detail layout and supplies a presenter for
 * each view id in it. The drawer, toolbar and advertisements views get presenters held by the
 * application component. The detail view gets a new EventDetailPresenter built from the event, the
 * event repository and the Triad instance.
 */
package com.solrorex.regioapp.eventdetail;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Event;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class EventDetailScreen extends Screen<ApplicationComponent> {

    private final @NonNull Event mEvent;

    public EventDetailScreen(@NonNull Event event) {
        mEvent = event;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_eventdetail;
    }

    @Override
    protected @NonNull Presenter<?, ?> createPresenter(int id) {
        final BasePresenter<?, ?> presenter;
        if (id == R.id.view_drawer) {
            presenter = getApplicationComponent().drawerPresenter();
        } else if (id == R.id.view_toolbar) {
            presenter = getApplicationComponent().toolbarPresenter();
        } else if (id == R.id.view_advertisements_view) {
            presenter = getApplicationComponent().advertisementsPresenter();
        } else if (id == R.id.view_eventdetail) {
            presenter = new EventDetailPresenter(mEvent, getApplicationComponent().getRepositoryGateway().eventRepository(),
                    getApplicationComponent().triad());
        } else {
            // Any other view id in the layout stops with an Error instead of returning a
            // presenter.
            throw new Error("Cannot create presenter");
        }
        return presenter;
    }
}
