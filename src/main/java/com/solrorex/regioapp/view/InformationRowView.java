/*
 * Row view with a title, a value and an arrow icon, driven by InformationRowPresenter through the
 * container methods. Taps anywhere on the row go to the presenter's onClick, and the title or
 * value text is hidden when it is null or empty. The generated binder fills its fields.
 */
package com.solrorex.regioapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

import org.jetbrains.annotations.Nullable;

public class InformationRowView extends AdapterRelativeLayoutContainer<InformationRowPresenter, ActivityComponent> implements InformationRowContainer {

    @Bind(R.id.information_row_titletv)
    protected TextView mTitle;

    @Bind(R.id.information_row_valuetv)
    protected TextView mValue;

    @Bind(R.id.information_row_arrowiv)
    protected ImageView mArrow;

    public InformationRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InformationRowView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Set on the whole row; setOnClickListener makes the row clickable, so
        // shouldBeClickable(false) from the presenter is what turns taps off again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onClick((InformationRowView) v);
            }
        });
    }

    @Override
    public void setTitle(@Nullable String title) {
        mTitle.setText(title);
        // GONE for null or "" so the other text can take the space; e.g. title "Price" with an
        // empty value shows only the title.
        mTitle.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void setValue(@Nullable String value) {
        mValue.setText(value);
        mValue.setVisibility(value == null || value.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void showArrow() {
        mArrow.setVisibility(VISIBLE);
    }


    @Override
    public void hideArrow() {
        // Invisible instead of gone, so the row keeps its alignment
        mArrow.setVisibility(INVISIBLE);
    }

    @Override
    public void shouldBeClickable(boolean clickable) {
        setClickable(clickable);
    }

    @Override
    public void hide() {
        // GONE takes the whole row out of the layout, so it uses no space.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }
}
