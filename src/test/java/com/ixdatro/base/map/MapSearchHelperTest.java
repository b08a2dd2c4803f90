/*
 * Starts a loopback JDK server with one context per MapApi path. Each context wraps a canned
 * result in the code-200 envelope and logs the path plus raw query into queries. Setup then points
 * HttpManager at the server and installs a factory that gives a GoogleMapDataService and refuses
 * to create a map view. Each test fires one asynchronous request through MapSearchHelper or
 * MapServiceManager, polls with await until its callback has fired, and then checks the parsed
 * fields and the query that was sent.
 */
package com.ixdatro.base.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdatro.base.http.core.HttpManager;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.MapDataService;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.data.RouteCallback;
import com.ixdatro.base.map.data.SearchCallback;
import com.ixdatro.base.map.ui.MapView;
import com.ixdatro.base.mapservice.MapServiceManager;
import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.map.google.GoogleMapDataService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Place search, details by coordinate and a route through MapSearchHelper's data service, against
 * a local server answering the MapApi paths.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSearchHelperTest {
    private HttpServer server;
    /**
     * Filled on the server thread and read by the test; additions are synchronized on the list
     * itself.
     */
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One suggestion; the test expects addressId to become the id and smallAddress the name.
        answer("/api/v2/mapData/autoComplete", "{\"suggestions\":[{\"addressId\":\"a1\",\"smallAddress\":\"KL Sentral\",\"bigAddress\":\"Jalan Stesen Sentral, Kuala Lumpur\"}]}");
        // smallAddress is empty here, so the test checks that the name comes from bigAddress
        // instead.
        answer("/api/v2/mapData/detailsByCoordinate", "{\"location\":{\"addressId\":\"c1\",\"city\":\"Kuala Lumpur\",\"country\":\"MY\",\"smallAddress\":\"\",\"bigAddress\":\"Jalan Ampang\",\"lat\":3.16,\"lng\":101.71}}");
        // length 2500 and travelTime 420 become the distance and duration values, and the three
        // maneuver points become the route's points.
        answer("/api/v2/mapData/navigation", "{\"navigation\":{\"length\":2500,\"travelTime\":420,\"maneuver\":[{\"lat\":3.1,\"lng\":101.6},{\"lat\":3.11,\"lng\":101.62},{\"lat\":3.12,\"lng\":101.65}]}}");
        server.start();
        // Base URL built from the bound host and the port chosen through port 0.
        HttpManager.getInstance().setBaseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
        MapSearchHelper.setFactory(new MapSearchHelper.MapFactory() {
            private final MapDataService service = new GoogleMapDataService();

            @Override
            public MapDataService getDataService() {
                return service;
            }

            @Override
            public MapView createMapView() {
                // No test here creates a map, so a request for one fails loudly.
                throw new UnsupportedOperationException();
            }
        });
    }

    private void answer(String path, String result) {
        server.createContext(path, exchange -> {
            synchronized (queries) {
                queries.add(path + "?" + exchange.getRequestURI().getRawQuery());
            }
            // Every path shares the same envelope, so only result differs between the answers.
            byte[] body = ("{\"code\":\"200\",\"message\":\"ok\",\"result\":" + result + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange finishes the response and closes the body stream written above.
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 30 s; the assertTrue after the loop then fails instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper lets callbacks posted there run while this thread waits.
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void searchGivesSuggestionsAndSendsText() throws Exception {
        AtomicReference<List<AddressBean>> found = new AtomicReference<>();
        MapSearchHelper.getInstance().search(new LatLng(3.1, 101.6), "sentral", "MY", new SearchCallback() {
            @Override
            public void onResult(List<AddressBean> addresses) {
                found.set(addresses);
            }
        });
        await(() -> found.get() != null);
        assertEquals(1, found.get().size());
        assertEquals("a1", found.get().get(0).getId());
        assertEquals("KL Sentral", found.get().get(0).getName());
        // Each test gets a new instance with an empty list, so entry 0 is this search's request;
        // the text goes out as searchText and the region as country.
        assertTrue(queries.get(0).contains("searchText=sentral") && queries.get(0).contains("country=MY"));
    }

    @Test
    public void detailsByCoordinateFillsEmptyNameFromDetail() throws Exception {
        AtomicReference<AddressBean> found = new AtomicReference<>();
        boolean[] completed = new boolean[1];
        MapServiceManager.getInstance().geocode(new LatLng(3.16, 101.71), new GeocodeCallback() {
            @Override
            public void onSuccess(AddressBean address) {
                found.set(address);
            }

            @Override
            public void onComplete() {
                // The test waits on onComplete, so onSuccess must have set found before completion
                // is reported.
                completed[0] = true;
            }
        });
        await(() -> completed[0]);
        assertEquals("Jalan Ampang", found.get().getName());
        assertEquals("Kuala Lumpur", found.get().getCity());
        assertEquals(101.71, found.get().getLatLng().getLongitude(), 1e-9);
    }

    @Test
    public void routeHasManeuverPointsAndFinishes() throws Exception {
        AtomicReference<RouteBean> found = new AtomicReference<>();
        boolean[] finished = new boolean[1];
        MapSearchHelper.getInstance().searchRoute(new LatLng(3.1, 101.6), new LatLng(3.12, 101.65), new RouteCallback() {
            @Override
            public void onRouteResult(RouteBean route) {
                found.set(route);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        await(() -> finished[0]);
        // One route point per maneuver entry, three here.
        assertEquals(3, found.get().getRoutes().length);
        assertEquals(2500, found.get().getDistanceValue());
        assertEquals(420, found.get().getDurationValue());
        // Checked as a raw query substring, so 101.65 must be written without extra digits.
        assertTrue(queries.get(0).contains("eLng=101.65"));
    }
}
