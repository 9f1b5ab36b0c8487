package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad ahead of time, for the next screen to show.
 */
public class AdManager {

    /**
     * Static: the ad made by any AdManager is the one getAd returns to every screen. A later
     * createAd replaces it.
     */
    private static InterstitialAd interstitialAd;
    private final Activity activity;
    private final String adUnitId;

    public AdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void createAd() {
        // The application context, so the ad holds no reference to this activity.
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** The interstitial loaded by the last createAd(), or null while none is loaded. */
    public static InterstitialAd getAd() {
        return interstitialAd != null && interstitialAd.isLoaded() ? interstitialAd : null;
    }
}
