package com.ixdatro.base.push.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Callbacks of MqttManager, all delivered on the main thread.
 */
public interface MqttListener {

    /**
     * The connection to the broker was made (true) or lost (false).
     */
    void onConnectionChanged(boolean connected);

    /**
     * Every message that arrives is logged here first, then handed to onMessageReceived.
     */
    void onMessageLogged(MqttMessage message);

    void onMessageReceived(MqttMessage message);

    /**
     * A message given to publish has been handed to the client.
     */
    void onMessageSent(MqttMessage message);

    /**
     * The broker has acknowledged a published message.
     */
    void onMessageAcknowledged(MqttMessage message);
}
