/*
 * Device helpers. The client id is the persisted MQTT id from AppSettings, callService shows the
 * SupportContacts entries through AppSettingsJump, and isGpsEnabled reports whether the GPS
 * location provider is switched on.
 */
package com.ixdatro.common.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.ixdatro.common.util.jump.AppSettingsJump;

public class DeviceUtil {

    public static String getClientId() {
        return AppSettings.getMqttClientId();
    }

    public static void callService(Context context) {
        AppSettingsJump.showContacts(context, SupportContacts.entries);
    }

    public static boolean isGpsEnabled(Activity context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The result reflects the GPS provider alone, so a device with only network location
        // enabled returns false.
        return gps;
    }

}
