package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/*
 * Stand-in for the Google Maps client of Google Play services (stubs/, named in the README): only
 * the members SnapUp calls. The map keeps its markers and camera and shows each marker as a
 * clickable view; it draws no map tiles.
 */
public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
