/*
 * Gson holder for a node a slide refers to; the id is a long while parentid stays a string, so
 * matching a parent against another node's id needs a conversion.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class SlideNode {
    @SerializedName("id")
    private long id;
    @SerializedName("parentid")
    private String parentid;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public long getId() {
        return id;
    }

    public String getParentid() {
        return parentid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
