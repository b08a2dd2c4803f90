package com.ixdatro.common.entity;

/**
 * Network state posted on the EventBus when the connection comes or goes.
 */
public enum NetStatus {
    CONNECTED,
    DISCONNECTED
}
