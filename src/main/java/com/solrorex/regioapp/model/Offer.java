/*
 * Offer parsed by Gson with location and hotspot links, images, text, a code and validity fields
 * kept as raw strings. openedDate is local state with no JSON key: empty means not opened, and any
 * other value must be a date-time string that Joda's LocalDateTime.parse accepts. isOpened checks
 * for that value, and shouldBeReminded compares it with the current local time. The full
 * constructor rebuilds an offer together with its opened state.
 */
package com.solrorex.regioapp.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;

import java.io.Serializable;

public class Offer implements Serializable {
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "lang")
    private String language;

    /**
     * A boxed Long, so a missing locationid stays null.
     */
    @SerializedName(value = "locationid")
    private Long locationId;

    @SerializedName(value = "hotspotid")
    private String hotspotId;

    @SerializedName(value = "image")
    private String imageUrl;

    @SerializedName(value = "bannerimage")
    private String bannerImageUrl;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "tagline")
    private String tagline;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "code")
    private String code;

    /**
     * Validity fields stay as unparsed strings; nothing in this class reads them as dates.
     */
    @SerializedName(value = "valid_from")
    private String validFrom;

    @SerializedName(value = "valid_till")
    private String validTill;

    @SerializedName(value = "from_stamp")
    private String fromStamp;

    @SerializedName(value = "till_stamp")
    private String tillSamp;

    /**
     * The initializer runs when Gson uses the no-argument constructor, so freshly parsed offers
     * start as not opened.
     */
    @NonNull
    private String openedDate = "";

    public Offer() {
    }

    /**
     * Rebuilds every field, including the opened state; pass "" as openedDate for an offer that
     * has not been opened.
     */
    public Offer(
            String id,
            String language,
            Long locationId,
            String hotspotId,
            String image,
            String bannerImage,
            String title,
            String tagline,
            String description,
            String code,
            String validFrom,
            String validTill,
            String fromStamp,
            String tillSamp,
            @NonNull String openedDate

    ) {
        this.id = id;
        this.language = language;
        this.locationId = locationId;
        this.hotspotId = hotspotId;
        this.imageUrl = image;
        this.bannerImageUrl = bannerImage;
        this.title = title;
        this.tagline = tagline;
        this.description = description;
        this.code = code;
        this.validFrom = validFrom;
        this.validTill = validTill;
        this.fromStamp = fromStamp;
        this.tillSamp = tillSamp;
        this.openedDate = openedDate;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public Long getLocationId() {
        return locationId;
    }

    public String getHotspotId() {
        return hotspotId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTagline() {
        return tagline;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getFromStamp() {
        return fromStamp;
    }

    public String getTillStamp() {
        return tillSamp;
    }

    public void setOpenedDate(@NonNull String openedDate) {
        this.openedDate = openedDate;
    }

    @NonNull
    public String getOpenedDate() {
        return openedDate;
    }

    public boolean isOpened() {
        // Any non-empty string counts as opened; the content is not checked here.
        return !openedDate.isEmpty();
    }

    public boolean shouldBeReminded() {
        // True once more than two days have passed since opening, in local time: an offer opened
        // at 10:00 on a Monday qualifies only after 10:00 on Wednesday. Call it only for opened
        // offers, since an empty openedDate makes LocalDateTime.parse throw
        // IllegalArgumentException.
        return LocalDateTime.parse(openedDate).plusDays(2).isBefore(LocalDateTime.now());
    }

}
