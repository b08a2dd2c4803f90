// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// served here and needs Google Play services: only the members the app calls. It keeps the
// auto-init flag in memory and never receives a message; pushes come over MQTT.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private boolean autoInitEnabled;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }
}
