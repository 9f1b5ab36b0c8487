package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * MyApplication as Robolectric starts it in the tests (its "Test" name is how Robolectric finds it): the host
 * installs the package signed, as a device does, before MyApplication reads the signature.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // The signature must be set before super.onCreate(), since MyApplication reads it there.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        super.onCreate();
    }
}
