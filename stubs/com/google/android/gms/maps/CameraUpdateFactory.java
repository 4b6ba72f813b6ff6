/*
 * Stand-in for Google Maps' CameraUpdateFactory (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
