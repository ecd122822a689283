/*
 * Callback through which a hotspot found near a beacon is handed on.
 */
package com.solrorex.regioapp.estimote;

import com.solrorex.regioapp.model.Hotspot;

public interface HotspotListener {
    void onHotspotFound(Hotspot hotspot);
}
