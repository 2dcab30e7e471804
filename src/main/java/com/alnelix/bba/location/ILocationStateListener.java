/*
 * Callback contract for location updates and for connection success or failure.
 */
package com.alnelix.bba.location;

import android.location.Location;

public interface ILocationStateListener {
    void onLocationChanged(Location location);
    void onConnected();
    void onConnectionFailed();
}
