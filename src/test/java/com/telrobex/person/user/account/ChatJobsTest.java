/*
 * Runs the chat, push and signing flows of the real app against the StubServer and MQTT broker.
 * Before each test the activity stack is cleared, the IM session logged out and a user signed in.
 * Orders booked during a test are recorded in rides and driverOf so freeDrivers can cancel them
 * afterwards. Driver messages are injected with TIMManager.deliver, and pushes either come from
 * the server as orders change or are published straight onto the device's topic. Notifications are
 * followed by replaying their content intent through PushNotifier.ClickActivity.
 */
package com.telrobex.person.user.account;

import static com.telrobex.person.user.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.push.PushNotifier;
import com.ixdatro.common.widget.MulaTitleBar;
import com.telrobex.chat.ApiService;
import com.telrobex.chat.activity.ChatActivity;
import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.comm.ConflictLoginActivity;
import com.telrobex.person.user.modules.comm.message.ChatListFragment;
import com.telrobex.person.user.modules.home.SplashActivity;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs 47, 48, 60 and the rest of 63: the chat list and its history, chat with the driver of an
 * order, order and conflict-login pushes, signed requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class ChatJobsTest {

    /**
     * Order ids booked in the current test, cancelled in freeDrivers.
     */
    private final List<String> rides = new ArrayList<>();
    /**
     * Maps each order id to the id of the driver who took it, for starting a conversation with
     * that driver.
     */
    private final Map<String, String> driverOf = new HashMap<>();
    /**
     * The signed-in user of the current test; its id receives the delivered IM messages.
     */
    private User me;

    @BeforeClass
    public static void backend() throws Exception {
        // Called to start the server; later calls to server() fetch it where needed.
        server();
    }

    /** Each test is a fresh process: no screens and no IM login left from the one before. */
    @Before
    public void start() throws Exception {
        ActivityStack.getInstance().getActivities().clear();
        ChatManager.getInstance().logout();
        me = signIn();
    }

    @After
    public void freeDrivers() {
        for (String id : rides) {
            try {
                // Cancels each order booked in the test; an exception for one order is swallowed
                // and the loop goes on.
                server().driverMove(id, "cancel");
            } catch (Exception pastIt) {
                // already finished
            }
        }
    }

    @Test
    public void orderPushTappedInTheBackgroundOpensTheOrderWhoseDriverChatSendsAndReceives() throws Exception {
        ActivityController<StepHomeActivity> home = openHome();
        // Home is paused and stopped so the order push arrives with the app in the background, and
        // the test expects a notification.
        home.pause().stop();
        String order = ride();
        // Taking the ride makes the server push; the test waits for the notice under
        // PushNotifier.ID_NOTICE.
        until(() -> shadowOf(notices()).getNotification(PushNotifier.ID_NOTICE) != null);
        Notification accepted = shadowOf(notices()).getNotification(PushNotifier.ID_NOTICE);
        Intent target = tapNotice(accepted);
        assertEquals(MannedOrderMapFragment.class, fragmentOf(target));
        ActivityController<CommonActivity> mapScreen = Robolectric.buildActivity(CommonActivity.class, target).setup();
        Activity map = mapScreen.get();
        // The driver panel fills in once the order details load.
        until(() -> !text(map, R.id.tv_driver_name).isEmpty());

        // the message icon of the driver panel opens the chat with the order's driver
        tap(map.findViewById(R.id.iv_message));
        Intent chatIntent = shadowOf(map).getNextStartedActivity();
        // The intent's chatUser extra gives the driver whose id the reply below comes from.
        ChatUser driver = (ChatUser) chatIntent.getSerializableExtra("chatUser");
        assertEquals(order, chatIntent.getStringExtra("orderId"));
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        ChatActivity chat = chatScreen.get();

        tap(chat.findViewById(R.id.im_chat_send));
        // Tapping send with an empty input shows no bubble.
        assertTrue("an empty message is not sent", shown(chat).isEmpty());
        type(chat, R.id.im_chat_input, "Where are you?");
        tap(chat.findViewById(R.id.im_chat_send));
        // Sending also files the conversation under the order id.
        until(() -> shown(chat).contains("Where are you?") && ChatManager.getInstance().hasConversation(order));

        // The reply carries the order id in a custom element, as message() builds it.
        TIMManager.deliver(driver.getId(), me.getId(), message("At the lobby", order));
        until(() -> shown(chat).contains("At the lobby"));

        tap(chat.findViewById(R.id.im_chat_emoji));
        ViewPager emojis = chat.findViewById(R.id.im_chat_emoji_pager);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        // The pager's pages appear later, so the test waits for a child before clicking position
        // 11 of the first page's grid.
        until(() -> emojis.getChildCount() > 0);
        GridView page = (GridView) emojis.getChildAt(0);
        page.performItemClick(null, 11, 11);
        tap(chat.findViewById(R.id.im_chat_send));
        until(() -> shown(chat).contains("\uD83D\uDC4D"));
        chatScreen.pause().stop().destroy();

        // the same push tapped again while away replaces the open order screen
        mapScreen.pause().stop();
        // Tapping the same notification while the order screen is stopped must finish it and open
        // the order screen again.
        Intent again = tapNotice(accepted);
        assertTrue(map.isFinishing());
        assertEquals(MannedOrderMapFragment.class, fragmentOf(again));
    }

    @Test
    public void chatListShowsDriversNewestFirstOpensDeletesAndKeepsFinishedOnesInHistory() throws Exception {
        ActivityController<StepHomeActivity> home = openHome();
        String[] drivers = new String[2];
        // A parcel first, then a ride, so the ride's conversation is the newer one.
        String[] orders = {parcel(), ride()};
        for (int i = 0; i < 2; i++) {
            String order = orders[i];
            // Starts a conversation on the server with the order's driver and takes the IM driver
            // id from result.tmsInstantChat.tmsDriverId.
            drivers[i] = RequestUtil.create(ApiService.class).startConversation(driverOf.get(order), me.getId(), order, 1)
                    .execute().body().getResult().getAsJsonObject("tmsInstantChat").get("tmsDriverId").getAsString();
            TIMManager.deliver(drivers[i], me.getId(), message("Hello " + i, order));
            // More than a second passes between the two orders, so the newest-first sort sees
            // different times.
            Thread.sleep(1100);
        }
        // A second message to the ride's driver, so that row must show 2 unread and this text.
        TIMManager.deliver(drivers[1], me.getId(), message("I am outside", orders[1]));

        MulaTitleBar bar = home.get().findViewById(R.id.titleBar);
        // The title bar's right image opens the chat list; next() finds the CommonActivity started
        // with ChatListFragment.
        tap(bar.getRightImage());
        Activity list = open(next(home.get(), ChatListFragment.class));
        ListView rows = list.findViewById(R.id.list_view);
        until(() -> rows.getChildCount() == 2);
        assertEquals("I am outside", textIn(rows.getChildAt(0), R.id.tv_last_message));
        assertEquals("2", textIn(rows.getChildAt(0), R.id.tv_unread));
        assertEquals("Ride", textIn(rows.getChildAt(0), R.id.tv_order_status));
        // The time column must show two-digit hours and minutes.
        assertTrue(textIn(rows.getChildAt(0), R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertEquals("Hello 0", textIn(rows.getChildAt(1), R.id.tv_last_message));
        assertEquals("1", textIn(rows.getChildAt(1), R.id.tv_unread));
        assertEquals("Parcel", textIn(rows.getChildAt(1), R.id.tv_order_status));

        // Clicking the first row opens ChatActivity with that row's driver and isContact set.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(drivers[1], ((ChatUser) chat.getSerializableExtra("chatUser")).getId());
        assertTrue(chat.getBooleanExtra("isContact", false));

        // swipe menu "Delete" of the older conversation
        tap(((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(0));
        until(() -> rows.getAdapter().getCount() == 1);

        // the driver ends the newer order: its chat moves to the history list
        server().driverMove(orders[1], "cancel");
        tap(bar.getRightImage());
        Activity current = open(next(home.get(), ChatListFragment.class));
        ListView none = current.findViewById(R.id.list_view);
        // With no current conversation left, the list gets its empty view.
        until(() -> none.getEmptyView() != null);
        assertEquals(0, none.getAdapter().getCount());
        // The title bar's right text opens the history, a second ChatListFragment.
        tap(((MulaTitleBar) current.findViewById(R.id.title_bar)).getRightText());
        Activity history = open(next(current, ChatListFragment.class));
        ListView old = history.findViewById(R.id.list_view);
        // getAdapter() wraps a list with headers, and the wrapper's count includes the header: 2
        // means the header plus one conversation, and 1 after clearing means the header alone.
        until(() -> old.getHeaderViewsCount() == 1 && old.getAdapter().getCount() == 2);
        View trash = ((MulaTitleBar) history.findViewById(R.id.title_bar)).getRightImage();
        assertEquals(View.VISIBLE, trash.getVisibility());
        tap(trash);
        // Clearing asks for confirmation and ends with the tv_clear_tip2 toast.
        confirm();
        until(() -> old.getAdapter().getCount() == 1);
        assertEquals(history.getString(R.string.tv_clear_tip2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conflictLoginPushWhileHomeIsOpenAsksToLogInAgain() throws Exception {
        ActivityController<StepHomeActivity> home = openHome();
        // Publishes a type 221 push straight onto the device topic, as the server would.
        publish("{\"type\":\"221\",\"title\":\"Logged in elsewhere\"}");
        Intent[] next = new Intent[1];
        // Started intents are drained until one for ConflictLoginActivity appears; other intents
        // started meanwhile are dropped.
        until(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && ConflictLoginActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        Robolectric.buildActivity(ConflictLoginActivity.class, next[0]).setup();
        // Confirming the dialog must leave the user signed out.
        confirm();
        assertFalse(UserHelper.isLoggedIn());
        home.pause().stop().destroy();
    }

    @Test
    public void everyRequestIsSignedAndTheServerRefusesABadSign() throws Exception {
        retrofit2.Response<com.ixdatro.base.http.result.MulaResult<User>> ok = api().getUserById().execute();
        assertEquals("200", ok.body().getCode());
        // The request URL carries a sign query parameter.
        assertNotNull(ok.raw().request().url().queryParameter("sign"));
        // With a secret the server does not hold, the same call comes back with code 1002 instead
        // of 200.
        me.setSecret("stale" + me.getSecret());
        UserSession.setUser(me);
        assertEquals("1002", api().getUserById().execute().body().getCode());
    }

    // ------------------------------------------------------------------ helpers

    /** The app from its start to home for the stored user, with push and IM connected. */
    private static ActivityController<StepHomeActivity> openHome() throws Exception {
        // The splash screen decides the next screen; its intent is replayed into StepHomeActivity
        // after the splash is destroyed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        ActivityController<StepHomeActivity> home = Robolectric.buildActivity(StepHomeActivity.class, intent).setup();
        // Sends the device's MQTT client id to the server through updateMqPushToken.
        api().updateMqPushToken(AppSettings.getMqttClientId()).execute();
        // Home counts as ready once both MQTT and the IM session report connected.
        until(() -> MqttManager.isConnected() && ChatManager.getInstance().isLoggedIn());
        return home;
    }

    private static Intent next(Activity from, Class<?> fragment) {
        // Reads started intents in order and returns the first CommonActivity hosting the given
        // fragment. Intents before it are consumed, and if none matches the test fails.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("CommonActivity")
                    && fragment.equals(fragmentOf(i))) return i;
        }
        throw new AssertionError("nothing opened " + fragment.getSimpleName());
    }

    /** A ride booked through the app's API and taken by a driver: its order id (push 202). */
    private String ride() throws Exception {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate and go into the map two at a time, e.g. f[0] orderType maps to
        // f[1] "1".
        String[] f = {"orderType", "1", "startAddressName", "KLCC", "startLatitude", "3.1579", "startLongitude", "101.7123",
                "endAddressName", "Pavilion", "endLatitude", "3.1490", "endLongitude", "101.7133", "carTypeId", "1",
                "expectedAllPrice", "12.00", "offerPrice", "0", "paymentMode", "3"};
        for (int i = 0; i < f.length; i += 2) m.put(f[i], f[i + 1]);
        // priceTime goes in as a number, the current time in milliseconds, not a string.
        m.put("priceTime", System.currentTimeMillis());
        // The app books a task; the driver's accept on the server turns it into an order whose id
        // and driver are recorded.
        String task = api().addTask(m).execute().body().getResult().get("taskId").getAsString();
        JsonObject taken = server().driverMove(task, "accept").getAsJsonObject("result");
        String order = taken.get("orderId").getAsString();
        rides.add(order);
        driverOf.put(order, taken.getAsJsonObject("taskDriver").get("id").getAsString());
        return order;
    }

    /** A parcel sent through the app's API and taken by a driver: its order id. */
    private String parcel() throws Exception {
        Map<String, Object> m = new HashMap<>();
        String[] f = {"cargoTypeId", "p1", "orderType", "4", "startUserPhone", "123456789", "endUserPhone", "198765432",
                "endUserName", "Bob", "exSlat", "3.139", "exSlon", "101.6869", "exElat", "3.16", "exElon", "101.71", "exAllPrice", "9.00"};
        for (int i = 0; i < f.length; i += 2) m.put(f[i], f[i + 1]);
        String order = api().addCargoTask(m).execute().body().getResult().get("id").getAsString();
        rides.add(order);
        // A parcel's accept result names its driver under driver, where a ride's uses taskDriver.
        driverOf.put(order, server().driverMove(order, "accept").getAsJsonObject("result")
                .getAsJsonObject("driver").get("id").getAsString());
        return order;
    }

    /** A driver's IM message as the driver app sends it: its text and the order it is about. */
    private static TIMMessage message(String text, String order) {
        TIMMessage m = new TIMMessage();
        TIMTextElem t = new TIMTextElem();
        t.setText(text);
        m.addElement(t);
        TIMCustomElem ext = new TIMCustomElem();
        // The order id travels as JSON bytes in a custom element after the text.
        ext.setData(("{\"orderId\":\"" + order + "\"}").getBytes());
        m.addElement(ext);
        return m;
    }

    /** The texts of the chat's message bubbles, top to bottom. */
    private static List<String> shown(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.im_chat_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows with a visible message part are read.
            if (row.findViewById(R.id.im_chat_msg_row).getVisibility() == View.VISIBLE) {
                out.add(textIn(row, R.id.im_chat_msg_text));
            }
        }
        return out;
    }

    private static String textIn(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static NotificationManager notices() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps a notification; returns the screen the app opens for it. */
    private static Intent tapNotice(Notification n) {
        // The notification's content intent is unwrapped to its saved intent and run through
        // ClickActivity; after create() alone, the activity it started is read and ClickActivity
        // is destroyed.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        ActivityController<PushNotifier.ClickActivity> c = Robolectric.buildActivity(PushNotifier.ClickActivity.class, click).create();
        Intent opened = shadowOf(c.get()).getNextStartedActivity();
        c.destroy();
        return opened;
    }

    /** A push on this device's topic, as the server publishes it. */
    private static void publish(String json) throws Exception {
        // Connects under its own client id, distinct from the app's, since an MQTT broker drops an
        // earlier connection that reuses a client id.
        MqttClient server = new MqttClient(System.getProperty("mula.push.url"), "test-chat", new MemoryPersistence());
        server.connect();
        // The topic is the device's MQTT client id with _USER appended.
        server.publish(AppSettings.getMqttClientId() + "_USER", new MqttMessage(json.getBytes("UTF-8")));
        server.disconnect();
        server.close();
    }
}
