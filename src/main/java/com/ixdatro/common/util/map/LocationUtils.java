/*
 * Tells callers whether the app may read the device location at all.
 */
package com.ixdatro.common.util.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 定位相关检查。
 */
public class LocationUtils {

    /**
     * 是否已授予定位权限（精确或粗略任一即可）。
     */
    public static boolean hasLocationPermission(Context context) {
        // Coarse alone also returns true, so a granted result may still mean only approximate
        // positions.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
