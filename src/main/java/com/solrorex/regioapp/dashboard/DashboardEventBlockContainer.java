/*
 * Operations used to fill one event tile with an image, a title and an optional subtitle.
 */
package com.solrorex.regioapp.dashboard;

import com.solrorex.regioapp.model.Image;
import com.nhaarman.triad.Container;

public interface DashboardEventBlockContainer extends Container {

    void setImage(Image image);

    void setImageUrl(String imageUrl);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void hideSubtitle();
}
