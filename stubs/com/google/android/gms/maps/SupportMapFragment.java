/*
 * Stand-in for Google Maps' SupportMapFragment (the real Maps SDK needs Google Play services on a device,
 * and the version served here is built on androidx, not on the support library the app uses):
 * a plain map that keeps its markers, lines and camera, and draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
