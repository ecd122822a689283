/*
 * Layout whose first child is a header and second child a content area; tapping the header
 * animates the content open or shut. Expanding measures the content, then animates its height from
 * 0 to that value while fading alpha up to 1. Collapsing animates height and alpha back to 0 and
 * then marks the content GONE. The state is read from the content's visibility, so content that
 * starts out GONE starts collapsed.
 */
package com.solrorex.regioapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandableTitleView extends LinearLayout {

    private View mHeaderView;
    private View mContentHolder;

    public ExpandableTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Children are read by position and must be in header, content order; a missing child
        // comes back null.
        mHeaderView = getChildAt(0);
        mContentHolder = getChildAt(1);

        mHeaderView.setOnClickListener(new HeaderViewOnClickListener());
    }

    /**
     * Click listeners go to the header rather than the whole layout. Passing null restores the
     * built-in expand/collapse toggle, and any other listener replaces that toggle.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (listener == null) {
            mHeaderView.setOnClickListener(new HeaderViewOnClickListener());
        } else {
            mHeaderView.setOnClickListener(listener);
        }
    }

    private class HeaderViewOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (mContentHolder.getVisibility() == VISIBLE) {
                collapseContent();
            } else {
                expandContent();
            }

        }
    }

    private void expandContent() {
        final ViewGroup.LayoutParams layoutParams = mContentHolder.getLayoutParams();
        final ValueAnimator valueAnimator;
        final ObjectAnimator alphaAnimation;

        mContentHolder.setVisibility(VISIBLE);

        // Both specs are 0, meaning UNSPECIFIED, which yields the content's natural height; e.g.
        // 240 px tall content animates its height from 0 to 240.
        mContentHolder.measure(0, 0);
        valueAnimator = ValueAnimator.ofInt(0, mContentHolder.getMeasuredHeight());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the shared layout params and
                // reapplies them so the layout is redone.
                layoutParams.height = (Integer) animation.getAnimatedValue();
                mContentHolder.setLayoutParams(layoutParams);
            }
        });

        // Only the end value is given, so the fade starts from the current alpha, which is 0 after
        // a collapse.
        alphaAnimation = ObjectAnimator.ofFloat(mContentHolder, View.ALPHA, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(valueAnimator, alphaAnimation);
        set.start();
    }

    private void collapseContent() {
        final ViewGroup.LayoutParams layoutParams = mContentHolder.getLayoutParams();
        final ObjectAnimator alphaAnimation;
        final ValueAnimator valueAnimator;

        alphaAnimation = ObjectAnimator.ofFloat(mContentHolder, View.ALPHA, 0f);
        // Starts from the height measured in the last layout pass.
        valueAnimator = ValueAnimator.ofInt(mContentHolder.getMeasuredHeight(), 0);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                mContentHolder.setLayoutParams(layoutParams);
            }
        });

        // Start animations and set visibility afterwards
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimation, valueAnimator);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once both animators finish. GONE is what the header toggle checks, and
                // height 0 matches the start value of the next expand.
                mContentHolder.setVisibility(GONE);
                layoutParams.height = 0;
                mContentHolder.setLayoutParams(layoutParams);
            }
        });
        set.start();
    }

}
