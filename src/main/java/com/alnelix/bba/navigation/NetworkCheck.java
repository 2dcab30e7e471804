package com.alnelix.bba.navigation;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {

    /**
     * Indexes 0 and 1 are ConnectivityManager's mobile and Wi-Fi types. This returns true if
     * either is connected or connecting, and false for a null activity or any other state.
     */
    public Boolean internetcheck(Activity con) {
        if (null != con) {
            con.getBaseContext();
            ConnectivityManager cm;
            cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING || cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING || cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else if (cm.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED || cm.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
                return false;
            }
        }
        return false;

    }
}
