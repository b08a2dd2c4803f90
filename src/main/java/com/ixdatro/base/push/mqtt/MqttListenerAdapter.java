package com.ixdatro.base.push.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Empty MqttListener, so a caller overrides only what it needs. A connection change is passed
 * on to onConnectStateChanged.
 */
public class MqttListenerAdapter implements MqttListener {

    public void onConnectStateChanged(boolean connectState) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        onConnectStateChanged(connected);
    }

    @Override
    public void onMessageLogged(MqttMessage message) {
    }

    @Override
    public void onMessageReceived(MqttMessage message) {
    }

    @Override
    public void onMessageSent(MqttMessage message) {
    }

    @Override
    public void onMessageAcknowledged(MqttMessage message) {
    }
}
