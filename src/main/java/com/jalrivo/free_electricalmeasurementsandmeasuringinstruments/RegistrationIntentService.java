/*
 * Runs on the IntentService worker thread. It fetches a GCM instance ID token and sends it,
 * together with the app IDs and SplashActivity.date, through ServerUtilities.register. Whether
 * that succeeded is recorded as a boolean in the default shared preferences. A local
 * registration-complete broadcast is sent on both paths, so listeners can then read the flag.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.parser.JSONParser;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }
    String url_update ="http://www.api-host.example/api/gcm_server_php/register.php";
    JSONParser jsonParser =new JSONParser();
    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =   PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.getBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false);

        try{
            // Locks on the static TAG string, so any code in the process that synchronizes on the
            // same object runs one at a time with token fetching.
            synchronized (TAG){
                InstanceID instanceID=InstanceID.getInstance(this);
                String token=instanceID.getToken(getString(R.string.gcm_defaultSenderId),GoogleCloudMessaging.INSTANCE_ID_SCOPE,null);

                Log.d("notification", "regToken received");

                ServerUtilities.register(getApplicationContext(),null,null,token, CommonUtilities.APP_ID, CommonUtilities.MY_APP_ID, SplashActivity.date);

                // The flag is set to true only after register returns without throwing.
                sharedPreferences.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), true).apply();
            }
        }catch (Exception e){
            Log.e(TAG, "Registration failed", e);
            sharedPreferences.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false).apply();
        }

        // Sent after both success and failure, so a waiting screen is always told that
        // registration has finished.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE)));
    }

}
