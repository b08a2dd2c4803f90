/*
 * Keeps one static Paho client together with the server, client id and topic set it was set up
 * with, all guarded by one lock. connect records that setup and calls reconnect, which builds the
 * client when needed and starts an asynchronous connect after leaving the lock. On success every
 * remembered topic is subscribed before the connection is reported up, and every listener callback
 * is posted to the main looper. subscribe and unsubscribe change the remembered set first and
 * reach the broker only when connected. disconnect closes the client and clears the setup.
 */
package com.ixdatro.base.push.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one MQTT connection of the app (Paho client). It subscribes to the given topics on every
 * connect and hands each arriving message, every connection change and the state of published
 * messages to the listeners, on the main thread. It does not reconnect by itself: a lost
 * connection is reported (ConnectListener, MqttListener) and the owner calls reconnect.
 */
public class MqttManager {
    private static final String TAG = "MqttManager";
    /**
     * QoS 1 (at least once) is used for every subscription and publish, so a message may arrive
     * more than once.
     */
    private static final int QOS = 1;

    /**
     * Credentials sent on connect; empty means an anonymous connection.
     */
    public static String userName;
    /**
     * Read only when userName is non-empty; a null password is then sent as an empty one.
     */
    public static String password;

    /**
     * Copy-on-write, so the main-thread loops never see a change made mid-iteration, even one made
     * from inside a callback.
     */
    private static final List<MqttListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it is set from any thread and read in runnables on the main thread; setting
     * a new one replaces the old one.
     */
    private static volatile ConnectListener connectListener;

    private static final Object lock = new Object();
    /**
     * LinkedHashSet keeps the topics in the order they were added and drops repeats.
     */
    private static final Set<String> topics = new LinkedHashSet<>();
    /**
     * Null until the first reconnect and again after closeClient; otherwise it is reused across
     * reconnects.
     */
    private static MqttAsyncClient client;
    private static String serverUri;
    private static String clientId;
    /**
     * True from the start of a connect attempt until its success or failure, so overlapping
     * reconnect calls start only one attempt.
     */
    private static boolean connecting;

    public static void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public static void addListener(MqttListener listener) {
        // Without this check, a listener added twice would get every callback twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(MqttListener listener) {
        listeners.remove(listener);
    }

    /**
     * Connects to serverUri (e.g. tcp://127.0.0.1:1883) as clientId and subscribes to topics.
     * A different server or client id drops the old connection first.
     */
    public static void connect(String serverUri, String clientId, String... topics) {
        synchronized (lock) {
            // With the same server and id the client is kept, and if it is still connected the
            // reconnect below returns at once.
            if (client != null && (!TextUtils.equals(serverUri, MqttManager.serverUri)
                    || !TextUtils.equals(clientId, MqttManager.clientId))) {
                closeClient();
            }
            MqttManager.serverUri = serverUri;
            MqttManager.clientId = clientId;
            // Topics accumulate: earlier ones stay, and null or empty entries are skipped.
            if (topics != null) {
                for (String topic : topics) {
                    if (!TextUtils.isEmpty(topic)) {
                        MqttManager.topics.add(topic);
                    }
                }
            }
        }
        reconnect();
    }

