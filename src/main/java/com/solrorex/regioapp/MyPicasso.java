/*
 * Defers loading an image into a view until its next pre-draw pass, when the view has been laid
 * out, so its pixel width and height can be appended to the url as a size request. A null or empty
 * url shows a fallback image and loads nothing.
 */
package com.solrorex.regioapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Waits with loading until pre draw is called, so the view's dimensions are known
 * and can be put into the sized image url.
 */
public class MyPicasso {

    @NonNull
    private final Context mContext;

    public MyPicasso(@NonNull Context context) {
        // The application context is kept so pending loads do not hold on to a short-lived
        // activity context.
        mContext = context.getApplicationContext();
    }

    public void load(@Nullable final String url, @NonNull final ImageView imageView) {
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the load runs on one pass only, not on every later draw.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                if (url == null || url.isEmpty()) {
                    imageView.setImageResource(R.drawable.img_unavailable);
                } else {
                    // For url "a" and a view 300 wide and 200 high this gives "a?size=C300X200".
                    String sizedUrl = url + "?size=C" + imageView.getWidth() + "X" + imageView.getHeight();
                    Picasso.with(mContext).load(sizedUrl).fit().centerCrop().error(R.drawable.img_unavailable).placeholder(R.color.secondarycolor_light).noFade().into(imageView);
                }

                // Returning false cancels the current drawing pass.
                return false;
            }
        });
    }

    public static MyPicasso with(@NonNull Context context) {
        return new MyPicasso(context);
    }


}
