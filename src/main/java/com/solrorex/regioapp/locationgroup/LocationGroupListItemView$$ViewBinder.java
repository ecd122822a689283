/*
 * Binds the image and text views of a location group list item card onto its fields, and clears
 * those fields again on unbind.
 */
package com.solrorex.regioapp.locationgroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class LocationGroupListItemView$$ViewBinder<T extends com.solrorex.regioapp.locationgroup.LocationGroupListItemView>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
		View view;
		// findRequiredView fails with the given field description if the id is absent from source,
		// so a layout without either view fails at bind time.
		view = finder.findRequiredView(source,
				R.id.view_locationgroup_locationgrouplistitem_imageview,
				"field 'mImageView'");
		target.mImageView = finder.castView(view,
				R.id.view_locationgroup_locationgrouplistitem_imageview,
				"field 'mImageView'");
		view = finder.findRequiredView(source,
				R.id.view_locationgroup_locationgrouplistitem_textview,
				"field 'mTextView'");
		target.mTextView = finder.castView(view,
				R.id.view_locationgroup_locationgrouplistitem_textview,
				"field 'mTextView'");
	}

	@Override
	public void unbind(final T target) {
		// Nulling the fields releases the references to the child views after unbind.
		target.mImageView = null;
		target.mTextView = null;
	}

}
