/*
 * A card that shows one location group as an image and a name. Its two child views are bound once
 * after inflation, then filled for each group by setLocationGroup.
 */
package com.solrorex.regioapp.locationgroup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.LocationGroup;

public class LocationGroupListItemView extends CardView {

	@Bind(R.id.view_locationgroup_locationgrouplistitem_imageview) protected ImageView mImageView;

	@Bind(R.id.view_locationgroup_locationgrouplistitem_textview) protected TextView mTextView;

	public LocationGroupListItemView(final Context context) {
		super(context);
	}

	public LocationGroupListItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LocationGroupListItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		// Binding must happen here, not in a constructor, because the child views exist only after
		// inflation; calling setLocationGroup earlier would hit null fields.
		ButterKnife.bind(this);
	}

	public void setLocationGroup(@NonNull final LocationGroup locationGroup) {
		// The image is requested through MyPicasso from the group's image URL and targets
		// mImageView.
		MyPicasso.with(getContext()).load(locationGroup.getImgUrl(), mImageView);

		mTextView.setText(locationGroup.getName());
	}

}
