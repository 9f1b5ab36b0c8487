/*
 * Adds a banner ad to the activity's content frame, pinned to the bottom and centred horizontally.
 * The ad becomes the frame's last child, so it draws over the bottom of the layout rather than
 * pushing it up.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A screen with a banner ad at the bottom of its content.
 */
public class BannerActivity extends AppCompatActivity {

    public void setupAdAtBottom() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        ((FrameLayout) findViewById(android.R.id.content)).addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Size and unit id are set first because the ad view needs both before loadAd. The request
        // is empty, with no targeting.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
