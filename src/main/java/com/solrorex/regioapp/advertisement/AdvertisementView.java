/*
 * Renders one offer as a relative-layout container that Triad pairs with an
 * AdvertisementPresenter. Its annotated fields are filled from the layout by
 * AdvertisementView$$ViewBinder, and both click handlers forward to the presenter. The presenter
 * drives the display through the AdvertisementContainer calls. These set the text fields and load
 * an image from a URL. They also slide a TextSwitcher from a prompt to the action code, and toggle
 * a SwipeRefreshLayout spinner together with an overlay as the loading indicator.
 */
package com.solrorex.regioapp.advertisement;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

public class AdvertisementView extends AdapterRelativeLayoutContainer<AdvertisementPresenter, ActivityComponent> implements AdvertisementContainer {

    @Bind(R.id.view_advertisement_iv)
    protected ImageView mImage;
    @Bind(R.id.view_advertisement_title_tv)
    protected TextView mTitle;

    @Bind(R.id.view_advertisement_content_tv)
    protected TextView mDescription;

    @Bind(R.id.view_advertisement_subtitle_tv)
    protected TextView mTagline;

    @Bind(R.id.view_advertisement_banner_tv)
    protected TextView mBannerTV;

    /**
     * Shows the prompt until the code is revealed; setupActionCodeView gives it its two children
     * and its animations.
     */
    @Bind(R.id.view_advertisement_actioncode_ts)
    protected TextSwitcher mAdvertisementActionCodeTS;

    @Bind(R.id.view_advertisement_location_tv)
    protected TextView mAdvertisementLocationTv;

    @Bind(R.id.view_advertisement_swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Visible only while loading: it is hidden after inflation, shown by setRefreshing and hidden
     * again by setRefreshingDone.
     */
    @Bind(R.id.view_advertisement_swiperefreshlayout_overlay)
    protected View mSwipeRefreshOverLay;

    public AdvertisementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public AdvertisementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor's preview mode.
        if (!isInEditMode()) {
            mSwipeRefreshOverLay.setVisibility(GONE);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primarycolor), getResources().getColor(R.color.secondarycolor));
        }
    }

    /**
     * Runs from onControlGained on every attach. The factory is installed only while the child
     * count is not two, but the animations and the prompt text are reset on each call.
     */
    @Override
    public void setupActionCodeView() {
        // A TextSwitcher needs exactly two child views to switch between
        if (mAdvertisementActionCodeTS.getChildCount() != 2) {
            // Removes any children from the layout first, because a ViewSwitcher accepts no more
            // than two and setFactory adds two of its own.
            mAdvertisementActionCodeTS.removeAllViews();
            mAdvertisementActionCodeTS.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {

                    // With a null parent the attach flag has no effect, and the inflated view is
                    // returned for the switcher to add.
                    return LayoutInflater.from(AdvertisementView.this.getContext()).inflate(R.layout.view_action_code_text_view, null, true);

                }
            });
        }


        // New text slides in from the left while the old text slides out to the right.
        Animation inAnim = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_in_left);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_out_right);

        mAdvertisementActionCodeTS.setInAnimation(inAnim);
        mAdvertisementActionCodeTS.setOutAnimation(outAnim);


        // setCurrentText changes the visible child without animation, so resetting to the prompt
        // does not slide.
        mAdvertisementActionCodeTS.setCurrentText(getResources().getString(R.string.view_action_code));
    }

    @Override
    public void hideLocation(@Nullable Location location) {
        // Only a null location hides the link; a non-null one leaves its visibility unchanged.
        if (location == null)
            mAdvertisementLocationTv.setVisibility(GONE);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);

    }

    @Override
    public void setTagline(String tagline) {
        mTagline.setText(tagline);
    }

    @Override
    public void setDescription(String description) {
        mDescription.setText(description);

    }

    @Override
    public void setImage(String imgUrl) {
        // Passes the URL and the target ImageView to MyPicasso.
        MyPicasso.with(getContext()).load(imgUrl, mImage);
    }

    @Override
    public void setBannerText(String text) {
        mBannerTV.setText(text);
        // INVISIBLE rather than GONE keeps the banner's space in the layout when there is no text.
        mBannerTV.setVisibility(text == null ? INVISIBLE : VISIBLE);
    }

    @Override
    public void showAdvertisementCode(String code) {
        // setText animates the change to the code with the animations installed by
        // setupActionCodeView.
        mAdvertisementActionCodeTS.setText(code);
    }

    @OnClick(R.id.view_advertisement_actioncode_ts)
    public void onViewAdvertisementCodeClicked() {
        getPresenter().onViewAdvertisementCodeClicked();

        // After the first reveal the switcher stops taking taps; the presenter also ignores any
        // repeats.
        mAdvertisementActionCodeTS.setClickable(false);
    }

    @OnClick(R.id.view_advertisement_location_tv)
    public void onViewLocationClicked() {
        getPresenter().onViewAdvertisementLocationClicked();
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshOverLay.setVisibility(VISIBLE);
        // The overlay appears at once, while the spinner is started from a Runnable posted to the
        // view's message queue, so it runs after the current pass.
        post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void setRefreshingDone() {
        // Stops the spinner and hides the overlay straight away, without posting.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshOverLay.setVisibility(GONE);
    }
}
