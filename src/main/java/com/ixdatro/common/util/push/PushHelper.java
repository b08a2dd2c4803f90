package com.ixdatro.common.util.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixdatro.base.push.mqtt.MqttListenerAdapter;
import com.ixdatro.base.push.mqtt.MqttManager;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Starts push over MQTT with the settings of PushManager's handler, and shows push notifications.
 * Every message that arrives goes through PushDispatcher.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";
    /**
     * Wait before a reconnect, so a broker that is down is not hammered.
     */
    static long reconnectDelayMs = 2000;

    private static Context appContext;
    private static String alias;
    private static ScheduledFuture<?> pendingReconnect;

    private static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "push-reconnect");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private static final MqttListenerAdapter dispatcher = new MqttListenerAdapter() {
        @Override
        public void onMessageReceived(MqttMessage message) {
            String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
            PushDispatcher.getInstance().dispatch(appContext, new PushMessage(payload));
        }
    };

    /**
     * Connects to the handler's server as its client id and subscribes to its topics (and the
     * alias, if one was set).
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        PushManager.PushHandler handler = PushManager.getInstance().getHandler();
        if (handler == null) {
            Log.w(TAG, "no push handler");
            return;
        }
        MqttManager.addListener(dispatcher);
        List<String> topics = new ArrayList<>();
        String[] handlerTopics = handler.getTopics();
        if (handlerTopics != null) {
            Collections.addAll(topics, handlerTopics);
        }
        if (!TextUtils.isEmpty(alias)) {
            topics.add(alias);
        }
        MqttManager.connect(handler.getServerUrl(), handler.getClientId(), topics.toArray(new String[0]));
    }

    /**
     * The topic the server publishes this device's pushes to, e.g. "abc_USER".
     */
    public static void setAlias(String alias) {
        PushHelper.alias = alias;
        MqttManager.subscribe(alias);
    }

    /**
     * Connects again after a short wait. Calls made while one is waiting are merged into it.
     */
    public static synchronized void reconnect() {
        if (pendingReconnect != null && !pendingReconnect.isDone()) {
            return;
        }
        pendingReconnect = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                MqttManager.reconnect();
            }
        }, reconnectDelayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Drops the connection and starts again with the handler's current settings.
     */
    public static void restart() {
        MqttManager.disconnect();
        if (appContext != null) {
            init(appContext);
        }
    }

    /**
     * Back in front: a connection lost in the meantime is made again at once.
     */
    public static void onAppResumed() {
        if (MqttManager.isConfigured() && !MqttManager.isConnected()) {
            MqttManager.reconnect();
        }
    }

    /**
     * The text to show for a message: its content, else its title, else its result.
     */
    public static String getContent(PushMessage message) {
        if (!TextUtils.isEmpty(message.getContent())) {
            return message.getContent();
        }
        if (!TextUtils.isEmpty(message.getTitle())) {
            return message.getTitle();
        }
        return message.getResult();
    }

    /**
     * Shows message as notification id (PushNotifier.ID_NOTICE, PushNotifier.ID_CHAT); a later
     * one with the same id replaces it. An empty title shows the app's name.
     */
    public static void showNotification(Context context, PushMessage message, int id, String title, String content) {
        PushNotifier.notify(context, message, id, title, content);
    }

    /**
     * A message-centre notice (message, coupon, announcement), under the notice id.
     */
    public static void showMessageNotification(Context context, PushMessage message, String title, String content) {
        PushNotifier.notify(context, message, PushNotifier.ID_NOTICE, title, content);
    }
}
