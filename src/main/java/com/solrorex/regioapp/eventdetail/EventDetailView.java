/*
 * Shows one event's detail screen: a toolbar, a start-edge navigation drawer, a swipeable image
 * pager with a page indicator, title, subtitle and description text, and three sections of
 * information rows for sharing, contact and info. The view only renders. Its presenter pushes data
 * in through the EventDetailContainer methods, and toolbar icon clicks go back through
 * getPresenter(). Images live in mImages, which the inner adapter reads on demand, so a new list
 * only shows after the notify calls in setImages. Each section has a parent layout for hiding it
 * whole and an inner layout that rows are appended to.
 */
package com.solrorex.regioapp.eventdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.solrorex.regioapp.drawer.DrawerView;
import com.solrorex.regioapp.model.Image;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.solrorex.regioapp.view.InformationRowView;
import com.nhaarman.triad.RelativeLayoutContainer;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EventDetailView extends RelativeLayoutContainer<EventDetailPresenter, ActivityComponent> implements EventDetailContainer {

    @Bind(R.id.view_toolbar)
    protected ToolbarView mToolbar;

    @Bind(R.id.view_eventdetail_drawerlayout)
    protected DrawerLayout mDrawerLayout;
    @Bind(R.id.view_eventdetail_drawerview)
    protected DrawerView mDrawerView;

    @Bind(R.id.view_eventdetail_viewpagerindicator)
    protected PageIndicator mPageIndicator;
    @Bind(R.id.view_eventdetail_viewpager)
    protected ViewPager mViewPager;

    @Bind(R.id.view_eventdetail_descriptiontv)
    protected TextView mDescriptionTV;

    @Bind(R.id.view_locationslist_eventdetail_titletv)
    protected TextView mTitle;
    @Bind(R.id.view_locationslist_eventdetail_subtitletv)
    protected TextView mSubtitle;

    @Bind(R.id.view_eventdetail_sharel)
    protected LinearLayout mShare;
    @Bind(R.id.view_eventdetail_sharel_parent)
    protected LinearLayout mShareParent;

    @Bind(R.id.view_eventdetail_contactl)
    protected LinearLayout mContact;
    @Bind(R.id.view_eventdetail_contactl_parent)
    protected LinearLayout mContactParent;
    @Bind(R.id.view_eventdetail_infol)
    protected LinearLayout mInfo;
    @Bind(R.id.view_eventdetail_infol_parent)
    protected LinearLayout mInfoParent;

    /**
     * Null until setImages is first called, and the adapter reports zero pages until then.
     */
    @Nullable
    private List<Image> mImages;

    /**
     * One adapter instance serves for the view's lifetime. It is attached to the pager once in
     * onFinishInflate and afterwards only told to refresh.
     */
    @NonNull
    private final ImagePagerAdapter mImagePagerAdapter = new ImagePagerAdapter();

    public EventDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview isInEditMode() is true, so no listener or adapter is wired
        // and the preview renders without a presenter.
        if (!isInEditMode()) {
            mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
                @Override
                public void onToolbarIconClicked() {
                    getPresenter().onToolbarIconClicked();
                }

                @Override
                public void onNotificationIconClicked() {

                }
            });

            // The pager needs its adapter before the indicator is attached, because setViewPager
            // reads the pager's adapter.
            mViewPager.setAdapter(mImagePagerAdapter);
            mPageIndicator.setViewPager(mViewPager);
        }
    }

    @Override
    public void setTitle(@Nullable String title) {
        // The same title is shown both in the toolbar and in the body heading.
        mToolbar.setTitle(title);
        mTitle.setText(title);
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        mSubtitle.setText(subtitle);
    }

    @Override
    public void setDescription(@Nullable String description) {
        mDescriptionTV.setText(description);
    }

    @Override
    public void setImages(@NonNull List<Image> images) {
        // The caller's list is kept by reference and read lazily by the adapter, so later changes
        // to it appear only after another notify.
        mImages = images;
        mImagePagerAdapter.notifyDataSetChanged();
        // The indicator keeps its own page count, so it is refreshed after the adapter. With three
        // images, both then report three pages.
        mPageIndicator.notifyDataSetChanged();
    }

    @Override
    public void addShareOptions(ArrayList<InformationRowPresenter> options) {
        // An empty list hides the whole share section. The loop below then does nothing, so no
        // rows are added.
        if(options.isEmpty()) {
            hideShare();
        }

        // Rows are appended, never replaced: two calls with two options each leave four rows.
        for(InformationRowPresenter option : options) {
            // Inflating with mShare as parent but without attaching gives the row LinearLayout
            // params. It is added explicitly once its presenter is set.
            final InformationRowView infoView = (InformationRowView) LayoutInflater.from(
                    getContext()).inflate(R.layout.view_information_row, mShare, false);
            infoView.setPresenter(option);
            mShare.addView(infoView);
        }
    }

    @Override
    public void addContactOptions(ArrayList<InformationRowPresenter> options) {
        // Here an empty list just adds nothing. The contact section stays visible unless
        // hideContact is called.
        for(InformationRowPresenter option : options) {
            final InformationRowView infoView = (InformationRowView) LayoutInflater.from(
                    getContext()).inflate(R.layout.view_information_row, mContact, false);
            infoView.setPresenter(option);
            mContact.addView(infoView);
        }
    }

    @Override
    public void addInfoOptions(ArrayList<InformationRowPresenter> options) {
        // Same pattern as contact: rows are appended in list order, and the section is hidden only
        // through hideInfo.
        for(InformationRowPresenter option : options) {
            final InformationRowView infoView = (InformationRowView) LayoutInflater.from(
                    getContext()).inflate(R.layout.view_information_row, mInfo, false);
            infoView.setPresenter(option);
            mInfo.addView(infoView);
        }
    }

    @Override
    public void hideInfo() {
        // GONE takes the parent and all rows inside it out of layout, so no empty space remains.
        mInfoParent.setVisibility(GONE);
    }

    @Override
    public void hideContact() {
        mContactParent.setVisibility(GONE);
    }

    @Override
    public void hideShare() {
        mShareParent.setVisibility(GONE);
    }

    @Override
    public void setOpeningTimeTexts(@NonNull List<String> openingTimes) {

    }

    @Override
    public void openDrawer() {
        // Works as a toggle on the start-side drawer: a second call closes what the first one
        // opened.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Pages are plain ImageViews. The view itself is the key returned from instantiateItem, which
     * is why isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This is reached only when getCount is above zero, which needs mImages set. The
            // assert itself is checked only when assertions are enabled.
            assert mImages != null;
            final ImageView imageView = (ImageView) LayoutInflater
                    .from(EventDetailView.this.getContext())
                    .inflate(R.layout.view_eventdetail_image, container, false);

            // The URL of the image at the same index is passed with the new view to MyPicasso, so
            // page 0 shows the first image.
            MyPicasso.with(EventDetailView.this.getContext())
                    .load(mImages.get(position).getUrl(), imageView);

            // The pager does not add pages itself. The adapter must attach the view here and
            // detach it in destroyItem.
            container.addView(imageView);
            return imageView;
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
            // Zero while no list is set, for example before setImages, so the pager shows no
            // pages.
            return mImages == null ? 0 : mImages.size();
        }
    }
}
