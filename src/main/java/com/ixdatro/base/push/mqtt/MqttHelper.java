package com.ixdatro.base.push.mqtt;

import android.app.Activity;

/**
 * App-level hooks for the MQTT connection.
 */
public class MqttHelper {

    /**
     * Called when the first activity starts: a connection dropped while in the background is made
     * again. Does nothing before MqttManager.connect was called or while connected.
     */
    public static void onAppForeground(Activity activity) {
        if (MqttManager.isConfigured() && !MqttManager.isConnected()) {
            MqttManager.reconnect();
        }
    }
}
