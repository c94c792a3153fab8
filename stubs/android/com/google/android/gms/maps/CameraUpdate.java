package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/*
 * Stand-in for the Google Maps client of Google Play services (stubs/, named in the README): only
 * the members SnapUp calls. The map keeps its markers and camera and shows each marker as a
 * clickable view; it draws no map tiles.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
