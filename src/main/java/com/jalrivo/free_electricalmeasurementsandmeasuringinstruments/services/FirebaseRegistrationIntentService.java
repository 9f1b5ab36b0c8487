package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity.MainActivity;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.CommonUtilities;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.ServerUtilities;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Runs on the IntentService worker thread, one intent at a time, which keeps the blocking server
 * registration off the main thread.
 */
public class FirebaseRegistrationIntentService extends IntentService {
    private static final String TAG =  FirebaseRegistrationIntentService.class.getSimpleName();
	String url_update = CommonUtilities.SERVER_URL + "api/gcm_server_php/register.php";
    public FirebaseRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean sentToken = sharedPreferences.getBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false);

        try {
            // Locks on the static TAG string, so registrations in this process run one at a time.
            synchronized (TAG) {
               InstanceID instanceID = InstanceID.getInstance(this);
                // The token can still be null if Firebase has not issued one yet; it is sent to
                // the server unchanged.
                String token = FirebaseInstanceId.getInstance().getToken();

                Log.d("notification", "firebase regToken:" + token);


                  final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                ServerUtilities.register(getApplicationContext(), null, deviceId, token,
                        CommonUtilities.APP_ID, CommonUtilities.MY_APP_ID, MyApplication.date, deviceId);

                // this worker thread has no looper to show a toast on
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), token, Toast.LENGTH_SHORT).show();
                    }
                });

                // The flag is set only after register returns without throwing; any exception
                // clears it instead.
                sharedPreferences.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), true).apply();
            }
        } catch (Exception e) {
            Log.e(TAG, "Registration failed", e);
            sharedPreferences.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false).apply();
        }
        // Sent whether or not registration succeeded; the preference flag records which.
        Intent registrationComplete = new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE));
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
