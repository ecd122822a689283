/*
 * One page of the dashboard slide pager. It shows a slide's image, title, subtitle and
 * description, and sends taps on the whole page to its presenter. For static slides it turns
 * itself off by dropping clicks and hiding the chevron. The pager adapter inflates it and then
 * attaches a fresh presenter.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterLinearLayoutContainer;

import org.jetbrains.annotations.NotNull;

public class DashboardSlidePageView extends AdapterLinearLayoutContainer<DashboardSlidePagePresenter, ActivityComponent>
        implements DashboardSlidePageContainer {

    @Bind(R.id.view_dashboard_location_image)
    protected ImageView mImageView;

    @Bind(R.id.view_dashboard_location_title)
    protected TextView mTitleTV;

    @Bind(R.id.view_dashboard_location_subtitle)
    protected TextView mSubTitleTV;

    @Bind(R.id.view_dashboard_location_description)
    protected TextView mDescriptionTV;

    @Bind(R.id.view_dashboard_location_button)
    protected ImageView mChevronIV;

    public DashboardSlidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardSlidePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setOnClickListener also makes the view clickable, which setNotClickable later undoes for
        // static slides.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onClick();
            }
        });
    }

    @Override
    public void setImage(String imageUrl) {
        // Image loading is handed to MyPicasso along with the target view; this class never
        // touches the bitmap itself.
        MyPicasso.with(getContext()).load(imageUrl, mImageView);
    }

    @Override
    public void setNotClickable() {
        // This must run after onFinishInflate has set the click listener, because setting a
        // listener turns clicking back on. Hiding the chevron with GONE also drops its space.
        setClickable(false);
        mChevronIV.setVisibility(View.GONE);
    }

    @Override
    public void setDescription(String description) {
        mDescriptionTV.setText(description);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubTitleTV.setText(subtitle);
    }

    @Override
    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    @Override
    @NotNull
    public Context context() {
        return getContext();
    }
}
