/*
 * Contract the consent view implements so the consent presenter can control it; it adds nothing
 * beyond the Triad container.
 */
package com.solrorex.regioapp.lanbetec;

import com.nhaarman.triad.Container;

public interface LanbetecContainer extends Container {

}
