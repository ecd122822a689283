/*
 * Shows one event as a card: an image loaded through MyPicasso, the title, the description and a
 * start time. Fields are bound in onFinishInflate, so setEvent needs a row inflated from its
 * layout, as the calendar adapter provides. The time comes from the first CalendarRule's start
 * date formatted as HH:mm and is hidden when there are no rules or the time is exactly midnight.
 */
package com.solrorex.regioapp.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.CalendarRule;
import com.solrorex.regioapp.model.Event;

import java.util.List;

public class EventRow extends CardView {
    @Bind(R.id.view_calendar_eventrow_imageview) protected ImageView mImageView;
    @Bind(R.id.view_calendar_eventrow_titletv) protected TextView mTitleTV;
    @Bind(R.id.view_calendar_eventrow_descriptiontv) protected TextView mDescriptionTV;
    @Bind(R.id.view_calendar_eventrow_timetv) protected TextView mTimeTV;

    public EventRow(Context context) {
        super(context);
    }

    public EventRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Binding is skipped in the layout editor's preview mode.
            ButterKnife.bind(this);
        }
    }

    public void setEvent(@NonNull Event event) {

        MyPicasso.with(getContext()).load(event.getImgUrl(), mImageView);

        mTitleTV.setText(event.getTitle());
        mDescriptionTV.setText(event.getDescription());

        String startTimeString = getTimeString(event);
        mTimeTV.setText(startTimeString);
        // A start time of "19:30" is shown, while "00:00" or no rules at all hide the time view.
        mTimeTV.setVisibility(startTimeString == null || startTimeString.equals("00:00") ? GONE : VISIBLE);
    }

    @Nullable
    private String getTimeString(@NonNull Event event) {
        List<CalendarRule> calendarRules = event.getCalendarRules();
        String timeString = null;

        if (!calendarRules.isEmpty()) {
            // Only the first rule is used; any further rules do not affect the row.
            CalendarRule calendarRule = calendarRules.get(0);
            timeString = calendarRule.getStartDate().toString("HH:mm");
        }
        return timeString;
    }
}
