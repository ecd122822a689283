/*
 * Binds EventRow's image, title, description and time fields to views by id for ButterKnife,
 * raising an error that names the field when an id is missing, and sets the fields back to null on
 * unbind. EventRow calls bind from onFinishInflate, so the fields are usable only after inflation
 * completes.
 */
package com.solrorex.regioapp.calendar;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class EventRow$$ViewBinder<T extends EventRow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_calendar_eventrow_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_calendar_eventrow_imageview, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_calendar_eventrow_titletv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_calendar_eventrow_titletv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.view_calendar_eventrow_descriptiontv, "field 'mDescriptionTV'");
    target.mDescriptionTV = finder.castView(view, R.id.view_calendar_eventrow_descriptiontv, "field 'mDescriptionTV'");
    view = finder.findRequiredView(source, R.id.view_calendar_eventrow_timetv, "field 'mTimeTV'");
    target.mTimeTV = finder.castView(view, R.id.view_calendar_eventrow_timetv, "field 'mTimeTV'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTV = null;
    target.mDescriptionTV = null;
    target.mTimeTV = null;
  }
}
