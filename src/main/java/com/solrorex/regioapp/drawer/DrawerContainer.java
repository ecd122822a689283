/*
 * Drawer view contract: it marks one of three fixed entries, or none, as selected, and receives
 * the dynamic menu's presenter.
 */
package com.solrorex.regioapp.drawer;

import com.nhaarman.triad.Container;

public interface DrawerContainer extends Container {

    void setMyFavoritesSelected();
    void setOtherRegionsSelected();
    void setAboutAppSelected();
    void setNothingSelected();
    void setDynamicMenuPresenter(DynamicMenuPresenter dynamicMenuPresenter);
}
