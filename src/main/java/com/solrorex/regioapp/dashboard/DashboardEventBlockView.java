/*
 * A relative-layout tile showing one event: an image loaded through MyPicasso, a title and a
 * subtitle. Its view fields are bound after inflation, and each setter writes straight into one of
 * those views.
 */
package com.solrorex.regioapp.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Image;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

public class DashboardEventBlockView extends AdapterRelativeLayoutContainer<DashboardEventBlockPresenter, ActivityComponent> implements DashboardEventBlockContainer  {

    @Bind(R.id.view_dashboardblock_imageview) protected ImageView mImageView;
    @Bind(R.id.view_dashboardblock_titletv) protected TextView mTitleTV;
    @Bind(R.id.view_dashboardblock_subtitletv) protected TextView mSubtitleTV;

    public DashboardEventBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardEventBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview binding is skipped, so the fields stay null there.
        if(!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    @Override
    public void setImage(Image image) {
        // Only the image's URL is used, so this loads exactly what setImageUrl would load for that
        // URL.
        MyPicasso.with(getContext()).load(image.getUrl(), mImageView);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        MyPicasso.with(getContext()).load(imageUrl, mImageView);
    }

    @Override
    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubtitleTV.setText(subtitle);
    }

    @Override
    public void hideSubtitle() {
        // INVISIBLE keeps the subtitle's space in the layout instead of removing it the way GONE
        // would.
        mSubtitleTV.setVisibility(View.INVISIBLE);
    }

}
