package com.telrobex.person.user;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatro.base.request.RequestUtil;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;

import stubserver.StubServer;

/**
 * The app's outside world for tests: the stand-in backend (stubs/server) and a mosquitto broker, both on
 * free loopback ports, started once per test class loader. Call {@link #start()} from {@code @BeforeClass}:
 * the app reads the addresses (mula.http.url, mula.push.url) when ApiConfig loads, which is when
 * MulaApplication starts, after {@code @BeforeClass}.
 */
public final class TestBackend {

    private static StubServer server;
    private static Process broker;

    private TestBackend() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File conf = File.createTempFile("mosquitto", ".conf");
            conf.deleteOnExit();
            Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes());
            broker = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > end) throw e;
                }
            }
            String pushUrl = "tcp://127.0.0.1:" + port;
            server = StubServer.start(0, pushUrl);
            System.setProperty("mula.http.url", server.baseUrl());
            System.setProperty("mula.push.url", pushUrl);
        }
        return server;
    }

    /**
     * A signed-in user as the app keeps one: asks the stand-in server for an SMS code for +60 phone,
     * logs in with it through the app's UserApi (signed as the app signs) and stores the user with
     * UserSession, as the login screens do. Call after the application has started (in a test).
     */
    public static User signIn(String phone) throws Exception {
        UserApi api = RequestUtil.createApi(UserApi.class);
        Map<String, Object> m = new HashMap<>();
        m.put("areaCode", "60");
        m.put("phone", phone);
        api.sendSms(m).execute();
        m.put("code", start().lastSmsCode("60", phone));
        m.put("type", 1);
        User user = api.loginOrRegister(m).execute().body().getResult();
        UserSession.setUser(user);
        return user;
    }

    /** The shown text view that reads text, in view and below it; null if there is none. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits, a minute at the most, until condition holds, running step (the screens' due work) every 25 ms. */
    public static void until(BooleanSupplier condition, Runnable step) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 2400) throw new AssertionError("timed out");
            step.run();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
