/*
 * Displays a location's detail page: a swipeable image pager with a page indicator, the title and
 * description, and two sections of information rows. A toolbar icon toggles the navigation drawer.
 * onFinishInflate wires the toolbar and pager once the bound views exist, and the presenter then
 * calls the container methods to fill in text, images and rows. setImages and the inner
 * ImagePagerAdapter share mImages, which the adapter reads for its page count and image URLs.
 */
package com.solrorex.regioapp.locationdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Image;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.solrorex.regioapp.view.InformationRowView;
import com.nhaarman.triad.RelativeLayoutContainer;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LocationDetailView
        extends RelativeLayoutContainer<LocationDetailPresenter, ActivityComponent>
        implements LocationDetailContainer {

    /**
     * One adapter serves the view's whole lifetime. setImages changes its data by replacing
     * mImages and notifying, rather than creating a new adapter.
     */
    @NonNull private final ImagePagerAdapter mImagePagerAdapter = new ImagePagerAdapter();
    @Bind(R.id.view_locationdetail_viewpager) protected ViewPager mViewPager;
    @Bind(R.id.view_locationdetail_drawerlayout) protected DrawerLayout mDrawerLayout;
    @Bind(R.id.view_toolbar) protected ToolbarView mToolbar;
    @Bind(R.id.view_locationdetail_viewpagerindicator) protected PageIndicator mPageIndicator;
    @Bind(R.id.view_locationdetail_descriptiontv) protected TextView mDescriptionTV;
    @Bind(R.id.view_locationslist_locationrow_titletv) protected TextView mTitleTV;
    @Bind(R.id.contact_layout) protected LinearLayout mContactLayout;
    @Bind(R.id.share_layout) protected LinearLayout mShareLayout;
    @Bind(R.id.contact_layout_parent) protected LinearLayout mContactLayoutParent;
    @Bind(R.id.share_layout_parent) protected LinearLayout mShareLayoutParent;
    /**
     * Null until setImages runs; the adapter treats null as zero pages.
     */
    @Nullable private List<Image> mImages;

    public LocationDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            // We don't have ButterKnife bindings or all components here, so we need to gracefully
            // return in case of a rendering failure.
            return;
        }

        // The toolbar's main icon toggles the drawer anchored at the start edge: it closes the
        // drawer when open and opens it otherwise.
        mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
            @Override
            public void onToolbarIconClicked() {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }

            @Override
            public void onNotificationIconClicked() {
                // As this is the implementation of OnToolbarIconClickListener in the
                // LocationDetailView, onNotificationIconClicked is not a relevant event,
                // so this method does not have a body.
            }
        });

        // The adapter is attached before the indicator is linked, because the indicator reads its
        // page data from the pager's adapter.
        mViewPager.setAdapter(mImagePagerAdapter);
        mPageIndicator.setViewPager(mViewPager);
    }

    @Override
    public void addContactPresenters(@NonNull ArrayList<InformationRowPresenter> contactPresenters) {

        for (InformationRowPresenter presenter : contactPresenters) {
            // Inflating with attachToRoot false gives the row layout params from mContactLayout,
            // and addView then attaches it. Each call appends rows and leaves existing ones in
            // place.
            InformationRowView view = (InformationRowView) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_information_row, mContactLayout, false);
            view.setPresenter(presenter);
            mContactLayout.addView(view);
        }
    }

    @Override
    public void addSharePresenters(ArrayList<InformationRowPresenter> sharePresenters) {
        for (InformationRowPresenter presenter : sharePresenters) {
            // Works like addContactPresenters, but targets the share layout.
            InformationRowView view = (InformationRowView) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_information_row, mShareLayout, false);
            view.setPresenter(presenter);
            mShareLayout.addView(view);
        }
    }

    @Override
    public void hideShare() {
        // Hides the parent layout rather than the row layout itself, so everything inside that
        // parent disappears with it.
        mShareLayoutParent.setVisibility(View.GONE);
    }

    @Override
    public void hideContact() {
        mContactLayoutParent.setVisibility(GONE);
    }

    @Override
    public void setTitle(@Nullable String title) {
        mToolbar.setTitle(title);
        // The title goes to both the toolbar and the title TextView.
        mTitleTV.setText(title);
    }

    @Override
    public void setDescription(@Nullable String description) {
        mDescriptionTV.setText(description);
    }

    @Override
    public void setImages(@NonNull List<Image> images) {
        // Stores the list reference, then notifies the pager adapter and the indicator so that the
        // page count is read again.
        mImages = images;
        mImagePagerAdapter.notifyDataSetChanged();
        mPageIndicator.notifyDataSetChanged();
    }

    @Override
    public void setDescriptionLinkText(@Nullable String websiteLinkText) {
        // Writes to the same TextView as setDescription, so whichever of the two is called last
        // wins.
        mDescriptionTV.setText(websiteLinkText);
    }

    /**
     * The ViewPager Adapter responsible for showing an {@link ImageView} in each page.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are only requested while getCount is positive, and that requires mImages to be
            // set.
            assert mImages != null;
            ImageView view = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_locationdetail_image, container, false);
            // Each page is a fresh ImageView, inflated without attaching. MyPicasso loads the
            // image URL for that position into it before it is added to the pager container.
            MyPicasso.with(getContext()).load(mImages.get(position).getUrl(), view);
            container.addView(view);
            // The view itself is returned as the page key. That is why isViewFromObject compares
            // by identity and destroyItem can cast the key back to a View.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mImages == null ? 0 : mImages.size();
        }
    }
}
