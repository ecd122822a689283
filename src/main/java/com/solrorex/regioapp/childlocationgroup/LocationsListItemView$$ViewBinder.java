/*
 * Fills the five view fields of LocationsListItemView from views found by id in the source:
 * location image, category icon, title, description and the text that setLocation fills with the
 * distance. Each lookup requires the view to exist and casts it to the field's type; the quoted
 * field names end up in the error message when a lookup or cast fails.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class LocationsListItemView$$ViewBinder<T extends com.solrorex.regioapp.childlocationgroup.LocationsListItemView> implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.view_locationslist_locationrow_imageview, "field 'mImageView'");
		target.mImageView = finder.castView(view, R.id.view_locationslist_locationrow_imageview, "field 'mImageView'");
		view = (View) finder.findRequiredView(source, R.id.view_locationslist_locationrow_categorie_imageview, "field 'mCategorieImageView'");
		target.mCategorieImageView = finder.castView(view, R.id.view_locationslist_locationrow_categorie_imageview, "field 'mCategorieImageView'");
		view = (View) finder.findRequiredView(source, R.id.view_locationslist_locationrow_titletv, "field 'mTitleTV'");
		target.mTitleTV = finder.castView(view, R.id.view_locationslist_locationrow_titletv, "field 'mTitleTV'");
		view = (View) finder.findRequiredView(source, R.id.view_locationslist_locationrow_descriptiontv, "field 'mDescriptionTV'");
		target.mDescriptionTV = finder.castView(view, R.id.view_locationslist_locationrow_descriptiontv, "field 'mDescriptionTV'");
		view = (View) finder.findRequiredView(source, R.id.view_locationslist_locationrow_timetv, "field 'mLocationTV'");
		target.mLocationTV = finder.castView(view, R.id.view_locationslist_locationrow_timetv, "field 'mLocationTV'");
	}

	/**
	 * Clears the same five fields so the card no longer holds references to the views it was bound
	 * to.
	 */
	@Override public void unbind(T target) {
		target.mImageView = null;
		target.mCategorieImageView = null;
		target.mTitleTV = null;
		target.mDescriptionTV = null;
		target.mLocationTV = null;
	}
}
