/*
 * Checks whether the GPS or the network location provider is enabled. A missing LocationManager
 * gives false.
 */
package com.frame.project.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Permission and setting checks.
 */
public class PermissionsUtil {

    /**
     * Whether location is switched on (GPS or network), which Bluetooth scanning needs.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either provider being on counts, so network-only location mode passes.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
