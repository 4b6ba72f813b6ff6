package uy.com.sytanix.segurasatelitalapp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: the screens send their names through the one Tracker it hands out.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return mTracker;
    }
}
