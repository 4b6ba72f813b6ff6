/*
 * Stand-in for Google Maps' GoogleMap (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;
    private LatLng cameraTarget;
    private float cameraZoom = 2;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** What a user's tap on a marker does: the listener gets it; unconsumed, the marker shows its info window. */
    public void tapMarker(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }
}
