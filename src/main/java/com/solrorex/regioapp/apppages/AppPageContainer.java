/*
 * Defines the view side of a single page, which the presenter fills with the page's image,
 * description and title.
 */
package com.solrorex.regioapp.apppages;

import com.nhaarman.triad.Container;

public interface AppPageContainer extends Container {

    void setDescription(String contentSrc);

    void setImage(String url);

    void setTitle(String title);
}
