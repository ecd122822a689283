/*
 * Renders a route's overview: title, description, distance, calories, estimated time, a route-type
 * icon, a header image and a list of information rows. setRoute parses distance and route-type
 * figures from strings, falls back to 0, or to a speed of 1, when parsing fails, and formats the
 * results through string resources. The presenter supplies the rows and resolves localised strings
 * through getString.
 */
package com.solrorex.regioapp.routes.detail.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.solrorex.regioapp.view.InformationRowView;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

public class RouteOverviewView extends AdapterRelativeLayoutContainer<RouteOverviewPresenter, ActivityComponent> implements RouteOverviewContainer {

    /**
     * Each field is assigned by RouteOverviewView$$ViewBinder from the id in its annotation.
     */
    @Bind(R.id.view_route_detail_overview_title_tv)
    protected TextView mTitleTv;
    @Bind(R.id.view_route_detail_overview_subtitle_tv)
    protected TextView mSubTitleTv;
    @Bind(R.id.view_route_detail_overview_description_tv)
    protected TextView mDescriptionTV;
    @Bind(R.id.view_route_detail_overview_routetype_iv)
    protected ImageView mRouteTypeIV;
    @Bind(R.id.view_route_detail_overview_iv)
    protected ImageView mHeaderIV;
    @Bind(R.id.view_route_detail_overview_calorie_tv)
    protected TextView mCalorieTV;
    @Bind(R.id.view_route_detail_overview_time_tv)
    protected TextView mTimeTV;
    @Bind(R.id.view_route_detail_overview_distance_tv)
    protected TextView mDistanceTV;
    @Bind(R.id.view_route_detail_overview_detail_layout)
    protected LinearLayout mDetails;

    public RouteOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteOverviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRoute(Route route) {
        int distance = 0;
        int caloriePerKM = 0;
        // Defaults to 1 rather than 0 so the time computed below does not divide by zero.
        double routeSpeed = 1;
        // Both values share one try: if distance fails, calories are never parsed and stay 0; if
        // only calories fail, distance keeps its parsed value.
        try {
            distance = Integer.valueOf(route.getDistance());
            caloriePerKM = Integer.valueOf(route.getRoutetype().getAvgCalories());
        } catch (NumberFormatException e) {
            // no-op
        }
        try {
            routeSpeed = Integer.valueOf(route.getRoutetype().getAvgSpeed());
        } catch (NumberFormatException e) {
            // no-op
        }

        mTitleTv.setText(route.getName());
        mDescriptionTV.setText(route.getDescription());

        mDistanceTV.setText(formatDistance(distance));
        // Calories per kilometre times distance over 1000, for example 60 and 12500 give
        // round(750.0) = 750.
        mCalorieTV.setText(formatCalories((int) Math.round(caloriePerKM * distance / 1000.0)));
        mTimeTV.setText(formatTime(distance / routeSpeed));

        // Lowercased so the matching in setIcon does not depend on case.
        setIcon(route.getRoutetype().getLabel().toLowerCase());

        MyPicasso.with(getContext()).load(route.getImgUrl(), mHeaderIV);
    }

    /**
     * TODO Make this shady error prone implementation nice
     *
     * @param routeTypeLabel
     */
    private void setIcon(String routeTypeLabel) {
        // Two known labels get specific drawables; any other label gets the fallback icon.
        switch (routeTypeLabel) {
            case "wandelen":
                mRouteTypeIV.setImageResource(R.drawable.ic_earth);
                break;
            case "paardrijden":
                mRouteTypeIV.setImageResource(R.drawable.horsey);
                break;
            default:
                mRouteTypeIV.setImageResource(R.drawable.question_medium_white);
        }
    }

    @Override
    public void setSubtitleText(String subTitle) {
        mSubTitleTv.setText(subTitle);
    }

    @Override
    public void setPresenters(InformationRowPresenter[] presenters) {
        // Rejects any count other than the four rows the presenter creates.
        if (presenters.length != 4) {
            throw new AssertionError();
        }
        // Clears earlier rows so repeated calls, one per gain of control, do not stack duplicates.
        mDetails.removeAllViews();

        for (int i = 0; i < presenters.length; i++) {
            // Passing false for attachToRoot returns the row itself, which is then added
            // explicitly.
            InformationRowView informationRowView = (InformationRowView) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_information_row, mDetails, false);
            informationRowView.setPresenter(presenters[i]);

            mDetails.addView(informationRowView);
        }
    }

    @Override
    public String getString(int resId) {
        return getResources().getString(resId);
    }

    private String formatDistance(int distance) {
        // Shows whole thousands, for example 12500 gives round(12.5) = 13.
        return getResources().getString(R.string.route_distance_format, Math.round(distance / 1000.0));
    }

    private String formatCalories(int kcal) {
        return getResources().getString(R.string.route_calorie_format, kcal);
    }

    private String formatTime(double hours) {
        // Rounds up to whole minutes, for example 1.51 hours is 90.6 minutes, so 91, shown as 1
        // and 31.
        int minutes = (int) Math.ceil(hours * 60);
        return getResources().getString(R.string.route_time_format, minutes / 60, minutes % 60);
    }
}
