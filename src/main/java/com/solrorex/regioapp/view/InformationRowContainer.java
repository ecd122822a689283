/*
 * What InformationRowPresenter can do to a row view: set title and value, and toggle the arrow,
 * clickability and the row's own visibility.
 */
package com.solrorex.regioapp.view;

import com.nhaarman.triad.Container;

import org.jetbrains.annotations.Nullable;

public interface InformationRowContainer extends Container {

    void setTitle(@Nullable String title);

    void setValue(@Nullable String value);

    void showArrow();

    void hideArrow();

    void shouldBeClickable(boolean clickable);

    void hide();

    void show();
}
