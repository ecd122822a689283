/*
 * Binds the nine view fields of RouteOverviewView to child views looked up by id, and clears them
 * again on unbind. For each field, bind finds the required view in the source and then casts it to
 * the field's type. The quoted field name passed with each call is used in error messages that
 * identify which binding failed. unbind nulls every field, so the view keeps no references to
 * child views after release.
 */
package com.solrorex.regioapp.routes.detail.overview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class RouteOverviewView$$ViewBinder<T extends RouteOverviewView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; only the cast result is kept in the target.
        View view;
        // findRequiredView throws when the id is absent instead of returning null, so after bind
        // every field is set.
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_title_tv, "field 'mTitleTv'");
        // The cast type is inferred from the field, so a layout view of another type fails at this
        // point.
        target.mTitleTv = finder.castView(view, R.id.view_route_detail_overview_title_tv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_subtitle_tv,
                "field 'mSubTitleTv'");
        target.mSubTitleTv = finder.castView(view, R.id.view_route_detail_overview_subtitle_tv, "field 'mSubTitleTv'");
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_description_tv,
                "field 'mDescriptionTV'");
        target.mDescriptionTV = finder.castView(view, R.id.view_route_detail_overview_description_tv,
                "field 'mDescriptionTV'");
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_routetype_iv,
                "field 'mRouteTypeIV'");
        target.mRouteTypeIV = finder.castView(view, R.id.view_route_detail_overview_routetype_iv, "field 'mRouteTypeIV'");
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_iv, "field 'mHeaderIV'");
        target.mHeaderIV = finder.castView(view, R.id.view_route_detail_overview_iv, "field 'mHeaderIV'");
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_calorie_tv, "field 'mCalorieTV'");
        target.mCalorieTV = finder.castView(view, R.id.view_route_detail_overview_calorie_tv, "field 'mCalorieTV'");
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_time_tv, "field 'mTimeTV'");
        target.mTimeTV = finder.castView(view, R.id.view_route_detail_overview_time_tv, "field 'mTimeTV'");
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_distance_tv, "field 'mDistanceTV'");
        target.mDistanceTV = finder.castView(view, R.id.view_route_detail_overview_distance_tv, "field 'mDistanceTV'");
        // mDetails is the container into which setPresenters inflates the information rows.
        view = finder.findRequiredView(source, R.id.view_route_detail_overview_detail_layout, "field 'mDetails'");
        target.mDetails = finder.castView(view, R.id.view_route_detail_overview_detail_layout, "field 'mDetails'");
    }

    @Override
    public void unbind(final T target) {
        // Field order mirrors bind; any field added to bind must also be cleared here.
        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mDescriptionTV = null;
        target.mRouteTypeIV = null;
        target.mHeaderIV = null;
        target.mCalorieTV = null;
        target.mTimeTV = null;
        target.mDistanceTV = null;
        target.mDetails = null;
    }
}
