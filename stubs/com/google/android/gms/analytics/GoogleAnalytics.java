/*
 * Stand-in for Google Analytics' GoogleAnalytics (not served by any registry here): a sent hit is
 * logged, nothing more.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
