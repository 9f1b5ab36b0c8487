/*
 * Stand-in for Google Analytics' Tracker: the screen name is put on every hit, and each hit is
 * written to the log instead of being sent to Google.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("&cd", screenName);
        Log.d("Tracker", sent.toString());
    }
}
