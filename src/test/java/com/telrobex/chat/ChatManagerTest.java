/*
 * Runs a rider's chat end to end under Robolectric against a StubServer on a free port. The rider
 * logs in over HTTP first, because startSession needs the returned user's id. A text typed in
 * ChatActivity then lands in the driver's C2C conversation. A reply delivered through TIMManager
 * comes back to the registered MessageListener, the unread count and the push callback. The fields
 * heard and pushed collect what those callbacks hand over, and waitFor drives the main looper
 * while it polls them.
 */
package com.telrobex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdatro.base.http.core.HttpManager;
import com.ixdatro.base.http.core.LoadingView;
import com.ixdatro.base.net.sign.SignUtil;
import com.ixdatro.common.CommonApplication;
import com.telrobex.chat.activity.ChatActivity;
import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.listener.MessageListener;
import com.telrobex.chat.manager.ChatLauncher;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.entity.User;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The rider's chat on the IM stand-in and the stand-in server: the IM session after the rider's
 * login, a text to a driver in the conversation list, and a driver's reply reaching the
 * MessageListeners and the push path (NotificationCallback).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ChatManagerTest {
    /**
     * Shared by the class: started before the tests and stopped after them. Port 0 lets it take a
     * free port, and null is passed where TestBackend passes a broker URL.
     */
    private static StubServer server;
    /**
     * Each list a MessageListener call hands over, in arrival order; copy-on-write so the test can
     * read it while callbacks add to it.
     */
    private final List<List<ChatMessage>> heard = new CopyOnWriteArrayList<>();
    /**
     * Strings given to the push callback of startSession; the first is parsed below as JSON with a
     * type and a result.name.
     */
    private final List<String> pushed = new CopyOnWriteArrayList<>();
    /**
     * Set by login(); the HTTP provider returns empty strings until then, so the SMS request
     * carries no user id, member id or secret.
     */
    private User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void riderChatsWithDriver() throws Exception {
        login();
        ChatManager manager = ChatManager.getInstance();
        // Kept in a variable so the same instance can be removed at the end.
        MessageListener listener = heard::add;
        manager.addMessageListener(listener);
        manager.startSession(user.getId(), "2", "Ann", "", pushed::add);
        // IM login completes later, so the test polls instead of asserting at once.
        waitFor(manager::isLoggedIn);
        // By the time login completes, the listener is expected to have been called once with an
        // empty list.
        assertTrue(heard.get(0).isEmpty());

        // A text to driver d1 from the order's chat screen.
        ChatUser driver = new ChatUser("Ahmad Razak");
        driver.setId("d1");
        driver.setUserType("1");
        ChatUser me = new ChatUser("Ann");
        me.setId(user.getId());
        // A plain activity to launch from: startChat starts an intent, which Robolectric records
        // instead of opening the screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChatLauncher.startChat(home, "o1", "2", me, driver);
        // The chat screen is built from the recorded intent, so it gets whatever extras startChat
        // put in.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("I am at the gate");
        chat.findViewById(R.id.im_chat_send).performClick();
        waitFor(() -> manager.hasConversation("o1"));
        // The IM conversation is keyed by the driver's id d1, while hasConversation above is asked
        // about the order id o1.
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "d1").getLastMsg();
        assertEquals("I am at the gate", ((TIMTextElem) last.getElement(0)).getText());
        // The rider's own text does not count as unread.
        assertEquals(0, manager.getUnreadCount("d1"));
        // The first entry of conversations must belong to driver d1.
        assertEquals("d1", manager.conversations.get(0).getTmsDriverId());
        // Closing the screen makes the reply below arrive with no chat open, the case the push
        // assertions cover.
        chat.finish();

        // The driver answers while the chat screen is closed.
        TIMFriendshipManager.getInstance().setProfile("d1", "Ahmad Razak", "");
        TIMMessage reply = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Coming");
        reply.addElement(text);
        // Delivers the message from d1 to the rider's id; the profile name set just before is
        // expected in the push's result.name.
        TIMManager.deliver("d1", user.getId(), reply);
        // Only pushed is waited on; the listener and the unread count are then expected to be up
        // to date already.
        waitFor(() -> !pushed.isEmpty());
        assertEquals("Coming", heard.get(heard.size() - 1).get(0).getMessageContent());
        // The count is 1: the reply, since the rider's own text counted 0.
        assertEquals(1, manager.getUnreadCount("d1"));
        JsonObject push = new JsonParser().parse(pushed.get(0)).getAsJsonObject();
        assertEquals("chat", push.get("type").getAsString());
        assertEquals("Ahmad Razak", push.getAsJsonObject("result").get("name").getAsString());
        // Removed so later tests using the same ChatManager instance do not feed this test's list.
        manager.removeMessageListener(listener);
    }

    /** The rider logs in at the stand-in server by phone and SMS code. */
    private void login() throws Exception {
        // The shared HttpManager gets its base URL, signer and provider before any API is created
        // from it.
        HttpManager http = HttpManager.getInstance();
        http.setBaseUrl(server.baseUrl());
        http.setSigner(new SignUtil());
        http.setProvider(new HttpManager.Provider() {
            public LoadingView createLoadingView(Context context) {
                return null;
            }

            public String getUserId() {
                return user == null ? "" : user.getId();
            }

            public String getMemberId() {
                // The member id is the user id with a suffix, e.g. user 42 gives 42_MEMBER.
                return user == null ? "" : user.getId() + "_MEMBER";
            }

            public String getSecret() {
                return user == null ? "" : user.getSecret();
            }

            public String getUserIdKey() {
                return "userId";
            }

            public String getVersion() {
                return "1.0";
            }

            public String getLanguage() {
                return "en";
            }
        });
        UserApi api = http.create(UserApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("areaCode", "+60");
        map.put("phone", "198765432");
        map.put("type", 1);
        // Asking for a code makes the server record one; lastSmsCode reads it back for the same
        // area code and phone.
        api.sendSms(map).execute();
        map.put("code", server.lastSmsCode("+60", "198765432"));
        // The same map, now holding the code, logs in; the result becomes user, which the provider
        // reads from then on.
        user = api.loginOrRegister(map).execute().body().getResult();
    }

    /**
     * Polls for up to 30 s. Each round advances the main looper by 100 ms so posted and delayed
     * tasks run, then sleeps 20 ms. For example, a condition that turns true after 250 ms of
     * looper time holds after the third round.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
