package com.ixdatro.common.util.push;

import android.content.Context;
import android.text.TextUtils;

import com.ixdatro.base.push.mqtt.MqttManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's PushHandler and the screens that receive pushes. PushHelper connects with the
 * handler's settings; PushDispatcher hands each message to the handler and then to the screens.
 */
public class PushManager {

    /**
     * The app's side of push: where to connect, what to subscribe to, and what a message or a
     * tap on its notification does.
     */
    public interface PushHandler {

        String getClientId();

        String[] getTopics();

        /**
         * Asked to set push up again from scratch (e.g. after the client id changed).
         */
        void restartPush();

        String getServerUrl();

        String getUserId();

        /**
         * Shows what the message needs (notification, screen). True means it is fully handled
         * and the screens do not get it.
         */
        boolean onMessageReceived(Context context, PushMessage message);

        /**
         * The user tapped the notification of message.
         */
        void onNotificationClick(Context context, PushMessage message);
    }

    private static final PushManager instance = new PushManager();

    private PushHandler handler;
    private final List<PushReceiver> receivers = new CopyOnWriteArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void setHandler(PushHandler handler) {
        this.handler = handler;
    }

    public PushHandler getHandler() {
        return handler;
    }

    public void addReceiver(PushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeReceiver(PushReceiver receiver) {
        receivers.remove(receiver);
    }

    public void register(PushReceiver receiver) {
        addReceiver(receiver);
    }

    public void unregister(PushReceiver receiver) {
        removeReceiver(receiver);
    }

    public List<PushReceiver> getReceivers() {
        return receivers;
    }

    /**
     * The server holds token as this device's push topic. A token of another device is dropped;
     * the device's own topics are (re)subscribed either way.
     */
    public static void bindToken(String token) {
        PushHandler handler = instance.handler;
        if (handler == null) {
            return;
        }
        String[] topics = handler.getTopics();
        if (topics == null) {
            topics = new String[0];
        }
        boolean own = false;
        for (String topic : topics) {
            own |= TextUtils.equals(topic, token);
            MqttManager.subscribe(topic);
        }
        if (!own && !TextUtils.isEmpty(token)) {
            MqttManager.unsubscribe(token);
        }
        PushHelper.reconnect();
    }
}
