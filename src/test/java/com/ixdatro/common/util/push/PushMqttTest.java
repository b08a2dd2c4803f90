/*
 * Runs push and chat end to end against a real mosquitto broker, started as a child process on a
 * free loopback port. startBroker writes a one-listener config and waits until the port accepts
 * connections. setUp installs a PushHandler that records received and clicked messages, plus a
 * connect listener that copies the state into connected and reconnects on loss; it then starts
 * PushHelper and blocks until connected. Tests publish with a separate Paho client and poll with
 * waitFor, which idles the Robolectric main looper so posted work runs. tearDown clears the
 * listener before disconnecting, so the deliberate disconnect does not start a reconnect.
 */
package com.ixdatro.common.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.common.R;
import com.ixdatro.common.util.push.chat.ChatActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Push over a real mosquitto broker on a loopback port: PushManager's handler gets what is
 * published, its notification tap comes back to the handler, a dropped connection is made again,
 * and the MQTT chat sends and receives a line. The handler is a small one of the test's own,
 * shaped like the app's PushInitializer.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMqttTest {
    /**
     * Client id of the app side; its push topic is this id followed by "_USER".
     */
    private static final String DEVICE = "dev1";
    /**
     * Chosen once in startBroker, so a restarted broker listens on the same port the client keeps
     * dialling.
     */
    private static int port;
    private static File conf;
    /**
     * Replaced in droppedConnectionIsMadeAgain, so stopBroker destroys whichever process is
     * current.
     */
    private static Process broker;

    /**
     * Filled by the handler's two callbacks and read by waitFor polls and assertions on the test
     * thread.
     */
    private final List<PushMessage> received = new CopyOnWriteArrayList<>();
    private final List<PushMessage> clicked = new CopyOnWriteArrayList<>();
    private Context context;
    /**
     * Volatile because the connect listener writes it while the test thread polls it in waitFor.
     */
    private volatile boolean connected;

    @BeforeClass
    public static void startBroker() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed at once so
        // mosquitto can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        conf = File.createTempFile("mosquitto", ".conf");
        // Loopback-only listener with anonymous access, so neither client needs credentials.
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes());
        broker = startMosquitto();
    }

    private static Process startMosquitto() throws Exception {
        // Output is discarded, so an unread pipe can never fill and stall the broker.
        Process p = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Retries a plain TCP connect every 100 ms for up to 10 s. The first success means the
        // broker is listening; after the deadline the last connect error is rethrown.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return p;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        // destroy only signals the process; waiting up to 10 s lets it exit before its config file
        // is deleted.
        broker.destroy();
        broker.waitFor(10, TimeUnit.SECONDS);
        conf.delete();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Set to 300 ms before init, so the reconnect path in the drop test waits only briefly.
        PushHelper.reconnectDelayMs = 300;
        PushManager.getInstance().setHandler(new PushManager.PushHandler() {
            public String getClientId() { return DEVICE; }
            public String[] getTopics() { return new String[]{DEVICE + "_USER"}; }
            public void restartPush() { PushHelper.restart(); }
            public String getServerUrl() { return "tcp://127.0.0.1:" + port; }
            public String getUserId() { return "u1"; }

            // Records every message, and for types PushTypeParser treats as orders it posts a
            // notification whose text is the message title.
            public boolean onMessageReceived(Context c, PushMessage message) {
                received.add(message);
                if (PushTypeParser.isOrderType(message.getType())) {
                    PushHelper.showNotification(c, message, 1, "", message.getTitle());
                }
                return false;
            }

            // Reached when the notification's tap intent opens PushNotifier.ClickActivity.
            public void onNotificationClick(Context c, PushMessage message) {
                clicked.add(message);
            }
        });
        // On every loss the listener asks PushHelper to reconnect; this is what brings the client
        // back after the broker restarts.
        MqttManager.setConnectListener(state -> {
            connected = state;
            if (!state) PushHelper.reconnect();
        });
        PushHelper.init(context);
        // No test body runs until the client has reported its first connection.
        waitFor(() -> connected);
    }

    @After
    public void tearDown() {
        MqttManager.setConnectListener(null);
        MqttManager.disconnect();
    }

    @Test
    public void publishedOrderPushShowsNotificationWhoseTapReachesHandler() throws Exception {
        List<PushMessage> screen = new CopyOnWriteArrayList<>();
        // A registered receiver stands in for a screen; waiting on it shows the message also
        // reached registered receivers.
        PushReceiver receiver = screen::add;
        PushManager.getInstance().register(receiver);
        // The type is sent as the number 202 and read back as the string "202"; the test relies on
        // it being an order type so that a notification is posted.
        publish(DEVICE + "_USER", "{\"type\":202,\"title\":\"Driver on the way\",\"result\":{\"id\":\"o42\"}}");
        waitFor(() -> !screen.isEmpty());
        PushManager.getInstance().unregister(receiver);

        assertEquals("202", received.get(0).getType());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification sits under PushNotifier.ID_NOTICE, and its content text is the title
        // the handler passed.
        Notification n = shadowOf(nm).getNotification(PushNotifier.ID_NOTICE);
        assertEquals("Driver on the way", shadowOf(n).getContentText().toString());

        // Replays the tap by creating the activity from the PendingIntent's saved intent; the
        // handler must then get the message with its result object as a JSON string.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushNotifier.ClickActivity.class, tap).create();
        assertEquals(1, clicked.size());
        assertEquals("{\"id\":\"o42\"}", clicked.get(0).getResult());
    }

    @Test
    public void droppedConnectionIsMadeAgain() throws Exception {
        // Killing the broker drops the client's connection; the listener sees false and asks for a
        // reconnect, which succeeds once the new broker listens on the same port.
        broker.destroy();
        broker.waitFor(10, TimeUnit.SECONDS);
        waitFor(() -> !connected);
        broker = startMosquitto();
        waitFor(() -> connected);

        // The type is a string here. It is only delivered if the topic subscription is in place
        // again on the new broker.
        publish(DEVICE + "_USER", "{\"type\":\"222\",\"title\":\"New message\"}");
        waitFor(() -> !received.isEmpty());
        assertEquals("222", received.get(0).getType());
    }

    @Test
    public void chatSendsAndReceivesALine() throws Exception {
        // Subscribes the app client to its own chat topic, which the extras below form from "me"
        // and the suffix.
        MqttManager.subscribe("me_USER");
        // A second Paho client plays the other side of the chat and listens on "peer_USER".
        MqttClient peer = new MqttClient("tcp://127.0.0.1:" + port, "peer", new MemoryPersistence());
        BlockingQueue<String> peerInbox = new LinkedBlockingQueue<>();
        peer.connect();
        peer.subscribe("peer_USER", (topic, m) -> peerInbox.add(new String(m.getPayload(), StandardCharsets.UTF_8)));

        // The extras give the own token, the peer's display name and token, and the suffix
        // appended to both tokens to form topics.
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra("myToke", "me").putExtra("name", "Peer").putExtra("toke", "peer").putExtra("suffix", "_USER");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("Peer", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("  hello driver ");
        // The typed text has spaces at both ends, and the sent payload is expected to carry it
        // trimmed.
        chat.findViewById(R.id.chat_send).performClick();

        // Sending may be queued on the main looper, so the inbox is polled while that looper is
        // idled.
        String sent = pollWhileIdling(peerInbox);
        assertTrue(sent, sent.contains("\"result\":\"hello driver\"") && sent.contains("\"type\":\"chat\""));
        // A line the peer publishes on the app's topic should become the second list item.
        peer.publish("me_USER", new MqttMessage("{\"type\":\"chat\",\"result\":\"on my way\"}".getBytes()));

        RecyclerView list = chat.findViewById(R.id.chat_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // View types tell the sides apart: 1 for the line sent from this device, 2 for the one
        // received.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(2, list.getAdapter().getItemViewType(1));
        // The list is measured and laid out by hand so that it creates child views the assertions
        // can read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("hello driver", ((TextView) list.getChildAt(0).findViewById(R.id.message_text)).getText().toString());
        assertEquals("on my way", ((TextView) list.getChildAt(1).findViewById(R.id.message_text)).getText().toString());
        assertFalse(chat.isFinishing());
        peer.disconnect();
        peer.close();
    }

    /**
     * Uses a fresh "server" client for each message, publishes at QoS 1 without retain, then
     * disconnects and closes it.
     */
    private void publish(String topic, String json) throws Exception {
        MqttClient server = new MqttClient("tcp://127.0.0.1:" + port, "server", new MemoryPersistence());
        server.connect();
        server.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        server.disconnect();
        server.close();
    }

    /**
     * Returns null if nothing arrives within 60 s. Each round runs pending main-looper tasks and
     * then waits up to 50 ms on the queue.
     */
    private static String pollWhileIdling(BlockingQueue<String> queue) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        String s = null;
        while (s == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            s = queue.poll(50, TimeUnit.MILLISECONDS);
        }
        return s;
    }

    /**
     * Idles the main looper between 50 ms sleeps until the condition holds and throws
     * AssertionError after 60 s. A last idle runs work posted just as the condition turned true.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
