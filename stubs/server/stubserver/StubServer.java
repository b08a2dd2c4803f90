/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the paths the app calls (UserApi, MapApi, the chat module's
 * ApiService) from in-memory state, in the MulaResult envelope {"code","message","result"}.
 * This file holds the plumbing: start/stop, request parsing, sign check, routing, the driver's
 * side (POST /stub/driver/{orderId}/{action} or a console line "<orderId> <action>") and the MQTT
 * publisher of the pushes that a driver's moves cause.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class StubServer {

    static final Logger LOG = Logger.getLogger("stub-server");
    static final Gson GSON = new Gson();

    /** A failed call: answered as {"code":code,"message":message}. */
    static final class ApiError extends RuntimeException {
        final String code;
        JsonElement result;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }

        ApiError with(JsonElement result) {
            this.result = result;
            return this;
        }
    }

    /** One request: its decoded params (query + form or multipart text parts) and the caller. */
    static final class Req {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Backend.Account user;
        String baseUrl;

        Req(String path) {
            this.path = path;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = get(key);
            if (v.isEmpty()) throw new ApiError("1001", "Missing parameter: " + key);
            return v;
        }

        int getInt(String key, int def) {
            try {
                return get(key).isEmpty() ? def : (int) Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double getDouble(String key) {
            try {
                return Double.parseDouble(need(key));
            } catch (NumberFormatException e) {
                throw new ApiError("1001", "Bad number: " + key);
            }
        }

        boolean zh() {
            return get("language").toLowerCase().startsWith("zh");
        }

        Backend.Account me() {
            if (user == null) throw new ApiError("1003", "Please log in");
            return user;
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    private final HttpServer http;
    final Backend backend;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Paths answered without a signed-in user (the sign is still checked when a user is named). */
    private final java.util.Set<String> open = new java.util.HashSet<>();
    private final String pushUrl;
    private MqttClient mqtt;

    private StubServer(int port, String pushUrl) throws IOException {
        this.pushUrl = pushUrl;
        this.backend = new Backend(this, dataDir());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        backend.register();
        Orders.register(this);
        MapData.register(this);
        http.start();
        LOG.info("stub server on " + baseUrl() + (pushUrl == null ? "" : " push " + pushUrl));
    }

    /** Starts on loopback at port (0 = a free one); pushes go to the system property mula.push.url. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, System.getProperty("mula.push.url"));
    }

    public static StubServer start(int port, String pushUrl) throws IOException {
        return new StubServer(port, pushUrl);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app as mula.http.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        backend.shutdown();
        synchronized (this) {
            if (mqtt != null) {
                try {
                    mqtt.disconnect();
                    mqtt.close();
                } catch (Exception ignored) {
                }
                mqtt = null;
            }
        }
    }

    /** What a driver would do: accept, arrive, start, complete, cashpaid, cancel, refuse. */
    public JsonObject driverMove(String orderId, String action) {
        return Orders.driverMove(this, orderId, action);
    }

    /**
     * The app config as the operator sets it (latestVersion, supportPhones, payConfig,
     * adCoolDownSeconds); a change applies from the next call.
     */
    public JsonObject appConfig() {
        return backend.config();
    }

    /** The last SMS code sent to a phone (+area code), as the user would read it on the phone. */
    public String lastSmsCode(String areaCode, String phone) {
        return backend.lastSms(areaCode, phone);
    }

    /** The last code mailed to an e-mail address, as the user would read it in the mail. */
    public String lastEmailCode(String email) {
        return backend.lastCode(email);
    }

    /** What the operator does with a pending real-name check: passes it (reason null) or refuses it. */
    public void reviewAuth(String userId, String refuseReason) {
        backend.reviewAuth(userId, refuseReason);
    }

    /** What the operator does with an account that broke the rules: locks it, and its ride calls are refused. */
    public void lockAccount(String userId) {
        backend.account(userId).locked = true;
    }

    private volatile boolean offline;

    /** Stands for a network outage: while on, every request is dropped unanswered. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    void openRoute(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    // ------------------------------------------------------------------ request handling

    private void serve(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Req req = new Req(path);
        String host = ex.getRequestHeaders().getFirst("Host");
        req.baseUrl = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
        JsonObject out = new JsonObject();
        try {
            Map<String, String> signed = new TreeMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), req.params, signed);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.params, signed);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            }
            if (path.startsWith("api/tms/toH5/")) {
                send(ex, 200, "text/html;charset=utf-8", Backend.html("Charges", Orders.rateTable(this, "parcelCarTypes")));
                return;
            }
            if (path.startsWith("stub/")) {
                html(ex, path, req);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) throw new ApiError("404", "No such path: " + path);
            checkSign(req, signed, ex.getRequestURI().getRawQuery(), !open.contains(path));
            Object result = h.handle(req);
            out.addProperty("code", "200");
            out.addProperty("message", "success");
            out.add("result", result == null ? null : result instanceof JsonElement
                    ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (ApiError e) {
            out.addProperty("code", e.code);
            out.addProperty("message", e.getMessage());
            if (e.result != null) out.add("result", e.result);
        } catch (RuntimeException e) {
            LOG.warning(path + ": " + e);
            out.addProperty("code", "500");
            out.addProperty("message", "Server error: " + e.getMessage());
        }
        LOG.fine(path + " " + req.params + " -> " + out);
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out));
    }

    /**
     * The sign rule of /tmp/contract-sign.md: MD5 hex of the sorted k=v pairs joined by '&' plus
     * the secret of the user named by userId ("" without one). A sign that matches an earlier
     * secret of that user means another device logged in since: code 401.
     */
    private void checkSign(Req req, Map<String, String> signed, String rawQuery, boolean needUser) {
        String sign = signed.remove("sign");
        if (sign == null) throw new ApiError("1002", "Unsigned request");
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (joined.length() > 0) joined.append('&');
            joined.append(e.getKey()).append('=').append(e.getValue());
        }
        String userId = req.get("userId");
        Backend.Account acc = userId.isEmpty() ? null : backend.account(userId);
        if (acc == null) {
            if (!md5(joined + "").equals(sign)) throw new ApiError("1002", "Invalid sign");
            if (needUser) throw new ApiError("1003", "Please log in");
            return;
        }
        if (md5(joined + acc.secret).equals(sign)) {
            req.user = acc;
            return;
        }
        for (String old : acc.oldSecrets) {
            if (md5(joined + old).equals(sign)) {
                throw new ApiError("401", "Your account has logged in on another device");
            }
        }
        throw new ApiError("1002", "Invalid sign");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs params the way the app does (used for the signed H5 links the stand-in hands out). */
    static String sign(Map<String, String> params, String secret) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (joined.length() > 0) joined.append('&');
            joined.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(joined + secret);
    }

    private static void parseQuery(String raw, Map<String, String> into, Map<String, String> signed) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            into.put(k, v);
            signed.put(k, v);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Text parts become params; file parts are kept only as their size (avatar, ID photos). */
    private static void parseMultipart(byte[] body, String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String value = part.substring(sep + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                req.files.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The stand-in's own pages and the driver's side: stub/page/..., stub/pay/..., stub/driver/... */
    private void html(HttpExchange ex, String path, Req req) throws IOException {
        String[] p = path.split("/");
        try {
            if (p.length == 4 && p[1].equals("driver")) {
                if (!"POST".equals(ex.getRequestMethod())) throw new ApiError("405", "POST only");
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(driverMove(p[2], p[3])));
                return;
            }
            if (p.length == 3 && p[1].equals("file")) {
                byte[] bytes = backend.file(p[2]);
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
                return;
            }
            send(ex, 200, "text/html;charset=utf-8", backend.page(p, req));
        } catch (ApiError e) {
            send(ex, 404, "text/plain;charset=utf-8", e.code + " " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ push

    /**
     * Publishes a push to the app's topic (its push alias, "<clientId>_USER") on the broker at
     * pushUrl. Without a broker the push is only logged.
     */
    void publish(String topic, JsonObject payload) {
        LOG.info("push " + topic + " " + payload);
        if (pushUrl == null || pushUrl.isEmpty() || topic == null || topic.isEmpty()) return;
        try {
            synchronized (this) {
                if (mqtt == null || !mqtt.isConnected()) {
                    mqtt = new MqttClient(pushUrl, "mula-stub-server-" + port(), new MemoryPersistence());
                    MqttConnectOptions o = new MqttConnectOptions();
                    o.setCleanSession(true);
                    o.setConnectionTimeout(5);
                    mqtt.connect(o);
                }
                MqttMessage m = new MqttMessage(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
                m.setQos(1);
                mqtt.publish(topic, m);
            }
        } catch (Exception e) {
            LOG.warning("push failed: " + e);
        }
    }

    // ------------------------------------------------------------------ data files

    private static Path dataDir() {
        String dir = System.getProperty("mula.stub.data");
        if (dir != null) return Paths.get(dir);
        Path p = Paths.get("stubs/server/data");
        return Files.isDirectory(p) ? p : Paths.get(System.getProperty("user.dir"), "stubs", "server", "data");
    }

    static JsonElement readJson(Path dir, String name) {
        return JsonParser.parseString(new String(readBytes(dir, name), StandardCharsets.UTF_8));
    }

    static byte[] readBytes(Path dir, String name) {
        try {
            return Files.readAllBytes(dir.resolve(name));
        } catch (IOException e) {
            throw new IllegalStateException("stub data file missing: " + dir.resolve(name), e);
        }
    }

    // ------------------------------------------------------------------ main

    /**
     * Usage: StubServer <port> [mqttBrokerUrl]. Console lines "<orderId> <action>" move an order
     * on as its driver would; "sms" lists the codes sent.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String push = args.length > 1 ? args[1] : System.getProperty("mula.push.url");
        StubServer s = start(port, push);
        System.out.println("Stub backend: " + s.baseUrl() + "  (driver: POST " + s.baseUrl()
                + "stub/driver/{orderId}/{accept|arrive|start|complete|cashpaid|cancel|refuse})");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w.length == 2) {
                System.out.println(s.driverMove(w[0], w[1]));
            } else if (w[0].equals("orders")) {
                System.out.println(Orders.summary(s));
            } else if (!w[0].isEmpty()) {
                System.out.println("type: <orderId> <accept|arrive|start|complete|cashpaid|cancel|refuse> | orders");
            }
        }
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }
}
