/*
 * Marker contract for the poi detail view; declares nothing beyond Triad's Container.
 */
package com.solrorex.regioapp.pois.detail;

import com.nhaarman.triad.Container;

public interface PoiDetailContainer extends Container {
}
