/*
 * Shows progress along a route with four node labels (left and right, small and large) plus start
 * and goal labels. Each setter sets a label's text and hides the label when the text is null or
 * empty. The getters read the shown text back, so a tapped node can be reported by its label. The
 * labels are bound in onFinishInflate, so no setter or getter may run before inflation finishes.
 */
package com.solrorex.regioapp.route;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

/**
 * View that shows the navigation progress of this navigation of a route.
 */
public class RouteProgressView extends RelativeLayout
{

    private String leftSmallNodeText;

    @Bind(R.id.view_route_progress_left_small_tv)
    protected TextView mLeftSmallTV;

    @Bind(R.id.view_route_progress_left_large_tv)
    protected TextView mLeftLargeTV;

    @Bind(R.id.view_route_progress_right_small_tv)
    protected TextView mRightSmallTV;

    @Bind(R.id.view_route_progress_right_large_tv)
    protected TextView mRightLargeTV;

    @Bind(R.id.view_route_progress_from_tv)
    protected TextView mFromTV;

    @Bind(R.id.view_route_progress_goal_tv)
    protected TextView mGoalTV;

    public RouteProgressView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RouteProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binds the six labels from this view's own children. NavigationView's binder also reaches
        // the node labels, but only to attach tap listeners.
        ButterKnife.bind(this);
    }

    public void setLeftSmallText(String text)
    {
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the other labels do
        // not shift when one is empty. An invisible label also takes no taps.
        mLeftSmallTV.setVisibility(text != null && !text.isEmpty() ? VISIBLE : INVISIBLE);
        mLeftSmallTV.setText(text);
    }

    public void setLeftLargeText(String text)
    {
        mLeftLargeTV.setVisibility(text != null && !text.isEmpty() ? VISIBLE : INVISIBLE);
        mLeftLargeTV.setText(text);
    }

    public void setRightSmallText(String text)
    {
        mRightSmallTV.setVisibility(text != null && !text.isEmpty() ? VISIBLE : INVISIBLE);
        mRightSmallTV.setText(text);
    }

    public void setRightLargeText(String text)
    {
        mRightLargeTV.setVisibility(text != null && !text.isEmpty() ? VISIBLE : INVISIBLE);
        mRightLargeTV.setText(text);
    }

    public void setPlaceFromText(String text)
    {
        mFromTV.setVisibility(text != null && !text.isEmpty() ? VISIBLE : INVISIBLE);
        mFromTV.setText(text);
    }

    public void setPlaceGoalText(String text)
    {
        mGoalTV.setVisibility(text != null && !text.isEmpty() ? VISIBLE : INVISIBLE);
        mGoalTV.setText(text);
    }

    public String getLeftSmallNodeText()
    {
        // Returns what the label currently shows. TextView stores null as empty text, so after
        // setLeftSmallText(null) this gives "" and never null.
        return mLeftSmallTV.getText().toString();
    }

    public String getLeftLargeNodeText()
    {
        return mLeftLargeTV.getText().toString();
    }

    public String getRightSmallNodeText()
    {
        return mRightSmallTV.getText().toString();
    }

    public String getRightLargeNodeText()
    {
        return mRightLargeTV.getText().toString();
    }
}