    /**
     * Connects again with the last server, client id and topics. Does nothing while connected or
     * while a connect is under way.
     */
    public static void reconnect() {
        final MqttAsyncClient c;
        synchronized (lock) {
            // A null serverUri means never configured or disconnected.
            if (serverUri == null || connecting || isConnected()) {
                return;
            }
            try {
                if (client == null) {
                    // MemoryPersistence holds in-flight QoS 1 state only in memory, so that state
                    // is lost with the process.
                    client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
                    client.setCallback(callback);
                }
            } catch (MqttException e) {
                // client stays null and connecting stays false, so the next reconnect tries again;
                // no listener is told.
                Log.e(TAG, "bad server " + serverUri, e);
                return;
            }
            // Held in a local so the connect below uses this client even if another thread
            // replaces the shared one meanwhile.
            c = client;
            connecting = true;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions between connections, which is why
        // subscribeAll subscribes every topic again on each connect.
        options.setCleanSession(true);
        // Paho's own reconnect is off, so reconnects come only from calls to reconnect.
        options.setAutomaticReconnect(false);
        options.setConnectionTimeout(10);
        // The connect times out after 10 s, and a keep-alive ping every 30 s detects a dead link,
        // which ends in connectionLost.
        options.setKeepAliveInterval(30);
        if (!TextUtils.isEmpty(userName)) {
            options.setUserName(userName);
            options.setPassword(password == null ? new char[0] : password.toCharArray());
        }
        try {
            c.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    synchronized (lock) {
                        // isConnected is already true here, so a reconnect call made during the
                        // subscribe still does nothing.
                        connecting = false;
                    }
                    // Reported once the topics are subscribed, so nothing published after
                    // the report is missed.
                    subscribeAll(c);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    synchronized (lock) {
                        connecting = false;
                    }
                    Log.w(TAG, "connect failed: " + e);
                    // A failed attempt is reported as disconnected, and nothing retries it.
                    notifyConnection(false);
                }
            });
        } catch (MqttException e) {
            synchronized (lock) {
                connecting = false;
            }
            Log.w(TAG, "connect failed: " + e);
            notifyConnection(false);
        }
    }

    /**
     * Adds a topic; it is subscribed at once when connected, and on every later connect.
     */
    public static void subscribe(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        MqttAsyncClient c;
        synchronized (lock) {
            // A topic already in the set returns early and is not subscribed twice.
            if (!topics.add(topic)) {
                return;
            }
            c = client;
        }
        // When not connected the topic is only remembered, and subscribeAll picks it up on the
        // next connect.
        if (c != null && c.isConnected()) {
            try {
                c.subscribe(topic, QOS);
            } catch (MqttException e) {
                Log.w(TAG, "subscribe " + topic + " failed: " + e);
            }
        }
    }

    public static void unsubscribe(String topic) {
        MqttAsyncClient c;
        synchronized (lock) {
            // Removing it first means later connects skip the topic even when the broker call
            // below is not made.
            if (!topics.remove(topic)) {
                return;
            }
            c = client;
        }
        if (c != null && c.isConnected()) {
            try {
                c.unsubscribe(topic);
            } catch (MqttException e) {
                Log.w(TAG, "unsubscribe " + topic + " failed: " + e);
            }
        }
    }

    /**
     * Closes the connection and forgets the server, so nothing connects again until the next
     * connect call.
     */
    public static void disconnect() {
        synchronized (lock) {
            // closeClient also clears connecting, so an attempt in flight does not block a later
            // connect.
            closeClient();
            serverUri = null;
            clientId = null;
            topics.clear();
        }
    }

    public static boolean isConnected() {
        // Read once into a local, so the null check and isConnected see the same client.
        MqttAsyncClient c = client;
        return c != null && c.isConnected();
    }

    /**
     * True once connect was called (and disconnect was not).
     */
    public static boolean isConfigured() {
        return serverUri != null;
    }

    /**
     * Publishes content (UTF-8) to topic with QoS 1. Listeners get onMessageSent once the client
     * has taken it and onMessageAcknowledged when the broker confirms it. Not connected: nothing
     * is sent.
     */
    public static void publish(String topic, String content) {
        // The text becomes UTF-8 bytes; for example "hi" is 2 bytes and a Chinese character is 3.
        final MqttMessage message = new MqttMessage(content.getBytes(StandardCharsets.UTF_8));
        message.setQos(QOS);
        MqttAsyncClient c = client;
        // A message published while offline is dropped, not queued, and no listener callback
        // follows.
        if (c == null || !c.isConnected()) {
            Log.w(TAG, "not connected, dropped message to " + topic);
            return;
        }
        try {
            c.publish(topic, message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    // Paho calls this on its own thread, so the notice is moved to the main thread
                    // like every other callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (MqttListener listener : listeners) {
                                listener.onMessageAcknowledged(message);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    // A failed delivery is only logged; listeners get onMessageSent but never
                    // onMessageAcknowledged for it.
                    Log.w(TAG, "publish to " + topic + " failed: " + e);
                }
            });
        } catch (MqttException e) {
            Log.w(TAG, "publish to " + topic + " failed: " + e);
            return;
        }
        // Posted only when publish did not throw; the acknowledgement is posted from another
        // thread, so it can reach listeners before this.
        post(new Runnable() {
            @Override
            public void run() {
                for (MqttListener listener : listeners) {
                    listener.onMessageSent(message);
                }
            }
        });
    }

    private static void subscribeAll(MqttAsyncClient c) {
        List<String> list;
        synchronized (lock) {
            // Copied under the lock so the subscribe runs on a snapshot while subscribe and
            // unsubscribe keep changing the set.
            list = new ArrayList<>(topics);
        }
        if (list.isEmpty()) {
            notifyConnection(true);
            return;
        }
        // One QoS per topic in the same order; for example, three topics give {1, 1, 1}.
        int[] qos = new int[list.size()];
        Arrays.fill(qos, QOS);
        try {
            c.subscribe(list.toArray(new String[0]), qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    notifyConnection(true);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    Log.w(TAG, "subscribe failed: " + e);
                    // The connection is reported up even when subscribing fails; the failure is
                    // only logged.
                    notifyConnection(true);
                }
            });
        } catch (MqttException e) {
            Log.w(TAG, "subscribe failed: " + e);
            notifyConnection(true);
        }
    }

    /**
     * Called only while connect or disconnect holds the lock.
     */
    private static void closeClient() {
        MqttAsyncClient c = client;
        client = null;
        connecting = false;
        if (c == null) {
            return;
        }
        try {
            if (c.isConnected()) {
                // Waits 0 ms for in-flight work and at most 1000 ms for the disconnect;
                // close(true) then frees the client for good.
                c.disconnectForcibly(0, 1000);
            }
            c.close(true);
        } catch (MqttException e) {
            Log.w(TAG, "close failed: " + e);
        }
    }

    private static void notifyConnection(final boolean connected) {
        post(new Runnable() {
            @Override
            public void run() {
                // The ConnectListener is told before the MqttListeners, all in one runnable, so
                // every change reaches them in the same order.
                ConnectListener l = connectListener;
                if (l != null) {
                    l.onConnectChanged(connected);
                }
                for (MqttListener listener : listeners) {
                    listener.onConnectionChanged(connected);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            // The client stays set and isConnected turns false, so the owner's next reconnect
            // reuses this client.
            Log.w(TAG, "connection lost: " + cause);
            notifyConnection(false);
        }

        @Override
        public void messageArrived(String topic, final MqttMessage message) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The first pass lets every listener log the message before any listener
                    // handles it.
                    for (MqttListener listener : listeners) {
                        listener.onMessageLogged(message);
                    }
                    for (MqttListener listener : listeners) {
                        listener.onMessageReceived(message);
                    }
                }
            });
        }

        // Left empty because publish reports completion through its own action listener.
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };
}
