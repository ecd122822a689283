/*
 * Gson model of an app page: id, title, image and content source. Each field is read from the JSON
 * key of the same name, except contentSrc, which comes from content_src. Values are read-only
 * through getters.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class AppPage {
    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private Image image;

    @SerializedName("content_src")
    private String contentSrc;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Image getImage() {
        return image;
    }

    public String getContentSrc() {
        return contentSrc;
    }
}
