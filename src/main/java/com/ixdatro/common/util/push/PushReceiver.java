package com.ixdatro.common.util.push;

/**
 * A screen that reacts to pushes while it is registered with PushManager (register or
 * addReceiver). Called on the main thread.
 */
public interface PushReceiver {

    void receiveMessage(PushMessage pushMessage);
}
