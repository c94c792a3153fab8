package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps client of Google Play services (stubs/, named in the README): only
 * the members SnapUp calls. The map keeps its markers and camera and shows each marker as a
 * clickable view; it draws no map tiles.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
