/*
 * Immutable value for one favorites row: a title, a description, an image URL and whether it came
 * from an event or a location. The presenter builds one per event or location so that both kinds
 * can sit in a single list. Only the type must be non-null.
 */
package com.solrorex.regioapp.favorites;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Event or Location model for the Favorites screen.
 */
public class Favorite {

    @SuppressWarnings("unused")
    public enum Type {
        EVENT,
        LOCATION;
    }

    @Nullable
    private final String mTitle;

    @Nullable
    private final String mDescription;

    @Nullable
    private final String mImgUrl;

    /**
     * Records which source list the entry came from; the row view shows only the title and image.
     */
    @NonNull
    private final Type mType;

    public Favorite(@Nullable String title, @Nullable String description, @Nullable String imgUrl, @NonNull Type type) {
        this.mTitle = title;
        this.mDescription = description;
        this.mImgUrl = imgUrl;
        this.mType = type;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getDescription() {
        return mDescription;
    }

    @Nullable
    public String getImgUrl() {
        return mImgUrl;
    }

    @NonNull
    public Type getType() {
        return mType;
    }

}
