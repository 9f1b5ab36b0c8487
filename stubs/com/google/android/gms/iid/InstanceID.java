/*
 * Stand-in for Google Play services' InstanceID (com.google.android.gms.iid), which no registry serves:
 * FirebaseRegistrationIntentService only asks for the instance.
 */
package com.google.android.gms.iid;

import android.content.Context;

public class InstanceID {

    private static InstanceID instance;

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null)
            instance = new InstanceID();
        return instance;
    }
}
