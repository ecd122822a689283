/*
 * Marker interface typing the view that OtherRegionsPresenter drives; it adds nothing to Triad's
 * Container.
 */
package com.solrorex.regioapp.otherregions;

import com.nhaarman.triad.Container;

public interface OtherRegionsContainer extends Container {
}
