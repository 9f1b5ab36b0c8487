/*
 * On each broadcast it receives, checks connectivity through InternetConnection.checkConnection
 * and hands the result to the static listener, if one is set.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities.InternetConnection;

/**
 * Tells the listener that MyApplication.setConnectivityListener set whether the device is connected,
 * each time connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it. While it is null, broadcasts are received and
     * dropped.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null)
            connectivityReceiverListener.onNetworkConnectionChanged(InternetConnection.checkConnection(context));
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
