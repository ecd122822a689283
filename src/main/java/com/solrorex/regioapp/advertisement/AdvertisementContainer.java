/*
 * The view-side contract for one offer's screen. AdvertisementPresenter pushes text, an image URL,
 * the action code and the loading state through these calls, and AdvertisementView applies them to
 * its widgets.
 */
package com.solrorex.regioapp.advertisement;

import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.Container;

public interface AdvertisementContainer extends Container {

    void setTitle(String title);

    void setDescription(String description);

    void setImage(String imgUrl);
    void setTagline(String tagline);

    void setBannerText(String text);
    void showAdvertisementCode(String code);
    void setupActionCodeView();
    void hideLocation(Location location);
    void setRefreshing();
    void setRefreshingDone();
}
