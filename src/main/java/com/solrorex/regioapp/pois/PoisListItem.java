/*
 * Card that shows one point of interest: title, description, type label and an icon chosen by
 * type. Its view fields are bound in onFinishInflate, so setPoi may only be called on an inflated
 * card.
 */
package com.solrorex.regioapp.pois;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Poi;

public class PoisListItem extends CardView {
    @Bind(R.id.view_pois_list_item_iv) protected ImageView mHeaderIV;
    @Bind(R.id.view_pois_list_item_type_iv) protected ImageView mIconIV;
    @Bind(R.id.view_pois_list_item_title_tv) protected TextView mTitleTV;
    @Bind(R.id.view_pois_list_item_subtitle_tv) protected TextView mSubTitleTV;
    @Bind(R.id.view_pois_list_item_description_tv) protected TextView mDescriptionTV;

    public PoisListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoisListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only once inflation has finished.
        ButterKnife.bind(this);
    }

    public void setPoi(Poi poi) {
        mTitleTV.setText(poi.getName());
        mDescriptionTV.setText(poi.getDescription());
        mSubTitleTV.setText(poi.getType().getLabel());

        //Load icon
        int drawableId = getResources()
                .getIdentifier(poi.getType().getIconclass().toLowerCase() + "_medium_white", "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no drawable of that name exists. For example, an iconclass
        // of "Cafe" looks up "cafe_medium_white", and if that is missing the question icon is
        // used.
        if (drawableId == 0) {
            drawableId = R.drawable.question_medium_white;
        }
        mIconIV.setImageDrawable(getResources().getDrawable(drawableId));
    }

    private void setImage(String imageUrl) {
        MyPicasso.with(getContext()).load(imageUrl, mHeaderIV);
    }

}
