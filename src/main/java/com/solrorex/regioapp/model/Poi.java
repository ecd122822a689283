/*
 * Gson model of a point of interest: name, description, and a nested type that holds a label and
 * an icon class.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Poi {
    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("type")
    private PoiType type;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public PoiType getType() {
        return type;
    }

    /**
     * Read from the nested "type" object. Being static, it can be created without an enclosing
     * Poi.
     */
    public static class PoiType {
        @SerializedName("label")
        private String label;

        @SerializedName("iconclass")
        private String iconclass;

        public String getLabel() {
            return label;
        }

        public String getIconclass() {
            return iconclass;
        }
    }
}
