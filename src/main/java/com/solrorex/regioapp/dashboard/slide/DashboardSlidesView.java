/*
 * Shows the dashboard slides as swipeable pages with a line indicator. The adapter builds each
 * page from the shared mSlides list and gives it a new page presenter that holds the presenter's
 * Triad. The current page index is saved into the presenter on detach and restored the next time
 * slides are set.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Slide;
import com.nhaarman.triad.LinearLayoutContainer;
import com.viewpagerindicator.LinePageIndicator;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DashboardSlidesView extends LinearLayoutContainer<DashboardSlidesPresenter, ActivityComponent>
        implements DashboardSlidesContainer {

    @Bind(R.id.view_dashboard_slides_pager)
    protected DynamicViewPager mPager;

    @Bind(R.id.view_dashboard_slides_indicator)
    protected LinePageIndicator mIndicator;

    private PagerAdapter mAdapter;

    /**
     * Empty until setSlides runs, so the adapter reports zero pages at first.
     */
    private List<Slide> mSlides = Collections.emptyList();

    public DashboardSlidesView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DashboardSlidesView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttrs) {
        super(context, attributeSet, defStyleAttrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The adapter goes onto the pager before the indicator is linked, since the indicator
        // works from the pager's adapter.
        mAdapter = new MyPagerAdapter();
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
    }

    @Override
    public void setSlides(@NonNull List<Slide> slides) {
        mSlides = slides;
        // The pager must learn the new count before setCurrentItem, which clamps the index to that
        // count. A saved index of 4 with only three slides lands on page 2, and with no slides
        // nothing moves.
        mAdapter.notifyDataSetChanged();

        final Integer itemPosition = getPresenter().getItemPosition();
        if (itemPosition != null) {
            mPager.setCurrentItem(itemPosition);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Saving here lets a recreated view return to the same page through setSlides.
        getPresenter().setItemPosition(mPager.getCurrentItem());
    }

    @Override
    @NotNull
    public Context context() {
        return getContext();
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mSlides.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null slide yields no page view and returns null, so isViewFromObject matches no
            // child for that position.
            View slidePage = null;
            if (mSlides.get(position) != null) {
                slidePage = LayoutInflater.from(getContext()).inflate(R.layout.view_dashboard_location_page, container, false);
                // The page layout's root must be a DashboardSlidePageView, or this cast fails.
                DashboardSlidePageView dashboardSlidePageView = (DashboardSlidePageView) slidePage;
                // Each instantiation creates a new presenter, so a page recreated after being
                // destroyed starts fresh from its slide.
                dashboardSlidePageView.setPresenter(new DashboardSlidePagePresenter(mSlides.get(position), getPresenter().getTriad()));

                container.addView(slidePage);
                // Each new page is passed to the pager's measureCurrentView only after it has been
                // added to the container.
                mPager.measureCurrentView(slidePage);
            }
            return slidePage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so removing it undoes the
            // addView made there.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, matching what instantiateItem returns.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets an empty title.
            return "";
        }
    }


}
