/*
 * Card view that shows one favorite as an image and a title. After inflation it looks up its image
 * and title child views by id, but only outside the layout editor. setFavorite needs those views,
 * so it must be called on a row inflated from the layout. It hands the image URL to MyPicasso for
 * loading into the image view and sets the title text.
 */
package com.solrorex.regioapp.favorites;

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

public class FavoriteRow extends CardView {

    @Bind(R.id.view_favorites_favoriterow_imageview)
    protected ImageView mImageView;

    @Bind(R.id.view_favorites_favoriterow_titletv)
    protected TextView mTitleTV;

    public FavoriteRow(Context context) {
        super(context);
    }

    public FavoriteRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the editor the fields stay null, so setFavorite must not run there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    public void setFavorite(@NonNull Favorite favorite) {
        MyPicasso.with(getContext()).load(favorite.getImgUrl(), mImageView);
        mTitleTV.setText(favorite.getTitle());
    }

}
