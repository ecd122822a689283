/*
 * Serializable Gson holder for one tag: its text, a followable flag and two int ranking values.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable {
    @SerializedName("id")
    private int mId;

    @SerializedName("text")
    private String mText;

    /**
     * Primitive boolean, so a missing is_followable reads as false.
     */
    @SerializedName("is_followable")
    private boolean mIsFollowable;

    @SerializedName("relevance")
    private int mRelevance;

    /**
     * Int fields default to 0 when their key is absent, which callers cannot tell apart from a
     * real 0.
     */
    @SerializedName("suggested_rank")
    private int mSuggestedRank;

    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public int getSuggestedRank() {
        return mSuggestedRank;
    }

    public boolean isFollowable() {
        return mIsFollowable;
    }

    public int getRelevance() {
        return mRelevance;
    }
}
