/*
 * Contract the specials presenter drives: either hide the section, or set its title and one
 * presenter per tile.
 */
package com.solrorex.regioapp.dashboard.specials;

import com.nhaarman.triad.Container;

import java.util.List;

public interface DashboardSpecialsContainer extends Container {

    void hide();

    void setPresenters(List<DashboardSpecialsItemPresenter> presenters);

    void setTitle(String title);
}
