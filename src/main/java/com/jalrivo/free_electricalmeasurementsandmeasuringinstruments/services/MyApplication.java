/*
 * Sets up app-wide state when the process starts. It records the launch time in the static date
 * field and logs a Base64 SHA-1 hash of each signing certificate. It also exposes itself as a
 * singleton, routes the connectivity listener into a static field on ConnectivityReceiver, and
 * lazily creates one Google Analytics tracker per TrackerName.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.AppControler;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyApplication extends AppControler {
    public static String APP_ID="1";
    public static String date;
    public static String name;
    public static String email;
    String appPackageName;
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication mInstance;
    /**
     * Accessed only from the synchronized getTracker, which keeps lazy creation from producing two
     * trackers for one key.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    public enum TrackerName {
        APP_TRACKER,
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        mInstance = this;
        appPackageName=getPackageName();
        // HH gives a 24-hour clock, so 3 pm is written as 15, padded to two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setLenient(false);
        date=sdf.format(new Date());
        try {
            // The package name is spelled out here instead of reusing appPackageName.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.jalrivo.free_electricalmeasurementsandmeasuringinstruments",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard JCA alias for SHA-1, giving a 20-byte digest per
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps the output and ends it with a newline.
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // The listener is stored in one static field, so each call replaces the previous listener.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }
    /**
     * Each key gets its tracker on first request, all configured from R.xml.global_tracker. With
     * only APP_TRACKER defined, at most one tracker exists.
     */
    synchronized public Tracker getTracker(TrackerName trackerId){

        if(!mTrackers.containsKey(trackerId)){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(MyApplication.this);
            Tracker tracker =analytics.newTracker(R.xml.global_tracker);
            mTrackers.put(trackerId, tracker);

        }
        return mTrackers.get(trackerId);
    }
}
