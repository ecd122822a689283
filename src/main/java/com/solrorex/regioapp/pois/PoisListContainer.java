/*
 * Lets a presenter hand the points-of-interest list to the view that displays it.
 */
package com.solrorex.regioapp.pois;

import com.solrorex.regioapp.model.Poi;
import com.nhaarman.triad.Container;

import java.util.List;

public interface PoisListContainer extends Container {
    void setPois(List<Poi> pois);
}
