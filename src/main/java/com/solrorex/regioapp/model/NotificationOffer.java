/*
 * Wraps an Offer for display as a notification, copying the offer's title and tagline into its own
 * fields when built. The id is 0 until setId assigns one.
 */
package com.solrorex.regioapp.model;

import java.io.Serializable;

public class NotificationOffer implements Serializable {
    private String mTitle;
    private String mText;
    private Offer mOffer;
    private int mId;

    /**
     * A null offer throws NullPointerException when its title is read.
     */
    public NotificationOffer(Offer offer) {
        mOffer = offer;
        mTitle = mOffer.getTitle();
        mText = mOffer.getTagline();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public Offer getOffer() {
        return mOffer;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }


}
