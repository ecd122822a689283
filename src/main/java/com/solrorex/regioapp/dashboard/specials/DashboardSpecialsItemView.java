/*
 * One tile in the specials grid. It is an adapter-managed layout whose image and text views are
 * injected by the generated binder. The item presenter then writes to them through the container
 * interface.
 */
package com.solrorex.regioapp.dashboard.specials;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

public class DashboardSpecialsItemView extends AdapterRelativeLayoutContainer<DashboardSpecialsItemPresenter, ActivityComponent> implements DashboardSpecialsItemContainer {

    /**
     * Filled by the generated binder; null before binding and after unbind, so the setters below
     * only work while the tile is bound.
     */
    @Bind(R.id.view_dashboard_specials_item_iv) protected ImageView mImageView;
    @Bind(R.id.view_dashboard_specials_item_tv) protected TextView mTitleTV;

    public DashboardSpecialsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardSpecialsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registers the listener on the whole tile rather than on a child view, so a tap anywhere on
     * it reaches the presenter.
     */
    @Override public void setClickListener(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    @Override public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    /**
     * Hands the URL and target view to MyPicasso with this view's context.
     */
    @Override public void setImage(String source) {
        MyPicasso.with(getContext()).load(source, mImageView);
    }
}
