package com.ixdatro.base.push.mqtt;

/**
 * The one listener (MqttManager.setConnectListener) told when the connection is made or lost.
 */
public interface ConnectListener {

    void onConnectChanged(boolean state);
}
