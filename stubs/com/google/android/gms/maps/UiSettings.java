/*
 * Stand-in for Google Maps' UiSettings (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
