/*
 * Container side of one slide page: the presenter fills in texts and an image URL, and can switch
 * the page to non-clickable.
 */
package com.solrorex.regioapp.dashboard.slide;

import com.nhaarman.triad.Container;

public interface DashboardSlidePageContainer extends Container {

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setDescription(String description);

    void setImage(String imageUrl);

    void setNotClickable();
}
