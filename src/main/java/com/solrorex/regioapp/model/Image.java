/*
 * Image reference holding a URL and numeric id; the one-argument constructor sets only the URL, so
 * id stays 0 unless Gson fills it.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

    @SerializedName("url")
    private final String mUrl;

    @SerializedName("id")
    private int mId;

    public Image(String url) {
        mUrl = url;
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

}
