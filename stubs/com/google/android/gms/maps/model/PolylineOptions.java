/*
 * Stand-in for Google Maps' PolylineOptions (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolylineOptions {

    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10;
    int color = 0xff000000;
    boolean geodesic;

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }
}
