/*
 * Stand-in for Google Maps' UiSettings (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

    /** The plain map shows no controls. */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
