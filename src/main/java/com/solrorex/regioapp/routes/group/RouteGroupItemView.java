/*
 * Renders one route as a card with a header image, a type icon, a title, a subtitle giving
 * distance and travel time, and a description. The views are bound after inflation, and then the
 * adapter calls setRoute for each row it shows, including rows whose views are being reused.
 */
package com.solrorex.regioapp.routes.group;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Route;

public class RouteGroupItemView extends CardView {

    @Bind(R.id.view_routegroup_list_item_iv)
    protected ImageView mHeaderIV;
    @Bind(R.id.view_routegroup_list_item_type_iv)
    protected ImageView mIconIV;
    @Bind(R.id.view_routegroup_list_item_title_tv)
    protected TextView mTitleTV;
    @Bind(R.id.view_routegroup_list_item_subtitle_tv)
    protected TextView mSubTitleTV;
    @Bind(R.id.view_routegroup_list_item_description_tv)
    protected TextView mDescriptionTV;

    public RouteGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so binding must happen here rather than
        // in a constructor.
        ButterKnife.bind(this);
    }

    public void setRoute(Route route) {
        // These defaults survive a parse failure: a non-numeric distance leaves 0, and a
        // non-numeric speed leaves 1, so the division below never uses a zero speed from this
        // path.
        int distance = 0;
        int avgSpeed = 1;
        try {
            distance = Integer.valueOf(route.getDistance());
            avgSpeed = Integer.valueOf(route.getRoutetype().getAvgSpeed());
        } catch (NumberFormatException e) {
            // Do nothing
        }

        // Worked example: distance 10000 and speed 4000 give 2.5 hours, which is 150 minutes, so 2
        // hours and 30 minutes; minutes are rounded up, so 2.501 hours becomes 151.
        double hours = distance / (double) avgSpeed;
        int totalMinutes = (int) Math.ceil(hours * 60);
        int numHours = totalMinutes / 60;
        int numMinutes = totalMinutes % 60;

        mTitleTV.setText(route.getName());
        // A whole number of hours uses the shorter format. Distance is shown divided by 1000 with
        // integer division, so 15500 is shown as 15.
        if (numMinutes == 0) {
            mSubTitleTV.setText(
                    getResources().getString(R.string.route_summary_format, distance / 1000, numHours));
        } else {
            mSubTitleTV.setText(
                    getResources().getString(R.string.route_summary_format_minutes, distance / 1000,
                            numHours, numMinutes));
        }

        mDescriptionTV.setText(route.getDescription());

        setImage(route.getImgUrl());
        setIcon(route.getRoutetype().getLabel().toLowerCase());
    }

    private void setIcon(String routeTypeLabel) {
        // The label is lowercased before matching, so any casing of "wandelen" or "paardrijden"
        // gets its icon, and every other label falls back to the question-mark drawable.
        switch (routeTypeLabel) {
            case "wandelen":
                mIconIV.setImageResource(R.drawable.ic_earth);
                break;
            case "paardrijden":
                mIconIV.setImageResource(R.drawable.horsey);
                break;
            default:
                mIconIV.setImageResource(R.drawable.question_medium_white);
        }
    }

    public void setImage(String url) {
        // Image loading is delegated to MyPicasso with this card's context, targeting the header
        // image view.
        MyPicasso.with(getContext()).load(url, mHeaderIV);
    }

}
