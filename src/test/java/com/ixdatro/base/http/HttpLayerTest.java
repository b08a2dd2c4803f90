/*
 * Points the HttpManager singleton at a loopback JDK server. Its single context answers every path
 * with the JSON held in answer and records the raw query. Each test then drives FeedbackPresenter
 * and checks where the outcome lands: the view's success hook (counted in sent), the Callback's
 * onError with a status, or onConflictLogin. The provider's loading view counts shows and
 * dismissals, and sendFeedback waits on the dismissal count, so every outcome must end with
 * exactly one show and one dismiss. The success test also rebuilds the MD5 sign from the received
 * parameters and the provider's secret.
 */
package com.ixdatro.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixdatro.base.http.core.HttpManager;
import com.ixdatro.base.http.core.LoadingView;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.sign.SignUtil;
import com.sun.net.httpserver.HttpServer;
import com.telrobex.person.user.presenter.FeedbackPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A feedback request through the real FeedbackPresenter against a JDK HTTP server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private HttpServer server;
    /**
     * Set by each test before the request and read on the server's thread, hence volatile.
     */
    private volatile String answer;
    /**
     * Raw, still percent-encoded query of the last request, written on the server's thread.
     */
    private volatile String query;
    private final List<MulaResult<?>> errors = new ArrayList<>();
    private int conflicts;
    private int sent;
    private int loadingShown;
    private int loadingDismissed;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the base URL is built from the bound port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            // answer must be set before any request reaches the server.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        // HttpManager is process-wide, so every test sets its base URL, signer, provider and
        // callback again before sending.
        HttpManager manager = HttpManager.getInstance();
        manager.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        manager.setSigner(new SignUtil());
        manager.setProvider(new HttpManager.Provider() {
            @Override
            public LoadingView createLoadingView(Context context) {
                return new LoadingView() {
                    @Override
                    public void show() {
                        loadingShown++;
                    }

                    @Override
                    public void dismiss() {
                        loadingDismissed++;
                    }
                };
            }

            @Override
            public String getUserId() {
                return "42";
            }

            @Override
            public String getMemberId() {
                return "42_MEMBER";
            }

            // The success test appends this same string to the sorted pairs before hashing, so the
            // two must match.
            @Override
            public String getSecret() {
                return "s3cret";
            }

            @Override
            public String getUserIdKey() {
                return "userId";
            }

            @Override
            public String getVersion() {
                return "1.0";
            }

            @Override
            public String getLanguage() {
                return "en";
            }
        });
        manager.setCallback(new HttpManager.Callback() {
            @Override
            public void onConflictLogin() {
                conflicts++;
            }

            @Override
            public <T> void onError(MulaResult<T> result) {
                errors.add(result);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Sends feedback and runs the main looper until the request is over. */
    private void sendFeedback() throws Exception {
        FeedbackPresenter presenter = new FeedbackPresenter(() -> sent++);
        Map<String, Object> params = new HashMap<>();
        params.put("content", "Hello & bye");
        presenter.sendFeedback(RuntimeEnvironment.getApplication(), params);
        // Polls up to 500 times, idling the main looper so callbacks posted there can run, with a
        // 10 ms sleep each round. That is roughly 5 s before giving up, after which the asserts
        // below fail.
        for (int i = 0; i < 500 && loadingDismissed == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, loadingShown);
        assertEquals(1, loadingDismissed);
    }

    @Test
    public void signedSuccessReachesView() throws Exception {
        answer = "{\"code\":\"200\",\"message\":\"ok\",\"result\":null}";
        sendFeedback();
        assertEquals(1, sent);
        assertTrue(errors.isEmpty());

        // Rebuild the sign from the received parameters as the server would.
        List<String> pairs = new ArrayList<>();
        String sign = null;
        // Splitting happens before decoding because the '&' in "Hello & bye" is still encoded in
        // the raw query; the limit of 2 keeps any '=' inside a value.
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], "UTF-8");
            String value = URLDecoder.decode(kv[1], "UTF-8");
            if (key.equals("sign")) {
                sign = value;
            } else {
                pairs.add(key + "=" + value);
            }
        }
        assertTrue(pairs.contains("userId=42"));
        assertTrue(pairs.contains("memberId=42_MEMBER"));
        assertTrue(pairs.contains("content=Hello & bye"));
        // Pairs are sorted as whole "key=value" strings, joined with '&', and the secret follows
        // with no separator, e.g. "...&userId=42s3cret".
        Collections.sort(pairs);
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((String.join("&", pairs) + "s3cret").getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            // Two lower-case hex digits per byte, so the comparison expects a lower-case sign.
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), sign);
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        // A code other than 200 or 401, here 1013, must arrive as ERROR_SERVER carrying the
        // server's message.
        answer = "{\"code\":\"1013\",\"message\":\"already sent\",\"result\":null}";
        sendFeedback();
        assertEquals(0, sent);
        assertEquals(1, errors.size());
        assertEquals(MulaResult.Status.ERROR_SERVER, errors.get(0).getStatus());
        assertEquals("already sent", errors.get(0).getMessage());
    }

    @Test
    public void conflictCodeReachesOnConflictLogin() throws Exception {
        answer = "{\"code\":\"401\",\"message\":\"logged in elsewhere\",\"result\":null}";
        sendFeedback();
        assertEquals(1, conflicts);
        assertEquals(0, sent);
    }

    @Test
    public void networkErrorReachesOnError() throws Exception {
        // Stopping the server first makes the connection fail; this must map to ERROR_NET and
        // still dismiss the loading view.
        server.stop(0);
        sendFeedback();
        assertEquals(1, errors.size());
        assertEquals(MulaResult.Status.ERROR_NET, errors.get(0).getStatus());
        assertFalse(sent > 0);
    }

    @Test
    public void unreadableAnswerIsErrorOther() throws Exception {
        // A 200 response whose body is not JSON must map to ERROR_OTHER rather than ERROR_SERVER.
        answer = "<html>gateway</html>";
        sendFeedback();
        assertEquals(1, errors.size());
        assertEquals(MulaResult.Status.ERROR_OTHER, errors.get(0).getStatus());
    }
}
