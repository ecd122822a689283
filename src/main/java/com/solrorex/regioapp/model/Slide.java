/*
 * Gson data holder for one slide, which can carry an Image, text, a link, an Event and a
 * SlideNode; typeid arrives as a string, so the TYPE_ constants are strings too and must be
 * compared with equals, not ==.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Slide {
    public static final String TYPE_SITE = "1";
    public static final String TYPE_EVENT = "2";
    public static final String TYPE_EXTERNAL = "3";
    public static final String TYPE_NEWS = "4";

    @SerializedName("id")
    private long id;

    @SerializedName("image")
    private Image image;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("url")
    private String url;

    @SerializedName("typeid")
    private String typeid;

    /**
     * order and rank stay strings as sent, so sorting by them compares text: "10" sorts before
     * "9".
     */
    @SerializedName("order")
    private String order;

    @SerializedName("link")
    private String link;

    @SerializedName("event")
    private Event event;

    @SerializedName("node")
    private SlideNode node;

    @SerializedName("rank")
    private String rank;

    /**
     * No-arg constructor used during parsing; every field keeps its default until Gson fills it
     * from matching keys.
     */
    public Slide() {

    }

    /**
     * Builds a slide locally from only a title and an image URL; id stays 0 and every other
     * reference field, typeid included, stays null.
     */
    public Slide(String title, String imageUrl) {
        this.title = title;
        this.image = new Image(imageUrl);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getOrder() {
        return order;
    }

    public String getLink() {
        return link;
    }

    public Event getEvent() {
        return event;
    }

    public SlideNode getNode() {
        return node;
    }

    public String getRank() {
        return rank;
    }
}
