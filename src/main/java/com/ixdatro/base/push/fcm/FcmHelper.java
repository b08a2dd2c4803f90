package com.ixdatro.base.push.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Firebase push, beside MQTT, for a logged-in user.
 */
public class FcmHelper {
    private static final String TAG = "FcmHelper";

    /**
     * Turns on Firebase token registration for this app; appType 1 is the rider app.
     */
    public static void register(Context context, int appType) {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        Log.i(TAG, "fcm registration on, app type " + appType);
    }
}
