/*
 * Defines what the detail presenter can ask of its view: set the title, description or link text,
 * show a list of images, add information rows to the contact and share sections, and hide either
 * of those sections.
 */
package com.solrorex.regioapp.locationdetail;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Image;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.nhaarman.triad.Container;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface LocationDetailContainer extends Container {

    void setTitle(@Nullable String title);

    void setDescription(@Nullable String description);

    void setImages(@NonNull List<Image> images);

    void setDescriptionLinkText(@Nullable String websiteLinkText);

    void addContactPresenters(@NonNull ArrayList<InformationRowPresenter> contactPresenters);

    void addSharePresenters(ArrayList<InformationRowPresenter> sharePresenters);

    void hideShare();

    void hideContact();
}
