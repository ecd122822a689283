/*
 * One row of the route group list: once inflated it binds its image and title views, and
 * setRouteGroup fills them from a RouteGroup, the title as text and the image loaded from the
 * group's URL.
 */
package com.solrorex.regioapp.routes.network;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.RouteGroup;

public class RoutesItemView extends RelativeLayout
{
    /**
     * Protected rather than private so the binder in this package can assign it directly.
     */
    @Bind(R.id.view_routes_list_item_iv)
    protected ImageView mImageView;

    @Bind(R.id.view_routes_list_item_title_tv)
    protected TextView mTitleTV;

    public RoutesItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoutesItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding happens here and not in the constructors because the child views exist only once
        // inflation has finished.
        ButterKnife.bind(this);
    }

    public void setRouteGroup(RouteGroup routeGroup)
    {
        mTitleTV.setText(routeGroup.getTitle());
        setImage(routeGroup.getImgUrl());
    }

    public void setImage(String imgUrl)
    {
        MyPicasso.with(getContext()).load(imgUrl, mImageView);
    }
}
