/*
 * Place parsed by Gson with contact details, coordinates, review score, rank, gallery, tags and
 * opening hours. The HTML description is turned into plain text when read. The list getters never
 * return null: a missing list becomes an empty one, and a present list is handed out as a
 * read-only view. Favorite state, website and address can be changed after parsing.
 */
package com.solrorex.regioapp.model;

import android.text.Html;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Location implements Serializable {

    @SerializedName("id")
    private long mId;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("website")
    private String mWebsite;

    @SerializedName("img")
    private String mImgUrl;

    @SerializedName("name")
    private String mName;

    /**
     * Read from the content_html key, so it holds markup until getDescription converts it.
     */
    @SerializedName("content_html")
    private String mDescription;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("zipcode")
    private String mZipcode;

    @SerializedName("city")
    private String mCity;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("facebookurl")
    private String mFacebookUrl;

    @SerializedName("video")
    private String mVideoUrl;

    /**
     * Absent key leaves 0.0, the same as a zero score.
     */
    @SerializedName("review_score")
    private double mReviewScore;

    @SerializedName("lat")
    private double mLatitude;

    /**
     * The JSON key is "long", not "lng".
     */
    @SerializedName("long")
    private double mLongitude;

    /**
     * Filled from the "rank" key.
     */
    @SerializedName("rank")
    private int mTempRank;

    @SerializedName("gallery")
    private List<Image> mImages;

    @SerializedName("tags")
    private List<Tag> mTags;

    @SerializedName("openingHours")
    private List<OpeningHours> mOpeningHoursList;

    /**
     * Has no serialized key; set through setIsFavorite.
     */
    private boolean mIsFavorite;

    public Location() {

    }

    /**
     * Builds a placeholder that has only a name; images start as an empty list and the other lists
     * stay null, which their getters turn into empty lists.
     */
    public Location(String name) {
        mName = name;
        mImages = Collections.emptyList();
    }

    public long getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        // Converts the stored HTML to plain text with Android's Html parser on every call.
        return Html.fromHtml(mDescription).toString();
    }

    public String getAddress() {
        return mAddress;
    }

    public String getZipcode() {
        return mZipcode;
    }

    public String getCity() {
        return mCity;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getFacebookUrl() {
        return mFacebookUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public double getReviewScore() {
        return mReviewScore;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getTempRank() {
        return mTempRank;
    }

    public List<Tag> getTags() {
        // Read-only view of the parsed list: add or remove throws UnsupportedOperationException,
        // and a missing tags key yields an empty list.
        return mTags == null ? Collections.<Tag>emptyList() : Collections.unmodifiableList(mTags);
    }

    public List<OpeningHours> getOpeningHoursList() {
        // Same null and read-only handling as getTags.
        return mOpeningHoursList == null ? Collections.<OpeningHours>emptyList() : Collections.unmodifiableList(mOpeningHoursList);
    }

    public List<Image> getImages() {
        // Same handling; a Location built with the name-only constructor returns an empty list
        // here.
        return mImages == null ? Collections.<Image>emptyList() : Collections.unmodifiableList(mImages);
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

}
