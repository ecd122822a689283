/*
 * View side of the event detail screen. The presenter fills it with title, subtitle, description
 * and images, and hands it lists of row presenters for the share, contact and info sections, or
 * asks it to hide a section that has no rows. It can also open the drawer and take opening-time
 * texts.
 */
package com.solrorex.regioapp.eventdetail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Image;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.nhaarman.triad.Container;

import java.util.ArrayList;
import java.util.List;

public interface EventDetailContainer extends Container {

    void setImages(@NonNull List<Image> images);

    void setSubtitle(@Nullable String subtitle);

    void setTitle(@Nullable String title);

    void setDescription(@Nullable String description);

    void addShareOptions(ArrayList<InformationRowPresenter> presenters);

    void hideShare();

    void addContactOptions(ArrayList<InformationRowPresenter> presenters);

    void hideContact();

    void addInfoOptions(ArrayList<InformationRowPresenter> presenters);

    void hideInfo();

    void openDrawer();

    void setOpeningTimeTexts(@NonNull List<String> openingsTimesTxt);

}
