/* Stand-in for the Google Maps SDK: no tiles are drawn; the map keeps what is done to it. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
