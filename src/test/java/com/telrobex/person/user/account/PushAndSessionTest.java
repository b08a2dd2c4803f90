/*
 * Checks push handling and the user session against the test backend and the MQTT broker named by
 * the mula.push.url system property. Each push test signs in a fresh user, waits for MqttManager
 * to connect, publishes a JSON push on the device's topic as the server would, and then reads the
 * posted notification through Robolectric's notification shadow. A tap is simulated by replaying
 * the notification's saved content intent into PushNotifier.ClickActivity and reading the activity
 * it starts. The session test instead drives UserHelper and ChatManager directly, and clears the
 * in-memory user to act like a restart.
 */
package com.telrobex.person.user.account;

import static com.telrobex.person.user.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.push.BadgeUtil;
import com.ixdatro.common.util.push.PushNotifier;
import com.telrobex.chat.activity.ChatActivity;
import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.menu.MessageCenterFragment;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Jobs 63, 64 and 69: pushes published on the device topic show their notification, bump the badge
 * and open their screen on a tap; the chat session follows login and logout; the user outlives a
 * restart and logout keeps the last phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class PushAndSessionTest {

    /**
     * Starts the backend once for the whole class; every test below signs in against it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        server();
    }

    @Test
    public void messageAndCouponPushesNotifyBumpTheBadgeAndOpenTheirScreens() throws Exception {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        // Publishing waits for the connection, since a plain MQTT publish is not kept for a client
        // that is not yet connected.
        until(MqttManager::isConnected);
        // targets[i] pairs with types[i]: push type "222" must open MessageCenterFragment and
        // "223" CouponNewFragment.
        Class<?>[] targets = {MessageCenterFragment.class, CouponNewFragment.class};
        String[] types = {"222", "223"};
        for (int i = 0; i < types.length; i++) {
            publish("{\"type\":\"" + types[i] + "\",\"title\":\"Notice " + i + "\",\"content\":\"Body " + i + "\"}");
            // Badges add up rather than reset, so the count must be 1 after the first push and 2
            // after the second. The value is copied into a local so the lambda captures a final
            // value.
            int badge = i + 1;
            until(() -> BadgeUtil.getBadgeCount(app) == badge);
            // Both pushes post under ID_NOTICE, so the second replaces the first and this reads
            // the latest one.
            Notification n = notification(PushNotifier.ID_NOTICE);
            assertEquals("Body " + i, shadowOf(n).getContentText().toString());
            assertEquals(targets[i], fragmentOf(tap(n)));
        }
    }

    @Test
    public void chatPushNotifiesWithTheDriversNameAndOpensTheChat() throws Exception {
        signIn();
        until(MqttManager::isConnected);
        // The notification text is built from result.name, and the tap carries result.id and
        // result.orderId, as the asserts below check.
        publish("{\"type\":\"chat\",\"title\":\"hi\",\"result\":{\"id\":\"d7\",\"name\":\"Ali\",\"orderId\":\"o9\"}}");
        // A chat push is awaited by its own notification id, not by the badge.
        until(() -> shadowOf(manager()).getNotification(PushNotifier.ID_CHAT) != null);
        Notification n = notification(PushNotifier.ID_CHAT);
        assertEquals("Ali sent you a message", shadowOf(n).getContentText().toString());
        Intent chat = tap(n);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("d7", ((ChatUser) chat.getSerializableExtra("chatUser")).getId());
        assertEquals("o9", chat.getStringExtra("orderId"));
    }

    @Test
    public void userOutlivesARestartChatFollowsLoginAndLogoutKeepsThePhone() throws Exception {
        User user = signIn();
        UserHelper.startChatAndPush(RuntimeEnvironment.getApplication());
        until(() -> ChatManager.getInstance().isLoggedIn());

        // Clearing the static cached user through reflection (a null target works because the
        // field is static) forces getUser to load the user from storage, as after a process
        // restart.
        Field memory = UserSession.class.getDeclaredField("user");
        memory.setAccessible(true);
        memory.set(null, null);
        assertEquals(user.getId(), UserSession.getUser().getId());
        assertTrue(UserHelper.isLoggedIn());

        // Logout must end the chat login and clear the session, but it must leave the phone in
        // AppSettings.
        UserHelper.logout(RuntimeEnvironment.getApplication());
        until(() -> !ChatManager.getInstance().isLoggedIn());
        assertFalse(UserHelper.isLoggedIn());
        assertEquals(user.getPhone(), AppSettings.getLoginPhone());
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification(int id) {
        // The shadow answers null when nothing was posted under that id; the assert turns that
        // into a message naming the id.
        Notification n = shadowOf(manager()).getNotification(id);
        assertTrue("no notification " + id, n != null);
        return n;
    }

    /** Taps the notification and returns the screen the app opens for it. */
    private static Intent tap(Notification n) {
        // The saved intent is what the PendingIntent would deliver. ClickActivity only needs
        // create to pick its target and start it.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        PushNotifier.ClickActivity activity = Robolectric.buildActivity(PushNotifier.ClickActivity.class, click).create().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the server does for a driver or an operator: a push on this device's topic. */
    private static void publish(String json) throws Exception {
        // Uses its own client id, "test-server", and memory persistence, so nothing is written to
        // disk. Each call makes a new connection.
        MqttClient server = new MqttClient(System.getProperty("mula.push.url"), "test-server", new MemoryPersistence());
        server.connect();
        // The device topic is the app's MQTT client id with "_USER" appended. The payload is sent
        // as UTF-8 bytes with default MqttMessage settings.
        server.publish(AppSettings.getMqttClientId() + "_USER", new MqttMessage(json.getBytes("UTF-8")));
        server.disconnect();
        // Closing after the disconnect releases the client, because a new one is built on each
        // call.
        server.close();
    }
}
