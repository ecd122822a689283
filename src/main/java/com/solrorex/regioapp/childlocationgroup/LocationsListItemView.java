/*
 * Shows one location as a card with its image, name, description, distance from a given point and
 * a white category icon for its group. The view fields are bound only after inflation and outside
 * the layout editor, so both setters need an inflated card. setLocation loads the image, sets the
 * texts and hides the distance line when no usable coordinates are given. setLocationGroup looks
 * up a drawable by a name built from the group's icon string, falling back to a default icon.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.LocationGroup;

public class LocationsListItemView extends CardView {

    @Bind(R.id.view_locationslist_locationrow_categorie_imageview)
    protected ImageView mCategorieImageView;

    @Bind(R.id.view_locationslist_locationrow_imageview)
    protected ImageView mImageView;

    @Bind(R.id.view_locationslist_locationrow_titletv)
    protected TextView mTitleTV;

    @Bind(R.id.view_locationslist_locationrow_descriptiontv)
    protected TextView mDescriptionTV;

    @Bind(R.id.view_locationslist_locationrow_timetv)
    protected TextView mLocationTV;

    private LocationGroup mLocationGroup;


    public LocationsListItemView(Context context) {
        super(context);
    }

    public LocationsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationsListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    public void setLocation(@NonNull Location location, double latitude, double longitude) {
        MyPicasso.with(getContext()).load(location.getImgUrl(), mImageView);

        mTitleTV.setText(location.getName());
        mDescriptionTV.setText(location.getDescription());

        String distance = calculateDistance(location, latitude, longitude);
        mLocationTV.setText(distance);
        // calculateDistance returns null when there is no usable position; GONE then lets the line
        // take no space in the card.
        mLocationTV.setVisibility(distance == null ? View.GONE : View.VISIBLE);
    }

    public void setLocationGroup(@NonNull LocationGroup locationGroup) {
        // For example an icon string "Park" gives the resource name "park_medium_white";
        // lower-casing matches Android's lower-case resource names.
        String filename = locationGroup.getAppIconString().toLowerCase() + "_medium_white";
        int resourceId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());

        // getIdentifier returns 0 when no drawable has that name, so the default icon is used
        // instead.
        if (resourceId == 0) {
            resourceId = getContext().getResources().getIdentifier("question_medium_white", "drawable", getContext().getPackageName());
        }

        Drawable myIcon;
        // The overload that takes a theme exists only from Lollipop on; older versions use the one
        // without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myIcon = getResources().getDrawable(resourceId, getContext().getTheme());
        } else {
            myIcon = getResources().getDrawable(resourceId);
        }

        if (myIcon != null) {
            myIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            mCategorieImageView.setImageDrawable(myIcon);
        }
    }

    @Nullable
    private String calculateDistance(@NonNull Location location, double latitude, double longitude) {
        String distance;

        // A latitude within 0.001 of zero counts as no position, so an unset 0.0 gives null;
        // longitude is not checked.
        if (latitude > 0.001 || latitude < -0.001) {
            // distanceBetween writes the distance into index 0 and the start and end bearings into
            // indexes 1 and 2 when the array is this long.
            float result[] = new float[3];
            android.location.Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), result);
            // The distance comes in meters, so 1523.4 m becomes "1.5234 km", with every decimal
            // the float prints.
            distance = (result[0] / 1000) + " km";
        } else {
            distance = null;
        }

        return distance;
    }
}
