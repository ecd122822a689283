/*
 * Implements the calendar container as a layout that holds the toolbar, drawer, week strip, search
 * field and a swipe-refresh list of events. Setters from the presenter are applied directly to the
 * widgets, while user input from the toolbar icon, day taps, week buttons, typing and row clicks
 * is forwarded to the CalendarPresenter. The current list is held in mEvents and read by both
 * EventsAdapter and onEventClicked, so a row click is resolved against whatever setEvents last
 * stored.
 */
package com.solrorex.regioapp.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.drawer.DrawerView;
import com.solrorex.regioapp.model.Event;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.solrorex.regioapp.view.CustomFontTextView;
import com.nhaarman.triad.RelativeLayoutContainer;

import java.util.List;

import org.joda.time.DateTime;

public class CalendarView extends RelativeLayoutContainer<CalendarPresenter, ActivityComponent> implements CalendarContainer {

    @NonNull
    private final EventsAdapter mEventsAdapter = new EventsAdapter();
    @Bind(R.id.view_toolbar) protected ToolbarView mToolbar;
    @Bind(R.id.view_calendar_drawerlayout) protected DrawerLayout mDrawerLayout;
    @Bind(R.id.view_calendar_drawerview) protected DrawerView mDrawerView;
    @Bind(R.id.view_calendar_swiperefreshlayout) protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.view_calendar_weektv) protected CustomFontTextView mWeekTV;
    @Bind(R.id.view_calendar_calendarweekview) protected WeekView mWeekView;
    @Bind(R.id.view_calendar_searchet) protected EditText mSearchET;
    @Bind(R.id.view_calendar_eventslistview) protected AbsListView mEventsListView;
    /**
     * Shown only for a non-null, empty result list.
     */
    @Bind(R.id.view_calendar_noresultstv) protected View mNoResultsAvailableTV;
    @Nullable
    private List<Event> mEvents;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Listener and adapter wiring is skipped in the layout editor's preview mode.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    getPresenter().onToolbarIconClicked();
                }

                @Override
                public void onNotificationIconClicked() {
                }
            });

            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            // Places the indicator at half the screen height; on a display 1920 pixels tall both
            // start and end offsets are 960.
            int offset = displayMetrics.heightPixels / 2;
            // false means the indicator is not scaled while it moves between the two offsets.
            mSwipeRefreshLayout.setProgressViewOffset(false, offset, offset);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primarycolor), getResources().getColor(R.color.secondarycolor));

            mEventsListView.setAdapter(mEventsAdapter);
            mWeekView.setOnDaySelectedListener(new MyOnDaySelectedListener());
        }
    }


    @Override
    public void setWeekDate(@NonNull DateTime startDate) {
        mWeekView.setStartDate(startDate);
    }

    @Override
    public void setSelectedDate(@NonNull DateTime date) {
        mWeekView.setSelectedDate(date);
    }

    @Override
    public void setWeekText(@NonNull String text) {
        mWeekTV.setText(text);
    }

    @Override
    public void setQuery(@Nullable String text) {
        mSearchET.setText(text);
    }

    @Override
    public void setEvents(@Nullable List<Event> events) {
        mEvents = events;
        mEventsAdapter.notifyDataSetChanged();
        // null gives GONE, an empty list VISIBLE, and a list of three events GONE.
        mNoResultsAvailableTV.setVisibility(events != null && events.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    public void setRefreshing() {
        // Showing the indicator is queued with post instead of applied at once, unlike
        // refreshDone.
        CalendarView.this.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void refreshDone() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void openDrawer() {
        // Acts as a toggle on the start-side drawer: an open drawer is closed, a closed one
        // opened.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.view_calendar_previousbutton)
    public void onPreviousButtonClicked() {
        getPresenter().onPreviousClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.view_calendar_nextbutton)
    public void onNextButtonClicked() {
        getPresenter().onNextClicked();
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R.id.view_calendar_searchet)
    public void onQueryChanged(@NonNull CharSequence query) {
        // Passes the text as a String; the presenter turns an empty string into no filter.
        getPresenter().onQueryChanged(query.toString());
    }

    @SuppressWarnings("unused")
    @OnItemClick(R.id.view_calendar_eventslistview)
    public void onEventClicked(int position) {
        // Guards against a click arriving before any list has been set.
        if (mEvents == null) {
            throw new AssertionError("mEvents is null");
        }
        getPresenter().onEventClicked(mEvents.get(position));
    }


    private class EventsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list never asks for a position then.
            return mEvents == null ? 0 : mEvents.size();
        }

        @Override
        public Event getItem(int position) {
            assert mEvents != null;
            return mEvents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id comes from the event's own id.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row; every row this adapter creates is an EventRow, so the cast
            // holds.
            EventRow view = (EventRow) convertView;
            if (view == null) {
                // Inflated without attaching, because the list adds the returned view itself.
                view = (EventRow) LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_eventrow, parent, false);
            }
            view.setEvent(getItem(position));
            return view;
        }
    }

    private class MyOnDaySelectedListener implements WeekView.OnDaySelectedListener {
        @Override
        public void onDaySelected(DateTime selectedDate) {
            getPresenter().onDaySelected(selectedDate);
        }
    }
}
