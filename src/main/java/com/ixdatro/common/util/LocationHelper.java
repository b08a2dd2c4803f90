/*
 * Singleton front for LocationService: init initializes the service once, and start, stop and
 * getLocation pass straight through to its static methods. Because the helper is shared, the first
 * init call wins, and later calls, whatever their context or flag, do nothing.
 */
package com.ixdatro.common.util;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.ixdatro.base.location.LocationService;

public class LocationHelper {

    private static LocationHelper instance;

    static {
        new Handler(Looper.getMainLooper());
    }

    private boolean initialized;

    public static synchronized LocationHelper getInstance() {
        if (instance == null)
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        return instance;
    }

    public void init(Context mContext, boolean startLocation) {
        if (!initialized) {
            LocationService.init(mContext);
            initialized = true;
        }
    }

    public synchronized void stop() {
        LocationService.stop();
    }

    public void start() {
        LocationService.start();
    }


    public Location getLocation() {
        return LocationService.getLocation();
    }
}
