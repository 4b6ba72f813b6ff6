/*
 * Stand-in for Google Maps' Marker (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> map;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        title = options.title;
    }

    public void remove() {
        map.remove(this);
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The plain map shows no info window. */
    public void showInfoWindow() {
    }
}
