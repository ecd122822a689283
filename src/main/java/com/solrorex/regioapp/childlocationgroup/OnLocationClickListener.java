/*
 * Callback through which the presenters report the Location a user picked.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Location;

public interface OnLocationClickListener {

    public void onLocationClicked(@NonNull Location location);
}
