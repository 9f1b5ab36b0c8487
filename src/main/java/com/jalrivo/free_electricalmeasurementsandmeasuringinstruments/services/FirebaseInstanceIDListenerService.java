/*
 * Logs the new Firebase instance ID token whenever it is refreshed, then starts
 * FirebaseRegistrationIntentService.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDListenerService extends FirebaseInstanceIdService {
    Context context;
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("ContentValues", "Refreshed token: " + refreshedToken);
        // The intent carries no extras, so the refreshed token reaches the started service only if
        // that service reads it again itself.
        Intent intent = new Intent(this, FirebaseRegistrationIntentService.class);
        startService(intent);
    }
}
