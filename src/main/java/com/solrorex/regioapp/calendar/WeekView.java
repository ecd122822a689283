/*
 * Shows seven day cells for one week, keeps one of them selected and reports selections to an
 * optional listener. After inflating its layout it looks up the cells in Monday-to-Sunday order,
 * fills them with consecutive dates from a start date, and marks the cell whose weekday matches
 * the selected date. Touches are hit-tested against each child's bounds, and the touched cell
 * becomes selected and reports its own date.
 */
package com.solrorex.regioapp.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solrorex.regioapp.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class WeekView extends LinearLayout {

    /**
     * Index 0 holds Monday's cell through index 6 for Sunday; setSelectedDate relies on this order
     * to turn Joda day-of-week numbers into indexes.
     */
    private final WeekDayView[] dayTVs = new WeekDayView[7];
    /**
     * May be null; both paths that notify check for it first.
     */
    private OnDaySelectedListener mOnDaySelectedListener;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Inflate the content
        LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_week, this);

        // In the layout editor preview only the inflated layout is shown, so cell lookup and date
        // setup are skipped.
        if (!isInEditMode()) {

            // Must run before the two calls below, which dereference every entry of dayTVs.
            setupViews();

            setStartDate(DateTime.now().withDayOfWeek(DateTimeConstants.MONDAY));
            // Runs from the constructor, before any listener can be set, so this first selection
            // is never reported.
            setSelectedDate(DateTime.now());
        }
    }

    private void setupViews() {
        // Setup our views
        dayTVs[0] = (WeekDayView) findViewById(R.id.view_calendarweek_mondaytv);
        dayTVs[1] = (WeekDayView) findViewById(R.id.view_calendarweek_tuesdaytv);
        dayTVs[2] = (WeekDayView) findViewById(R.id.view_calendarweek_wednesdaytv);
        dayTVs[3] = (WeekDayView) findViewById(R.id.view_calendarweek_thursdaytv);
        dayTVs[4] = (WeekDayView) findViewById(R.id.view_calendarweek_fridaytv);
        dayTVs[5] = (WeekDayView) findViewById(R.id.view_calendarweek_saturdaytv);
        dayTVs[6] = (WeekDayView) findViewById(R.id.view_calendarweek_sundaytv);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        mOnDaySelectedListener = onDaySelectedListener;
    }

    /**
     * Cell i gets startDate plus i days, so a Monday start puts the following Sunday at index 6;
     * the start date is not checked to be a Monday, while selection still maps by weekday.
     */
    public void setStartDate(DateTime startDate) {
        for (int i = 0; i < dayTVs.length; i++) {
            dayTVs[i].setDay(startDate.plusDays(i));
        }
    }

    public void setSelectedDate(DateTime selectedDate) {
        // Joda numbers Monday 1 through Sunday 7, so Wednesday (3) becomes index 2; only the
        // weekday counts, so a date from another week still selects the matching column.
        int selectedDayOfWeek = selectedDate.getDayOfWeek() - 1;

        for (int i = 0; i < dayTVs.length; i++) {
            dayTVs[i].setSelected(i == selectedDayOfWeek);
        }

        if (mOnDaySelectedListener != null) {
            mOnDaySelectedListener.onDaySelected(selectedDate);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            if (view instanceof WeekDayView) {
                WeekDayView dayTV = (WeekDayView) view;

                // Child bounds are in this layout's coordinates, the same space as the event's x
                // and y; the strict comparisons mean a point exactly on a cell edge selects
                // nothing.
                boolean isWithinXBounds = view.getLeft() < x && x < view.getRight();
                boolean isWithinYBounds = view.getTop() < y && y < view.getBottom();
                boolean select = isWithinXBounds && isWithinYBounds;

                if (select) {
                    dayTV.setSelected(true);
                    // Every touch event that lands in a cell notifies, so a move gesture can
                    // report the same day many times.
                    notifyOnDaySelectedListener(dayTV.getDay());
                } else {
                    dayTV.setSelected(false);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private void notifyOnDaySelectedListener(DateTime selectedDate) {
        if (mOnDaySelectedListener != null) {
            mOnDaySelectedListener.onDaySelected(selectedDate);
        }
    }

    public interface OnDaySelectedListener {
        void onDaySelected(DateTime date);
    }
}
