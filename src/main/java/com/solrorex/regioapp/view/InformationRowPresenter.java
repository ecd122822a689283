/*
 * Holds a row's title, value, arrow, clickability and hidden flags and mirrors them onto an
 * InformationRowView. Each setter stores the new state first and pushes it to the view only when
 * one is attached. onControlGained replays the stored state on attach, so changes made while
 * detached still appear. Rows start clickable and shown.
 */
package com.solrorex.regioapp.view;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Optional;

public class InformationRowPresenter extends BasePresenter<InformationRowContainer, ActivityComponent> {

    private String mTitle;
    private String mValue;
    private boolean mShowArrow;
    /**
     * Defaults to true, so rows are clickable unless setClickable(false) is called.
     */
    private boolean mIsClickable = true;
    private boolean mHidden;

    public InformationRowPresenter(String title, String value, boolean showArrow) {
        mTitle = title;
        mValue = value;
        mShowArrow = showArrow;
    }

    @Override
    protected void onControlGained(@NonNull final InformationRowContainer container, @NonNull ActivityComponent scope) {
        container.setTitle(mTitle);
        container.setValue(mValue);

        if (mShowArrow) {
            container.showArrow();
        } else {
            container.hideArrow();
        }

        container.shouldBeClickable(mIsClickable);

        if (mHidden) {
            container.hide();
        }
    }

    public void setClickable(final boolean isClickable) {
        mIsClickable = isClickable;

        // ifPresent runs the consumer only when a view is attached; the stored flag covers the
        // detached case.
        container().ifPresent(new Optional.Consumer<InformationRowContainer>() {
            @Override
            public void accept(@NonNull InformationRowContainer informationRowContainer) {
                informationRowContainer.shouldBeClickable(isClickable);
            }
        });
    }


    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isShowingArrow() {
        return mShowArrow;
    }

    /**
     * InformationRowView sends each row tap here; this version does nothing with it.
     */
    public void onClick(InformationRowView v) {
    }

    public void setTitle(String title) {
        mTitle = title;
        if (container().isPresent()) {
            container().get().setTitle(title);
        }
    }

    public void setValue(String value) {
        mValue = value;
        if (container().isPresent()) {
            container().get().setValue(value);
        }
    }

    public void showArrow(boolean show) {
        mShowArrow = show;
        if (container().isPresent()) {
            if (mShowArrow) {
                container().get().showArrow();
            } else {
                container().get().hideArrow();
            }
        }
    }

    /**
     * mHidden is updated even while detached so onControlGained can apply it later.
     */
    public void hide() {
        mHidden = true;
        if (container().isPresent()) {
            container().get().hide();
        }
    }

    public void show() {
        mHidden = false;
        if (container().isPresent()) {
            container().get().show();
        }
    }
}
