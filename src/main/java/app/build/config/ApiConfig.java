package app.build.config;

/**
 * Server addresses. They are settings, read from system properties at start, so a run or a test
 * points the app at its own server: mula.http.url (the HTTP API, ending in "/") and mula.push.url
 * (the MQTT broker).
 */
public class ApiConfig {

    public static final String HTTP_URL = System.getProperty("mula.http.url", "http://127.0.0.1:8080/");

    /**
     * The same address; pages and images are addressed relative to it.
     */
    public static final String BASE_URL = HTTP_URL;

    public static final String PUSH_URL = System.getProperty("mula.push.url", "tcp://127.0.0.1:1883");
}
