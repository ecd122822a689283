/*
 * Sizes a ViewPager to one chosen page. measureCurrentView stores the page and asks for layout.
 * onMeasure then measures that page with unbounded height and fixes the pager to that height plus
 * its vertical padding. Until a page is given, the pager measures as a plain ViewPager.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link ViewPager} whose height follows the page given to {@link #measureCurrentView(View)}.
 */
public class DynamicViewPager extends ViewPager {

    @Nullable
    private View mCurrentView;

    public DynamicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentView != null) {
            // UNSPECIFIED lets the page report its full content height. For example, a 300px page
            // in a pager with 8px top and bottom padding gives an exact spec of 316px.
            mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = mCurrentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        // Without this, onMeasure would not run again for the new page.
        requestLayout();
    }
}
