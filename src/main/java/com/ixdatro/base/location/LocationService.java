package com.ixdatro.base.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import de.greenrobot.event.EventBus;

/**
 * 定位：从 Android 的 LocationManager（GPS 与网络）取位置，每个新位置都以 android.location.Location
 * 事件发到 EventBus，并记为最新位置。
 * <p>
 * Listening begins with init and goes on for the life of the process. start() switches to
 * background tracking (a fix at most every 30 s or 50 m, to spare the battery while no screen
 * shows the map); stop() ends background tracking and listens at the screen rate again (every 3 s).
 * Both register afresh, so a location permission granted since init takes effect on the next call.
 * Without the permission nothing is registered and getLocation gives the last fix, if any.
 */
public class LocationService {
    private static final long FOREGROUND_INTERVAL_MS = 3000;
    private static final float FOREGROUND_DISTANCE_M = 0;
    private static final long BACKGROUND_INTERVAL_MS = 30000;
    private static final float BACKGROUND_DISTANCE_M = 50;

    private static Context appContext;
    private static LocationManager locationManager;
    private static volatile Location lastLocation;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            EventBus.getDefault().post(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        request(FOREGROUND_INTERVAL_MS, FOREGROUND_DISTANCE_M);
    }

    /**
     * 开始后台定位（低频）。
     */
    public static synchronized void start() {
        request(BACKGROUND_INTERVAL_MS, BACKGROUND_DISTANCE_M);
    }

    /**
     * 结束后台定位，恢复前台频率。
     */
    public static synchronized void stop() {
        request(FOREGROUND_INTERVAL_MS, FOREGROUND_DISTANCE_M);
    }

    /**
     * The latest fix, or the providers' last known one before the first fix; null if none.
     */
    @SuppressLint("MissingPermission")
    public static Location getLocation() {
        Location location = lastLocation;
        if (location == null && hasPermission()) {
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (location == null || known.getTime() > location.getTime())) {
                    location = known;
                }
            }
        }
        return location;
    }

    @SuppressLint("MissingPermission")
    private static void request(long intervalMs, float distanceM) {
        if (locationManager == null) {
            return;
        }
        locationManager.removeUpdates(listener);
        if (!hasPermission()) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, intervalMs, distanceM, listener, Looper.getMainLooper());
            }
        }
    }

    private static boolean hasPermission() {
        return appContext != null
                && (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
}
