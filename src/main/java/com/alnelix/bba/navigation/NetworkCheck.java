package com.alnelix.bba.navigation;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {

    /**
     * This returns true if the mobile or the Wi-Fi network is connected or connecting, and false
     * for a null activity or any other state.
     */
    public Boolean internetcheck(Activity con) {
        if (null != con) {
            ConnectivityManager cm;
            cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A device without a mobile radio (or without Wi-Fi) has no info for that type.
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() == NetworkInfo.State.CONNECTING) || wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING || wifi.getState() == NetworkInfo.State.CONNECTED)) {
                return true;
            } else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED || wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {
                return false;
            }
        }
        return false;

    }
}
