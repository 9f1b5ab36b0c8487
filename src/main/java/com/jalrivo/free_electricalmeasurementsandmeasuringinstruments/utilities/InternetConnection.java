/*
 * Reports whether the device has a connected active network, by asking Android's
 * ConnectivityManager obtained from the given Context.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnection {

    /**
     * CHECKING INTERNET CONNECTION
     */
    public static boolean checkConnection(Context ctx){
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info means no network at all; otherwise isConnected decides whether
        // that network can currently carry data.
        if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()){
            return true;
        }else
            return false;
    }
}
