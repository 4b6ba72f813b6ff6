/*
 * Stand-in for Google Maps' Polyline (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {

    private final List<Polyline> map;
    private final PolylineOptions options;

    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }
}
