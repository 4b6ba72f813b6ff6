/*
 * Stand-in for Google Maps' CameraUpdate (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    /** null keeps the map's zoom. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
