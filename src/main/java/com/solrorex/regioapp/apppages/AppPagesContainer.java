/*
 * Defines the view side of the page list, which receives the fetched pages and a toolbar title
 * from the presenter.
 */
package com.solrorex.regioapp.apppages;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.AppPage;
import com.nhaarman.triad.Container;

import java.util.List;

public interface AppPagesContainer extends Container {

    void setInformationItems(@NonNull List<AppPage> appPages);

    void setTitle(@NonNull String title);
}
