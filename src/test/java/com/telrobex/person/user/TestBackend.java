package com.telrobex.person.user;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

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
            for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100)) {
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
}
