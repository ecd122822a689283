/*
 * Connects OtherRegionsView to its inflated layout for ButterKnife. bind finds the toolbar, drawer
 * layout and drawer view by id and stores them in the view's fields, then puts a click listener on
 * each of the six region containers that forwards to the view method of the same name. unbind
 * clears only the three fields; the listeners stay on their views.
 */
package com.solrorex.regioapp.otherregions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class OtherRegionsView$$ViewBinder<T extends OtherRegionsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field or method when the id is missing from
    // the layout, and castView fails the same way on a wrong view type, so the layout and these
    // ids must stay in step.
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_otherregions_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_otherregions_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_otherregions_drawerview, "field 'mDrawerView'");
    target.mDrawerView = finder.castView(view, R.id.view_otherregions_drawerview, "field 'mDrawerView'");
    view = finder.findRequiredView(source, R.id.view_otherregions_ijsseldelta_container, "method 'onIJsseldeltaClicked'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap opens the store once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onIJsseldeltaClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_otherregions_salland_container, "method 'onSallandClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSallandClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_otherregions_vechtdal_container, "method 'onVechtdalClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onVechtdalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_otherregions_waterreijk_container, "method 'onWaterReijkClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onWaterReijkClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_otherregions_hanzesteden_container, "method 'onHanzestedenClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onHanzestedenClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_otherregions_twente_container, "method 'onTwenteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTwenteClicked();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mDrawerView = null;
  }
}
