// Stand-in for Google Play Services maps (a renderer): the callback a MapView hands its GoogleMap to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
