/*
 * Stand-in for Google Maps' MarkerOptions (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
