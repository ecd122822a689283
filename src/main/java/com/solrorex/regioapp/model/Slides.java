/*
 * Wrapper for a JSON slides array; the list has no initial value, so it is null when the key is
 * absent.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Slides {
    @SerializedName("slides")
    public List<Slide> slides;
}
