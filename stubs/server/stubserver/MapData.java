/*
 * Stand-in for the app's backend map data service (MapApi), which can't be had: place search,
 * nearby places, details by place id and by coordinate (the nearest place) over the small place
 * file stubs/server/data/places.json, and routes: the straight (haversine) line between two
 * points with a few interpolated points, its length and a duration from an average speed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

final class MapData {

    private MapData() {
    }

    static void register(StubServer s) {
        String key = StubServer.md5("maps:" + System.nanoTime());
        s.openRoute("api/tms/googleKey/getGoogleKeys", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("EXT_KEY", key);
            return o;
        });
        s.route("api/v2/mapData/autoComplete", r -> {
            String text = r.need("searchText").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject p : places(s)) {
                if (p.get("name").getAsString().toLowerCase().contains(text)
                        || p.get("address").getAsString().toLowerCase().contains(text)
                        || p.get("nameZh").getAsString().contains(text)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("addressId", p.get("id").getAsString());
                    o.addProperty("smallAddress", name(p, r));
                    o.addProperty("bigAddress", p.get("address").getAsString());
                    out.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("suggestions", out);
            return o;
        });
        s.route("api/v2/mapData/detailsByAddressId", r -> {
            for (JsonObject p : places(s)) {
                if (p.get("id").getAsString().equals(r.need("addressId"))) return location(p, r);
            }
            throw new ApiError("2100", "No such place");
        });
        s.route("api/v2/mapData/detailsByCoordinate", r -> {
            double lat = r.getDouble("lat"), lng = r.getDouble("lng");
            JsonObject best = null;
            double bestKm = Double.MAX_VALUE;
            for (JsonObject p : places(s)) {
                double km = km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
                if (km < bestKm) {
                    bestKm = km;
                    best = p;
                }
            }
            if (best == null || bestKm > 50) throw new ApiError("2101", "No address here");
            JsonObject o = location(best, r);
            // The place found is the nearest named one; the point asked for is what the pin marks.
            o.getAsJsonObject("location").addProperty("lat", lat);
            o.getAsJsonObject("location").addProperty("lng", lng);
            return o;
        });
        s.route("api/v2/mapData/nearbyLocations", r -> {
            double lat = r.getDouble("lat"), lng = r.getDouble("lng");
            JsonArray out = new JsonArray();
            for (JsonObject p : places(s)) {
                if (km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) <= 5) {
                    out.add(location(p, r).get("location"));
                }
            }
            JsonObject o = new JsonObject();
            o.add("locations", out);
            return o;
        });
        s.route("api/v2/mapData/navigation", r -> {
            JsonObject o = new JsonObject();
            o.add("navigation", route(s, r.getDouble("sLat"), r.getDouble("sLng"), r.getDouble("eLat"), r.getDouble("eLng")));
            return o;
        });
    }

    static List<JsonObject> places(StubServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.readJson(s.backend.dataDir, "places.json").getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static String name(JsonObject p, Req r) {
        return r.zh() && !p.get("nameZh").getAsString().isEmpty() ? p.get("nameZh").getAsString() : p.get("name").getAsString();
    }

    private static JsonObject location(JsonObject p, Req r) {
        JsonObject l = new JsonObject();
        l.addProperty("addressId", p.get("id").getAsString());
        l.addProperty("smallAddress", name(p, r));
        l.addProperty("bigAddress", p.get("address").getAsString());
        l.addProperty("city", p.get("city").getAsString());
        l.addProperty("country", p.get("country").getAsString());
        l.addProperty("lat", p.get("lat").getAsDouble());
        l.addProperty("lng", p.get("lng").getAsDouble());
        JsonObject o = new JsonObject();
        o.add("location", l);
        return o;
    }

    /** Recommended places of a kind (1 home, 2 company, 3 restaurants, 4 shopping). */
    static JsonArray commonPlaces(StubServer s, int kind) {
        JsonArray out = new JsonArray();
        for (JsonObject p : places(s)) {
            if (p.get("kind").getAsInt() != kind) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.get("id").getAsString());
            o.addProperty("tmsAddressName", p.get("name").getAsString());
            o.addProperty("tmsAddressNameZh", p.get("nameZh").getAsString());
            o.addProperty("tmsDetailLocation", p.get("address").getAsString());
            o.addProperty("tmsLatitude", p.get("lat").getAsDouble());
            o.addProperty("tmsLongitude", p.get("lng").getAsDouble());
            out.add(o);
        }
        return out;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Seconds to drive km at the average speed of rates.json. */
    static int seconds(StubServer s, double km) {
        double kmh = s.backend.config().get("averageSpeedKmh").getAsDouble();
        return (int) Math.round(km / kmh * 3600);
    }

    /** {length (m), travelTime (s), maneuver:[{lat,lng}...]} along the straight line. */
    static JsonObject route(StubServer s, double sLat, double sLng, double eLat, double eLng) {
        double km = km(sLat, sLng, eLat, eLng);
        JsonObject n = new JsonObject();
        n.addProperty("length", (int) Math.round(km * 1000));
        n.addProperty("travelTime", seconds(s, km));
        JsonArray points = new JsonArray();
        int steps = 5;
        for (int i = 0; i <= steps; i++) {
            JsonObject pt = new JsonObject();
            pt.addProperty("lat", sLat + (eLat - sLat) * i / steps);
            pt.addProperty("lng", sLng + (eLng - sLng) * i / steps);
            points.add(pt);
        }
        n.add("maneuver", points);
        return n;
    }
}
