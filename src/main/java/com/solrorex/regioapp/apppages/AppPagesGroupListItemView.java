/*
 * Shows one page in the list as a card with its image and title. Its two fields are bound once
 * inflation finishes. The list adapter then calls setInformationGroup each time the row is shown
 * or reused, replacing the previous image load and text.
 */
package com.solrorex.regioapp.apppages;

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
import com.solrorex.regioapp.model.AppPage;

public class AppPagesGroupListItemView extends CardView {

    @Bind(R.id.view_Informationgroup_item_imageview) protected ImageView mImageView;
    @Bind(R.id.view_Informationgroup_item_textview) protected TextView mTextView;

    public AppPagesGroupListItemView(Context context) {
        super(context);
    }

    public AppPagesGroupListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppPagesGroupListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, after the children exist, is what makes mImageView and mTextView non-null
        // for setInformationGroup.
        ButterKnife.bind(this);
    }

    public void setInformationGroup(@NonNull final AppPage appPage) {
        // The page must have a non-null image, or getImage().getUrl() throws before the title is
        // set.
        MyPicasso.with(getContext()).load(appPage.getImage().getUrl(), mImageView);
        mTextView.setText(appPage.getTitle());
    }
}
