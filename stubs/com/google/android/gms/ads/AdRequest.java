/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves:
 * the request the app builds. No ad server stands behind it: no ad ever fills.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
