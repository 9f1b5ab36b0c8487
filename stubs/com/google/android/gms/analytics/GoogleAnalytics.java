/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves:
 * only the members the app calls. It hands out trackers that keep their hits on the device.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
