/*
 * Stand-in for the app's own backend, which can't be had: prices (route distance x the per-car-type
 * rates of stubs/server/data/rates.json, coupons), ride tasks and orders, parcel tasks and orders,
 * their states and cancellation, payment (wallet balance and cash really complete; the e-wallet and
 * card gateways answer unpaid), ratings, nearby drivers and the driver's side: driverMove() moves an
 * order on as its driver would and publishes the push the app handles.
 * Order states are the numbers of rates.json "orderStatus" (the app's OrderStatus types).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.Backend.Account;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

final class Orders {

    /** A ride or parcel: task (waiting for a driver) or order, its JSON as the app reads it. */
    static final class Trip {
        final String id;
        final Account user;
        final boolean parcel;
        final JsonObject o = new JsonObject();
        boolean task = true;
        String driverId = "";
        String taskId, orderId;
        double price;
        long endTime, arrived;

        Trip(String id, Account user, boolean parcel) {
            this.id = id;
            this.user = user;
            this.parcel = parcel;
        }
    }

    private static final Map<StubServer, Map<String, Trip>> TRIPS = new java.util.WeakHashMap<>();

    private Orders() {
    }

    private static synchronized Map<String, Trip> trips(StubServer s) {
        return TRIPS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    static int st(StubServer s, String name) {
        return s.backend.rates.getAsJsonObject("orderStatus").get(name).getAsInt();
    }

    private static Trip trip(StubServer s, String id) {
        synchronized (Orders.class) {
            Trip t = trips(s).get(id);
            if (t == null) throw new ApiError("2100", "No such order: " + id);
            return t;
        }
    }

    private static Trip own(StubServer s, Req r, String id) {
        Trip t = trip(s, id);
        if (t.user != r.me()) throw new ApiError("2101", "Not your order");
        return t;
    }

    private static List<Trip> all(StubServer s) {
        synchronized (Orders.class) {
            List<Trip> list = new ArrayList<>(trips(s).values());
            java.util.Collections.reverse(list);
            return list;
        }
    }

    private static void put(StubServer s, String id, Trip t) {
        synchronized (Orders.class) {
            trips(s).put(id, t);
        }
    }

    // ------------------------------------------------------------------ prices

    private static JsonObject carType(StubServer s, String list, String id) {
        for (JsonElement e : s.backend.rates.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError("2055", "This car type is not served here");
    }

    private static boolean night(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (Exception ignored) {
        }
        int h = c.get(Calendar.HOUR_OF_DAY);
        return h >= 23 || h < 6;
    }

    private static void checkServed(StubServer s, double lat, double lng) {
        JsonObject area = s.backend.config().getAsJsonObject("serviceArea");
        if (MapData.km(lat, lng, area.get("lat").getAsDouble(), area.get("lng").getAsDouble()) > area.get("radiusKm").getAsDouble()) {
            throw new ApiError("2055", "The service is not open in this city yet");
        }
    }

    /** The price list of every ride car type for the request's route (or charter hours). */
    private static JsonObject ridePrices(StubServer s, Req r, boolean charter) {
        Account a = r.me();
        double sLat = r.getDouble("sLat"), sLon = r.getDouble("sLon");
        checkServed(s, sLat, sLon);
        double km = charter ? 0 : MapData.km(sLat, sLon, r.getDouble("eLat"), r.getDouble("eLon"));
        int min = charter ? r.getInt("time", 1) * 60 : Math.max(1, MapData.seconds(s, km) / 60);
        boolean night = night(r.get("appointedDate"));
        JsonArray list = new JsonArray();
        int orderType = r.getInt("orderType", 1);
        for (JsonElement e : s.backend.rates.getAsJsonArray("carTypes")) {
            JsonObject c = e.getAsJsonObject();
            double base = c.get("startingPrice").getAsDouble();
            double mileagePrice = charter ? 0 : Backend.money(Math.max(0, km - c.get("baseKm").getAsDouble()) * c.get("perKm").getAsDouble());
            double minPrice = charter ? 0 : Backend.money(min * c.get("perMin").getAsDouble());
            double hours = charter ? c.get("perHour").getAsDouble() * r.getInt("time", 1) : 0;
            double nightPrice = night ? c.get("nightPrice").getAsDouble() : 0;
            double fare = Backend.money(Math.max(c.get("minPrice").getAsDouble(), base + mileagePrice + minPrice + hours));
            double all = Backend.money(fare + nightPrice);
            JsonObject coupon = s.backend.coupon(a, r.get("coupon"));
            double offer = coupon == null ? 0 : s.backend.couponDiscount(coupon, orderType, all);
            JsonObject p = new JsonObject();
            p.addProperty("id", c.get("id").getAsString());
            p.addProperty("name", c.get("name").getAsString());
            p.addProperty("image", c.get("image").getAsString());
            p.addProperty("sort", c.get("sort").getAsInt());
            p.addProperty("isDefault", c.get("isDefault").getAsBoolean());
            p.addProperty("posting", c.get("seats").getAsString());
            p.addProperty("billingType", charter ? 2 : 1);
            p.addProperty("billingName", charter ? "Charter" : "Standard");
            p.addProperty("startingPrice", base);
            p.addProperty("baseFee", fare);
            p.addProperty("mileage", Backend.money(km));
            p.addProperty("mileagePrice", mileagePrice);
            p.addProperty("distanceCharging", mileagePrice);
            p.addProperty("min", min);
            p.addProperty("priceMin", minPrice);
            p.addProperty("minPrice", c.get("minPrice").getAsDouble());
            p.addProperty("comboTime", charter ? r.getInt("time", 1) : 0);
            p.addProperty("nightPrice", nightPrice);
            p.addProperty("allPrice", all);
            p.addProperty("offerPrice", offer);
            p.addProperty("code", offer > 0 ? r.get("coupon") : "");
            p.addProperty("officeBackPrice", Backend.money(all - offer));
            p.addProperty("couponCount", s.backend.usableCoupons(a, orderType, all));
            p.addProperty("isPeakFloat", 2);
            p.addProperty("shortestTimeOfArrival", nearestEta(s, c.get("id").getAsString(), sLat, sLon));
            list.add(p);
        }
        // An instant ride is offered only where some car is free within reach of the start.
        boolean near = false;
        for (JsonElement e : list) near |= e.getAsJsonObject().get("shortestTimeOfArrival").getAsInt() >= 0;
        if (orderType == 1 && !near) list = new JsonArray();
        JsonObject o = new JsonObject();
        o.add("priceList", list);
        o.addProperty("priceTime", System.currentTimeMillis());
        o.addProperty("areaId", s.backend.config().getAsJsonObject("serviceArea").get("id").getAsString());
        o.addProperty("couponCount", s.backend.usableCoupons(a, orderType, 1e9));
        o.addProperty("useDate", r.get("appointedDate"));
        JsonObject fee = new JsonObject();
        fee.addProperty("price", 0);
        fee.addProperty("status", 2);
        o.add("addFee", fee);
        JsonObject u = new JsonObject();
        u.addProperty("modian", a.balance);
        u.addProperty("sex", a.sex);
        u.addProperty("sexAuth", a.usersAuth);
        o.add("user", u);
        return o;
    }

    private static JsonObject parcelPrice(StubServer s, Req r) {
        double sLat = r.getDouble("sLat"), sLon = r.getDouble("sLon");
        checkServed(s, sLat, sLon);
        JsonObject c = carType(s, "parcelCarTypes", r.need("carTypeId"));
        double km = MapData.km(sLat, sLon, r.getDouble("eLat"), r.getDouble("eLon"));
        double over = Math.max(0, km - c.get("baseKm").getAsDouble());
        double overPrice = Backend.money(over * c.get("perKm").getAsDouble());
        double nightPrice = night(r.get("appointedDate")) ? c.get("nightPrice").getAsDouble() : 0;
        boolean door = "1".equals(r.get("upDoorService")) || "true".equals(r.get("upDoorService"));
        double doorPrice = door ? s.backend.config().get("upDoorServicePrice").getAsDouble() : 0;
        double total = Backend.money(c.get("startingPrice").getAsDouble() + overPrice + nightPrice + doorPrice);
        JsonObject coupon = s.backend.coupon(r.me(), r.get("coupon"));
        double offer = coupon == null ? 0 : s.backend.couponDiscount(coupon, 4, total);
        JsonObject d = new JsonObject();
        d.addProperty("code", offer > 0 ? r.get("coupon") : "");
        d.addProperty("parcelCarTypeName", c.get("name").getAsString());
        d.addProperty("startPrice", c.get("startingPrice").getAsDouble());
        d.addProperty("overMileage", Backend.money(over));
        d.addProperty("overMileagePrice", overPrice);
        d.addProperty("nightPrice", nightPrice);
        d.addProperty("distantAddPrice", 0);
        d.addProperty("upDoorServicePrice", doorPrice);
        d.addProperty("offerPrice", offer);
        d.addProperty("offerBackPrice", Backend.money(total - offer));
        d.addProperty("totalPrice", Backend.money(total - offer));
        d.addProperty("time", String.valueOf(MapData.seconds(s, km)));
        int coupons = s.backend.usableCoupons(r.me(), 4, total);
        d.addProperty("couponCount", coupons);
        JsonObject o = new JsonObject();
        o.add("parcelPriceDetail", d);
        o.addProperty("couponCount", coupons);
        o.addProperty("areaId", s.backend.config().getAsJsonObject("serviceArea").get("id").getAsString());
        return o;
    }

    // ------------------------------------------------------------------ drivers

    /** Minutes for the nearest free driver of the car type to reach a point (-1: none near). */
    private static int nearestEta(StubServer s, String carTypeId, double lat, double lng) {
        double best = Double.MAX_VALUE;
        for (JsonElement e : s.backend.driverData) {
            JsonObject d = e.getAsJsonObject();
            if (!d.get("carTypeId").getAsString().equals(carTypeId) || driverStatus(s, d.get("id").getAsString()) != 2) continue;
            best = Math.min(best, MapData.km(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble()));
        }
        return best > 10 ? -1 : Math.max(1, MapData.seconds(s, best) / 60);
    }

    /** 1 working (on an order), 2 free, 3 offline. */
    static int driverStatus(StubServer s, String driverId) {
        for (Trip t : all(s)) if (driverId.equals(t.driverId) && isRunning(t)) return 1;
        JsonObject d = s.backend.driver(driverId);
        return d.get("online").getAsBoolean() ? 2 : 3;
    }

    static int completedBy(StubServer s, String driverId) {
        int n = 0;
        for (Trip t : all(s)) if (driverId.equals(t.driverId) && t.endTime > 0) n++;
        return n;
    }

    private static JsonObject pickDriver(StubServer s, Trip t, String carTypeId, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : s.backend.driverData) {
            JsonObject d = e.getAsJsonObject();
            if (driverStatus(s, d.get("id").getAsString()) != 2) continue;
            if (!t.parcel && !carTypeId.isEmpty() && !d.get("carTypeId").getAsString().equals(carTypeId)) continue;
            if (t.parcel != d.get("carTypeId").getAsString().startsWith("p")) continue;
            if (t.o.has("isGirlDriver") && t.o.get("isGirlDriver").getAsInt() == 1 && d.get("sex").getAsInt() != 2) continue;
            double km = MapData.km(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = d;
            }
        }
        if (best == null) throw new ApiError("2063", "No vehicles available");
        return best;
    }

    // ------------------------------------------------------------------ routes

    static void register(StubServer s) {
        s.route("api/v2/common/nowAndPreOrder/estimatePrice", r -> ridePrices(s, r, false));
        s.route("api/v2/common/charterOrder/estimatePrice", r -> ridePrices(s, r, true));
        s.route("api/v2/parcel/estimatePrice", r -> parcelPrice(s, r));
        s.route("api/v2/parcel/home", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("modian", r.me().balance);
            o.addProperty("upDoorServicePrice", s.backend.config().get("upDoorServicePrice").getAsDouble());
            JsonArray types = new JsonArray();
            for (JsonElement e : s.backend.rates.getAsJsonArray("parcelCarTypes")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"startingPrice", "baseKm", "perKm", "nightPrice"}) c.remove(k);
                types.add(c);
            }
            o.add("carTypeList", types);
            o.add("remarkList", s.backend.rates.getAsJsonArray("parcelRemarks"));
            return o;
        });
        s.route("api/v2/common/getNearbyDriver", r -> {
            double lat = r.getDouble("latitude"), lng = r.getDouble("longitude");
            JsonArray list = new JsonArray();
            double best = Double.MAX_VALUE;
            for (JsonElement e : s.backend.driverData) {
                JsonObject d = e.getAsJsonObject();
                if (!r.get("carTypeId").isEmpty() && !d.get("carTypeId").getAsString().equals(r.get("carTypeId"))) continue;
                // type 1 asks for ride cars: parcel vans (car types "p..") are not shown
                if (r.getInt("type", 1) == 1 && d.get("carTypeId").getAsString().startsWith("p")) continue;
                if (driverStatus(s, d.get("id").getAsString()) != 2) continue;
                double km = MapData.km(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
                if (km > 5) continue;
                best = Math.min(best, km);
                JsonObject n = new JsonObject();
                n.addProperty("id", d.get("id").getAsString());
                n.addProperty("latitude", d.get("lat").getAsDouble());
                n.addProperty("longitude", d.get("lng").getAsDouble());
                n.addProperty("direction", d.get("direction").getAsFloat());
                n.addProperty("carTypeImage", d.get("mapCarLogo").getAsString());
                n.addProperty("carTypeNum", d.get("carTypeId").getAsString());
                list.add(n);
            }
            JsonObject o = new JsonObject();
            o.addProperty("limitTime", list.size() == 0 ? -1 : Math.max(1, MapData.seconds(s, best) / 60));
            o.add("list", list);
            return o;
        });
        s.route("api/tms/mannedTask/addTask", r -> placeRide(s, r, false));
        s.route("api/tms/mannedTask/addOrder", r -> placeRide(s, r, true));
        s.route("api/tms/mannedTask/getTaskById", r -> own(s, r, r.need("taskId")).o);
        s.route("api/tms/mannedOrder/getOrderById", r -> live(own(s, r, r.need("orderId"))));
        s.route("api/tms/mannedTask/userCancelTask", r -> {
            Trip t = own(s, r, r.need("taskId"));
            if (!t.task || t.o.get("state").getAsInt() != 1) throw new ApiError("1012", "The task has already been taken");
            t.o.addProperty("state", 3);
            finish(s, t, null);
            return "cancelled";
        });
        s.route("api/tms/mannedOrder/userCancelOrder", r -> {
            Trip t = own(s, r, r.need("orderId"));
            int state = t.o.get("state").getAsInt();
            if (state != st(s, "Waiting_for_confirmation") && state != st(s, "Running_accepted_order")
                    && state != st(s, "Running_waiting_for_passenger") && state != st(s, "Running_order_none_started")) {
                throw new ApiError("2110", "This order can no longer be cancelled");
            }
            t.o.addProperty("state", st(s, "Cancelled_by_user"));
            t.o.addProperty("cancelReason", r.get("cancelReason"));
            finish(s, t, null);
            return "cancelled";
        });
        s.route("api/v2/order/userGetOrders", r -> {
            int type = r.getInt("type", st(s, "All"));
            List<JsonObject> list = new ArrayList<>();
            for (Trip t : all(s)) {
                // a task a driver took is listed once, as the order it became
                if (t.parcel || t.task || t.user != r.me() || !t.id.equals(t.orderId)) continue;
                int state = t.o.get("state").getAsInt();
                boolean cancelled = state == st(s, "Cancelled_by_user") || state == st(s, "Cancelled_by_driver")
                        || state == st(s, "Cancelled_by_system") || state == st(s, "Driver_refused_order");
                boolean done = state == st(s, "Completed_receipt_money") && t.o.get("isPayment").getAsInt() == 1;
                boolean evaluate = done && t.o.get("isUserEvaluate").getAsInt() != 1;
                // type 3 is the e-receipt list: the paid orders (as for parcels)
                if (type == st(s, "All") || (type == st(s, "Cancelled") && cancelled) || ((type == st(s, "Completed") || type == 3) && done)
                        || (type == st(s, "Evaluate") && evaluate) || (type == st(s, "Running") && !cancelled && !done)) {
                    list.add(t.o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("orderList", Backend.page(list, r.getInt("page", 1), 10));
            return o;
        });
        s.route("api/tms/tmsVehicleHistoricalAddress/driverPosition", r -> {
            Trip t = own(s, r, r.need("orderId"));
            if (t.driverId.isEmpty()) throw new ApiError("2111", "No driver yet");
            JsonObject d = s.backend.driver(t.driverId);
            JsonObject o = new JsonObject();
            o.addProperty("latitude", d.get("lat").getAsDouble());
            o.addProperty("longitude", d.get("lng").getAsDouble());
            o.addProperty("direction", d.get("direction").getAsFloat());
            // the fare so far: the meter from the pickup to where the driver is now (a parcel's price is fixed)
            boolean on = !t.parcel && t.o.has("upCarDate");
            double km = on ? MapData.km(t.o.get("startLatitude").getAsDouble(), t.o.get("startLongitude").getAsDouble(), d.get("lat").getAsDouble(), d.get("lng").getAsDouble()) : 0;
            double fare = t.parcel ? t.price : meter(s, t, km, on ? (System.currentTimeMillis() - t.o.get("upCarDate").getAsLong()) / 60_000 : 0)[2];
            o.addProperty("allPrice", String.format(java.util.Locale.ROOT, "%.2f", fare));
            return o;
        });
        s.route("api/tms/mannedOrder/userConfirmMdPay", r -> {
            Trip t = own(s, r, r.need("orderId"));
            payable(s, t);
            s.backend.credit(t.user, t.price, 3, "Ride " + t.o.get("taskNo").getAsString(), "-");
            paid(s, t, "MD", r.get("mail"));
            return "paid";
        });
        s.route("api/tms/mannedOrder/userConfirmPay", r -> {
            Trip t = own(s, r, r.need("orderId"));
            payable(s, t);
            t.o.addProperty("paymentMode", "CASH");
            t.o.addProperty("isPayment", 3);
            mail(t, r.get("mail"));
            return "Waiting for the driver to confirm the cash";
        });
        s.route("api/tms/payment/plugin_submit", r -> {
            Trip t = own(s, r, r.get("orderId").isEmpty() ? r.need("cargoOrderId") : r.get("orderId"));
            JsonObject o = new JsonObject();
            String page = r.baseUrl + "stub/pay/" + t.id;
            o.addProperty("url", page);
            o.addProperty("orderString", page);
            StubServer.LOG.info("payment gateway " + r.get("paymentPluginId") + " for " + t.id + ": not available, stays unpaid");
            return o;
        });
        s.route("api/tms/tmsUserEvaluate/addEvaluate", r -> evaluate(s, r));
        s.route("api/tms/tmsUserEvaluate/addCargoEvaluate", r -> evaluate(s, r));
        // parcels
        s.route("api/v2/parcel/addCargoTask", r -> placeParcel(s, r));
        s.route("api/v2/parcel/getCargoTaskById", r -> own(s, r, r.need("cargoTaskId")).o);
        s.route("api/tms/tmsCargoOrder/getCargoById", r -> withUser(own(s, r, r.need("cargoOrderId"))).o);
        s.route("api/tms/tmsCargoTask/cancelTask", r -> {
            Trip t = own(s, r, r.need("cargoTaskId"));
            if (!t.task || t.o.get("state").getAsInt() != 1) throw new ApiError("1012", "The task has already been taken");
            t.o.addProperty("state", 3);
            t.o.addProperty("orderStatus", st(s, "Cancelled_by_user"));
            t.o.addProperty("cancelOrderDate", Backend.now());
            t.o.addProperty("cancelReason", r.get("cancelReason"));
            finish(s, t, null);
            return t.o;
        });
        s.route("api/tms/tmsCargoOrder/userCancelOrder", r -> {
            Trip t = own(s, r, r.need("cargoOrderId"));
            int state = t.o.get("orderStatus").getAsInt();
            if (!cancellable(s, state)) {
                throw new ApiError("2110", "This order can no longer be cancelled");
            }
            t.o.addProperty("orderStatus", st(s, "Cancelled_by_user"));
            t.o.addProperty("cancelOrderDate", Backend.now());
            t.o.addProperty("cancelReason", r.get("cancelReason"));
            finish(s, t, null);
            return t.o;
        });
        s.route("api/tms/tmsCargoOrder/choiceCashPayment", r -> {
            Trip t = own(s, r, r.need("cargoOrderId"));
            payable(s, t);
            if ("CASH".equalsIgnoreCase(r.get("paymentMode"))) {
                t.o.addProperty("paymentMode", "CASH");
                t.o.addProperty("isPayment", 3);
            } else {
                s.backend.credit(t.user, t.price, 3, "Parcel " + t.o.get("orderNo").getAsString(), "-");
                paid(s, t, "MD", r.get("mail"));
            }
            mail(t, r.get("mail"));
            return t.o;
        });
        s.route("api/tms/tmsCargoOrder/userGetCargoOrderList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Trip t : all(s)) {
                if (!t.parcel || t.user != r.me()) continue;
                if (r.getInt("type", 1) == 3 && t.o.get("isPayment").getAsInt() != 1) continue;
                list.add(t.o);
            }
            JsonObject o = new JsonObject();
            o.add("orderList", Backend.page(list, r.getInt("page", 1), 10));
            return o;
        });
    }

    private static Object placeRide(StubServer s, Req r, boolean appointed) {
        Account a = r.me();
        if (a.locked) throw new ApiError("2039", "This account is locked");
        if (runningOf(s, a) != null) throw new ApiError("2011", "You have an unfinished order");
        long priceTime = (long) Backend.parse(r.get("priceTime"));
        if (priceTime > 0 && System.currentTimeMillis() - priceTime > s.backend.config().get("priceValidMinutes").getAsInt() * 60_000L) {
            throw new ApiError("2122", "The price has expired, please estimate again");
        }
        checkServed(s, r.getDouble("startLatitude"), r.getDouble("startLongitude"));
        Trip t = new Trip(s.backend.nextId(), a, false);
        JsonObject o = t.o;
        for (String k : new String[]{"startArea", "startAddressName", "startAddress", "endArea", "endAddressName", "endAddress",
                "appointedDate", "contactsName", "contactsPhone", "contactsAreaCode", "carTypeId", "remark", "paymentMode", "coupon"}) {
            o.addProperty(k, r.get(k));
        }
        for (String k : new String[]{"startLatitude", "startLongitude", "endLatitude", "endLongitude"}) {
            o.addProperty(k, Backend.parse(r.get(k)));
        }
        carType(s, "carTypes", r.need("carTypeId"));
        // an instant call needs a free car of its type within reach of the start
        if (!appointed && r.getInt("orderType", 1) == 1
                && nearestEta(s, r.need("carTypeId"), r.getDouble("startLatitude"), r.getDouble("startLongitude")) < 0) {
            throw new ApiError("2063", "No vehicles available");
        }
        o.addProperty("orderType", r.getInt("orderType", 1));
        o.addProperty("isGirlDriver", r.getInt("isGirlDriver", 2));
        o.addProperty("expectedMileage", Backend.parse(r.get("expectedMileage")));
        o.addProperty("expectedTime", r.getInt("expectedTime", 0));
        o.addProperty("billingType", r.getInt("billingType", 1));
        o.addProperty("expectedAllPrice", r.get("expectedAllPrice"));
        o.addProperty("offerPrice", r.get("offerPrice"));
        // the estimate's fees as the app sends them (ex...), where the ride's fee dialog reads them
        o.addProperty("expectedBaseFee", String.valueOf(Backend.parse(r.get("exBaseFee"))));
        o.addProperty("expectedAddFee", String.valueOf(Backend.parse(r.get("exAddFee"))));
        o.addProperty("nightPrice", String.valueOf(Backend.parse(r.get("exNightPrice"))));
        o.addProperty("orderShareUrl", r.baseUrl + "stub/trip/" + t.id);
        o.addProperty("isPeakFloat", 2);
        o.addProperty("isPayment", 2);
        o.addProperty("isUserEvaluate", 2);
        o.addProperty("userPhone", a.phone);
        o.addProperty("createOrderDate", Backend.now());
        o.addProperty("taskNo", "R" + t.id);
        t.price = Backend.parse(r.get("expectedAllPrice"));
        JsonObject coupon = s.backend.coupon(a, r.get("coupon"));
        if (coupon != null) coupon.addProperty("state", "2");
        if (appointed) {
            JsonObject d = s.backend.driver(r.need("driverId"));
            if (driverStatus(s, d.get("id").getAsString()) != 2) throw new ApiError("2064", "This driver is not available now");
            t.task = false;
            t.orderId = t.id;
            t.driverId = d.get("id").getAsString();
            o.addProperty("id", t.id);
            o.addProperty("orderId", t.id);
            o.addProperty("state", st(s, "Waiting_for_confirmation"));
            withDriver(s, t);
            put(s, t.id, t);
            JsonObject res = new JsonObject();
            res.addProperty("orderId", t.id);
            return res;
        }
        t.taskId = t.id;
        o.addProperty("id", t.id);
        o.addProperty("taskId", t.id);
        o.addProperty("state", 1);
        int timeout = s.backend.config().get("taskTimeoutSeconds").getAsInt();
        o.addProperty("countDown", timeout);
        put(s, t.id, t);
        s.backend.timers.schedule(() -> {
            if (t.task && t.o.get("state").getAsInt() == 1) {
                t.o.addProperty("state", 4);
                finish(s, t, "228");
            }
        }, timeout, TimeUnit.SECONDS);
        JsonObject res = new JsonObject();
        res.addProperty("taskId", t.id);
        return res;
    }

    private static Object placeParcel(StubServer s, Req r) {
        Account a = r.me();
        Trip t = new Trip(s.backend.nextId(), a, true);
        JsonObject o = t.o;
        JsonObject c = carType(s, "parcelCarTypes", r.need("cargoTypeId"));
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("sign") || k.equals("language") || k.equals("userId") || k.equals("memberId") || k.equals("timestamp") || k.equals("version")) continue;
            o.addProperty(k, e.getValue());
        }
        if (r.get("startUserPhone").isEmpty() || r.get("endUserPhone").isEmpty()) throw new ApiError("1001", "Sender and receiver are required");
        double km = MapData.km(r.getDouble("exSlat"), r.getDouble("exSlon"), r.getDouble("exElat"), r.getDouble("exElon"));
        o.addProperty("id", t.id);
        o.addProperty("taskId", t.id);
        o.addProperty("orderNo", "P" + t.id);
        o.addProperty("state", 1);
        o.addProperty("orderStatus", st(s, "cargo_waiting_driver_receiving_order"));
        // booked cash (3) is kept in the payment strip's code for cash (4), as acPaymentMode is
        int mode = r.getInt("paymentMode", 3);
        o.addProperty("exPaymentMode", mode == 3 ? 4 : mode);
        o.addProperty("cargoTypeName", c.get("name").getAsString());
        o.addProperty("expectDistance", String.valueOf(Math.round(km * 1000)));
        o.addProperty("expectDuration", String.valueOf(MapData.seconds(s, km)));
        o.addProperty("createOrderDate", Backend.now());
        o.addProperty("isPayment", 2);
        o.addProperty("isUserEvaluate", 2);
        o.addProperty("pickupCode", String.valueOf(1000 + Math.abs(t.id.hashCode()) % 9000));
        t.price = Backend.parse(r.get("exAllPrice"));
        o.addProperty("payPrice", t.price);
        o.addProperty("acAllPrice", t.price);
        JsonObject coupon = s.backend.coupon(a, r.get("couponCode"));
        if (coupon != null) coupon.addProperty("state", "2");
        t.taskId = t.id;
        put(s, t.id, t);
        withUser(t);
        int timeout = s.backend.config().get("taskTimeoutSeconds").getAsInt();
        s.backend.timers.schedule(() -> {
            if (t.task && t.o.get("state").getAsInt() == 1) {
                t.o.addProperty("state", 4);
                t.o.addProperty("cancelOrderDate", Backend.now());
                t.o.addProperty("orderStatus", st(s, "Cancelled_by_system"));
                finish(s, t, "245");
            }
        }, timeout, TimeUnit.SECONDS);
        return o;
    }

    private static void withDriver(StubServer s, Trip t) {
        JsonObject d = s.backend.driver(t.driverId);
        JsonObject drv = new JsonObject();
        drv.addProperty("id", t.driverId);
        for (String k : new String[]{"username", "phone", "areaCode", "sex"}) drv.add(k, d.get(k));
        drv.addProperty("image", d.get("driverImage").getAsString());
        drv.addProperty("drivierScore", d.get("driverScore").getAsString());
        drv.addProperty("nomOfOrders", d.get("orders").getAsInt());
        drv.addProperty("latitude", d.get("lat").getAsDouble());
        drv.addProperty("longitude", d.get("lng").getAsDouble());
        drv.addProperty("driverAreaCode", d.get("areaCode").getAsString());
        drv.addProperty("mapCarLogo", d.get("mapCarLogo").getAsString());
        drv.addProperty("carTypeId", d.get("carTypeId").getAsString());
        if (t.parcel) {
            drv.addProperty("plateNumber", d.get("plateNumber").getAsString());
            drv.addProperty("carColorName", d.get("color").getAsString());
            drv.addProperty("carModelName", d.get("model").getAsString());
            drv.addProperty("carBrandName", d.get("brand").getAsString());
            drv.addProperty("cargoTypeName", t.o.get("cargoTypeName").getAsString());
            t.o.add("driver", drv);
            return;
        }
        t.o.add("taskDriver", drv);
        JsonObject v = new JsonObject();
        v.addProperty("plateNumber", d.get("plateNumber").getAsString());
        v.addProperty("colorName", d.get("color").getAsString());
        v.addProperty("modelName", d.get("model").getAsString());
        v.addProperty("brandName", d.get("brand").getAsString());
        t.o.add("taskVehicle", v);
        t.o.addProperty("driverPhone", d.get("phone").getAsString());
        t.o.addProperty("driverAreaCode", d.get("areaCode").getAsString());
        t.o.addProperty("isCollectorDriver", t.user.drivers.contains(t.driverId) ? 1 : 2);
    }

    private static void payable(StubServer s, Trip t) {
        int state = t.o.get(t.parcel ? "orderStatus" : "state").getAsInt();
        if (t.task || state != st(s, t.parcel ? "cargo_initiate_payment" : "Completed_receipt_money")) {
            throw new ApiError("2120", "This order is not waiting for payment");
        }
        if (t.o.get("isPayment").getAsInt() == 1) throw new ApiError("2121", "This order is already paid");
    }

    private static void paid(StubServer s, Trip t, String mode, String mail) {
        t.o.addProperty("isPayment", 1);
        t.o.addProperty("paymentMode", mode);
        t.o.addProperty("paymentPrice", String.valueOf(t.price));
        if (t.parcel) {
            // the paid parcel's mode in the codes its payment strip reads: 4 cash, 7 paid in the app
            t.o.addProperty("acPaymentMode", "CASH".equals(mode) ? 4 : 7);
            t.o.addProperty("orderStatus", st(s, "cargo_passenger_paid"));
            push(s, t, "232", "Your parcel order is paid");
        } else {
            JsonObject p = t.o.getAsJsonObject("orderPrice");
            if (p != null) p.addProperty("payMode", "CASH".equals(mode) ? "2" : "7");
            t.endTime = System.currentTimeMillis();
            t.user.lastTripEnd = t.endTime;
            push(s, t, "209", "Your ride is paid");
        }
        mail(t, mail);
    }

    private static void mail(Trip t, String mail) {
        if (mail != null && !mail.isEmpty()) StubServer.LOG.info("E-mail to " + mail + ": e-receipt of order " + t.id);
    }

    private static Object evaluate(StubServer s, Req r) {
        Trip t = own(s, r, r.need("orderId"));
        if (t.o.get("isUserEvaluate").getAsInt() == 1) throw new ApiError("1013", "Already rated");
        if (t.o.get("isPayment").getAsInt() != 1) throw new ApiError("2130", "Rate the driver after paying");
        int score = r.getInt("score", 0);
        if (score < 1 || score > 5) throw new ApiError("1001", "Score must be 1 to 5");
        JsonObject e = new JsonObject();
        e.addProperty("score", score);
        e.addProperty("lable", r.get("lable"));
        e.addProperty("comment", r.get("comment"));
        t.o.add(t.parcel ? "userEvaluateBean" : "userEvaluate", e);
        t.o.addProperty("isUserEvaluate", 1);
        return true;
    }

    // ------------------------------------------------------------------ the driver's side

    /** Moves an order (or the task waiting for a driver) on as its driver would. */
    static JsonObject driverMove(StubServer s, String id, String action) {
        Trip t = trip(s, id);
        synchronized (t) {
            if (t.parcel) parcelMove(s, t, action);
            else rideMove(s, t, action);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.addProperty("message", action + " done");
        out.add("result", t.o);
        return out;
    }

    private static void rideMove(StubServer s, Trip t, String action) {
        JsonObject o = t.o;
        int state = o.get("state").getAsInt();
        switch (action) {
            case "accept":
                if (t.task) {
                    if (state != 1) throw new ApiError("2140", "The task is no longer waiting");
                    JsonObject d = pickDriver(s, t, o.get("carTypeId").getAsString(),
                            o.get("startLatitude").getAsDouble(), o.get("startLongitude").getAsDouble());
                    t.task = false;
                    t.driverId = d.get("id").getAsString();
                    t.orderId = "O" + t.id;
                    o.addProperty("state", 2);
                    o.addProperty("orderId", t.orderId);
                    Trip order = new Trip(t.orderId, t.user, false);
                    for (Map.Entry<String, JsonElement> e : o.deepCopy().entrySet()) order.o.add(e.getKey(), e.getValue());
                    order.task = false;
                    order.taskId = t.id;
                    order.driverId = t.driverId;
                    order.price = t.price;
                    order.orderId = t.orderId;
                    order.o.addProperty("id", t.orderId);
                    order.o.addProperty("state", st(s, "Running_accepted_order"));
                    withDriver(s, order);
                    o.add("taskDriver", order.o.get("taskDriver"));
                    o.add("taskVehicle", order.o.get("taskVehicle"));
                    put(s, t.orderId, order);
                    t.driverId = "";
                    t.endTime = System.currentTimeMillis();
                    push(s, order, "202", "A driver accepted your order");
                    return;
                }
                need(state == st(s, "Waiting_for_confirmation"), action);
                o.addProperty("state", st(s, "Running_accepted_order"));
                push(s, t, "202", "A driver accepted your order");
                return;
            case "refuse":
                need(state == st(s, "Waiting_for_confirmation"), action);
                o.addProperty("state", st(s, "Driver_refused_order"));
                o.addProperty("refuseReason", "The driver is busy");
                finish(s, t, "205");
                return;
            case "arrive":
                need(state == st(s, "Running_accepted_order") || state == st(s, "Running_order_none_started"), action);
                o.addProperty("state", st(s, "Running_waiting_for_passenger"));
                t.arrived = System.currentTimeMillis();
                moveDriver(s, t, o.get("startLatitude").getAsDouble(), o.get("startLongitude").getAsDouble());
                push(s, t, "207", "Your driver has arrived");
                return;
            case "start":
                need(state == st(s, "Running_waiting_for_passenger"), action);
                o.addProperty("state", st(s, "Running_in_service"));
                o.addProperty("upCarDate", System.currentTimeMillis());
                push(s, t, "203", "Your trip has started");
                return;
            case "complete":
                need(state == st(s, "Running_in_service"), action);
                double eLat = o.get("endLatitude").getAsDouble(), eLng = o.get("endLongitude").getAsDouble();
                moveDriver(s, t, eLat, eLng);
                o.addProperty("state", st(s, "Completed_arrived_the_destination"));
                o.addProperty("endDate", Backend.now());
                // the fare is billed on arrival: the app asks for payment on the 230 push
                bill(s, t);
                push(s, t, "230", "You have arrived");
                o.addProperty("state", st(s, "Completed_receipt_money"));
                push(s, t, "204", "Your trip is finished: RM " + t.price);
                return;
            case "cashpaid":
                need(state == st(s, "Completed_receipt_money") && o.get("isPayment").getAsInt() != 1, action);
                paid(s, t, "CASH", null);
                return;
            case "cancel":
                need(!t.task && (state == st(s, "Running_accepted_order") || state == st(s, "Running_waiting_for_passenger")
                        || state == st(s, "Running_order_none_started")), action);
                o.addProperty("state", st(s, "Cancelled_by_driver"));
                o.addProperty("cancelReason", "Cancelled by the driver");
                finish(s, t, "210");
                return;
            default:
                throw new ApiError("1001", "Unknown action " + action + " (accept|arrive|start|complete|cashpaid|cancel|refuse)");
        }
    }

    private static void parcelMove(StubServer s, Trip t, String action) {
        JsonObject o = t.o;
        int state = o.get("orderStatus").getAsInt();
        switch (action) {
            case "accept":
                need(t.task && o.get("state").getAsInt() == 1, action);
                JsonObject d = pickDriver(s, t, "", o.get("exSlat").getAsDouble(), o.get("exSlon").getAsDouble());
                t.task = false;
                t.driverId = d.get("id").getAsString();
                o.addProperty("state", 2);
                o.addProperty("orderStatus", st(s, "cargo_accepted_order"));
                o.addProperty("acceptOrderDate", Backend.now());
                withDriver(s, t);
                push(s, t, "251", "A driver accepted your parcel");
                return;
            case "arrive":
                need(state == st(s, "cargo_accepted_order"), action);
                moveDriver(s, t, o.get("exSlat").getAsDouble(), o.get("exSlon").getAsDouble());
                o.addProperty("orderStatus", st(s, "cargo_arrival_delivery_point"));
                o.addProperty("arriveStartDate", Backend.now());
                push(s, t, "233", "The driver is at the pickup point");
                return;
            case "pickup":
            case "start":
                // The parcel is paid at pickup: an unpaid order is asked for payment first.
                if (state == st(s, "cargo_arrival_delivery_point") && o.get("isPayment").getAsInt() != 1) {
                    o.addProperty("orderStatus", st(s, "cargo_initiate_payment"));
                    push(s, t, "239", "Please pay RM " + t.price);
                    return;
                }
                need(state == st(s, "cargo_passenger_paid") || state == st(s, "cargo_arrival_delivery_point"), action);
                o.addProperty("orderStatus", st(s, "cargo_driver_picked_up"));
                o.addProperty("pickedUp", Backend.now());
                o.addProperty("pickupDate", Backend.now());
                push(s, t, "234", "Your parcel is picked up");
                return;
            case "deliver":
                need(state == st(s, "cargo_driver_picked_up"), action);
                moveDriver(s, t, o.get("exElat").getAsDouble(), o.get("exElon").getAsDouble());
                o.addProperty("orderStatus", st(s, "cargo_arrival_receipt_point"));
                push(s, t, "235", "The driver is at the drop-off point");
                return;
            case "complete":
                if (state == st(s, "cargo_driver_picked_up")) parcelMove(s, t, "deliver");
                state = o.get("orderStatus").getAsInt();
                need(state == st(s, "cargo_arrival_receipt_point"), action);
                o.addProperty("orderStatus", st(s, "cargo_signed_goods"));
                o.addProperty("endDate", Backend.now());
                o.addProperty("overDate", Backend.now());
                t.endTime = System.currentTimeMillis();
                t.user.lastTripEnd = t.endTime;
                push(s, t, "250", "Your parcel is delivered");
                return;
            case "cashpaid":
                need(state == st(s, "cargo_initiate_payment"), action);
                paid(s, t, "CASH", null);
                return;
            case "cancel":
                need(!t.task && cancellable(s, state), action);
                o.addProperty("orderStatus", st(s, "Cancelled_by_driver"));
                o.addProperty("cancelOrderDate", Backend.now());
                finish(s, t, "240");
                return;
            default:
                throw new ApiError("1001", "Unknown action " + action + " (accept|arrive|pickup|deliver|complete|cashpaid|cancel)");
        }
    }

    /** A parcel order can be cancelled until it is paid: accepted, driver at pickup, payment asked. */
    private static boolean cancellable(StubServer s, int state) {
        return state == st(s, "cargo_accepted_order") || state == st(s, "cargo_arrival_delivery_point")
                || state == st(s, "cargo_initiate_payment") || state == st(s, "cargo_order_none_started");
    }

    /** The customer as a parcel order shows them; the pay dialog reads the wallet balance (modianMy). */
    private static Trip withUser(Trip t) {
        JsonObject u = new JsonObject();
        u.addProperty("username", t.user.name);
        u.addProperty("phone", t.user.phone);
        u.addProperty("email", t.user.email);
        u.addProperty("modianMy", String.valueOf(t.user.balance));
        t.o.add("user", u);
        return t;
    }

    private static void need(boolean ok, String action) {
        if (!ok) throw new ApiError("2141", "The order is not in a state for " + action);
    }

    private static void moveDriver(StubServer s, Trip t, double lat, double lng) {
        JsonObject d = s.backend.driver(t.driverId);
        d.addProperty("lat", lat);
        d.addProperty("lng", lng);
    }

    /** The fare at the end of a ride: the estimate's rates over the straight-line distance. */
    private static void bill(StubServer s, Trip t) {
        JsonObject o = t.o;
        JsonObject c = carType(s, "carTypes", o.get("carTypeId").getAsString());
        double km = MapData.km(o.get("startLatitude").getAsDouble(), o.get("startLongitude").getAsDouble(),
                o.get("endLatitude").getAsDouble(), o.get("endLongitude").getAsDouble());
        long minutes = Math.max(1, (System.currentTimeMillis() - (o.has("upCarDate") ? o.get("upCarDate").getAsLong() : 0)) / 60_000);
        minutes = Math.min(minutes, Math.max(1, MapData.seconds(s, km) / 60 * 2));
        double[] m = meter(s, t, km, minutes);
        double mileagePrice = m[0], minPrice = m[1], all = m[2];
        double offer = Math.min(all, Backend.parse(o.get("offerPrice").getAsString()));
        t.price = Backend.money(all - offer);
        JsonObject p = new JsonObject();
        p.addProperty("orderId", t.id);
        p.addProperty("carTypeName", c.get("name").getAsString());
        p.addProperty("billingType", o.get("billingType").getAsInt());
        p.addProperty("startPrice", String.valueOf(c.get("startingPrice").getAsDouble()));
        p.addProperty("baseFee", String.valueOf(all));
        p.addProperty("mileage", String.valueOf(Backend.money(km)));
        p.addProperty("mileagePrice", String.valueOf(mileagePrice));
        p.addProperty("min", String.valueOf(minutes));
        p.addProperty("minPrice", String.valueOf(minPrice));
        p.addProperty("offerPrice", String.valueOf(offer));
        p.addProperty("allPrice", String.valueOf(t.price));
        p.addProperty("officeBackPrice", String.valueOf(t.price));
        p.addProperty("isPeakFloat", 2);
        p.addProperty("payMode", o.get("paymentMode").getAsString());
        // the pay dialog offers the wallet when its balance covers the fare
        p.addProperty("modianMy", String.valueOf(t.user.balance));
        o.add("orderPrice", p);
        o.addProperty("actualAllPrice", String.valueOf(all));
        o.addProperty("allPrice", String.valueOf(t.price));
        o.addProperty("mileage", String.valueOf(Math.round(km * 1000)));
        o.addProperty("actualTime", String.valueOf(minutes * 60));
    }

    /** A ride's meter over km and minutes at its car type's rates: {km price, minute price, fare (at least the minimum)}. */
    private static double[] meter(StubServer s, Trip t, double km, long minutes) {
        JsonObject c = carType(s, "carTypes", t.o.get("carTypeId").getAsString());
        double mileagePrice = Backend.money(Math.max(0, km - c.get("baseKm").getAsDouble()) * c.get("perKm").getAsDouble());
        double minPrice = Backend.money(minutes * c.get("perMin").getAsDouble());
        return new double[]{mileagePrice, minPrice, Backend.money(Math.max(c.get("minPrice").getAsDouble(), c.get("startingPrice").getAsDouble() + mileagePrice + minPrice))};
    }

    /** The order as sent: the waiting driver's and a charter's clocks in seconds gone by, which the app counts on from. */
    private static JsonObject live(Trip t) {
        long now = System.currentTimeMillis();
        if (t.arrived > 0) t.o.addProperty("arriveStartTime", (now - t.arrived) / 1000);
        if (t.o.has("upCarDate")) t.o.addProperty("upCarTime", (now - t.o.get("upCarDate").getAsLong()) / 1000);
        return t.o;
    }

    /** The page a shared trip link opens: where the ride goes and, once taken, its car. */
    static String shared(StubServer s, String id) {
        JsonObject o = trip(s, id).o;
        return "<p>" + Backend.esc(o.get("startAddressName").getAsString() + " to " + o.get("endAddressName").getAsString()
                + (o.has("taskVehicle") ? ", car " + o.getAsJsonObject("taskVehicle").get("plateNumber").getAsString() : "")) + "</p>";
    }

    private static void finish(StubServer s, Trip t, String pushType) {
        t.endTime = System.currentTimeMillis();
        t.driverId = t.task ? "" : t.driverId;
        JsonObject coupon = s.backend.coupon(t.user, t.o.has("coupon") ? t.o.get("coupon").getAsString()
                : t.o.has("couponCode") ? t.o.get("couponCode").getAsString() : "");
        if (coupon != null && t.o.get("isPayment").getAsInt() != 1) coupon.addProperty("state", "1");
        if (pushType != null) push(s, t, pushType, "Your order was cancelled");
    }

    /** Publishes a push in the format of /tmp/contract-push.md to the user's push topic. */
    private static void push(StubServer s, Trip t, String type, String title) {
        if (t.parcel) withUser(t);
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("title", title);
        p.addProperty("content", title);
        p.add("result", live(t).deepCopy());
        String topic = !t.user.toke.isEmpty() ? (t.user.toke.endsWith("_USER") ? t.user.toke : t.user.toke + "_USER") : t.user.pushTopic;
        s.publish(topic, p);
    }

    // ------------------------------------------------------------------ queries used by Backend

    private static boolean isRunning(Trip t) {
        if (t.task) return t.o.get("state").getAsInt() == 1;
        return t.endTime == 0;
    }

    static boolean isRunning(StubServer s, String id) {
        try {
            return isRunning(trip(s, id));
        } catch (ApiError e) {
            return false;
        }
    }

    static int stateOf(StubServer s, String id) {
        try {
            Trip t = trip(s, id);
            return t.o.get(t.parcel ? "orderStatus" : "state").getAsInt();
        } catch (ApiError e) {
            return 0;
        }
    }

    static int typeOf(StubServer s, String id) {
        try {
            return trip(s, id).parcel ? 4 : trip(s, id).o.get("orderType").getAsInt();
        } catch (ApiError e) {
            return 1;
        }
    }

    /** The user's running ride: {id, "1" order / "2" task}, or null. */
    static String[] runningOf(StubServer s, Account a) {
        for (Trip t : all(s)) {
            if (t.user != a || t.parcel || !isRunning(t)) continue;
            if (t.task) return new String[]{t.id, "2"};
            return new String[]{t.id, "1"};
        }
        return null;
    }

    /** Money held for running wallet-paid orders. */
    static double frozenOf(StubServer s, Account a) {
        double sum = 0;
        for (Trip t : all(s)) {
            if (t.user == a && isRunning(t) && "7".equals(t.o.has("paymentMode") ? t.o.get("paymentMode").getAsString() : "")) sum += t.price;
        }
        return Math.min(sum, a.balance);
    }

    /** Milliseconds left to show SOS: while a ride runs, and 10 minutes after it ends. */
    static long sosRemaining(StubServer s, Account a) {
        String[] r = runningOf(s, a);
        if (r != null && "1".equals(r[1])) return 10 * 60_000;
        return Math.max(0, a.lastTripEnd + 10 * 60_000 - System.currentTimeMillis());
    }

    static int countOwnOrders(StubServer s, Account a, String idsJson, int type) {
        JsonArray ids;
        try {
            ids = JsonParser.parseString(idsJson).getAsJsonArray();
        } catch (RuntimeException e) {
            ids = new JsonArray();
            for (String id : StubServer.split(idsJson)) ids.add(id);
        }
        int n = 0;
        for (JsonElement id : ids) {
            Trip t = trip(s, id.getAsString());
            if (t.user != a || t.o.get("isPayment").getAsInt() != 1) throw new ApiError("2150", "Order " + t.id + " has no receipt");
            n++;
        }
        if (n == 0) throw new ApiError("1001", "Choose at least one order");
        return n;
    }

    static String rateTable(StubServer s, String list) {
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>Car type</th><th>Start (RM)</th><th>Included km</th><th>Per km</th><th>Night</th></tr>");
        for (JsonElement e : s.backend.rates.getAsJsonArray(list)) {
            JsonObject c = e.getAsJsonObject();
            b.append("<tr><td>").append(Backend.esc(c.get("name").getAsString())).append("</td><td>").append(c.get("startingPrice"))
                    .append("</td><td>").append(c.get("baseKm")).append("</td><td>").append(c.get("perKm"))
                    .append("</td><td>").append(c.get("nightPrice")).append("</td></tr>");
        }
        return b.append("</table>").toString();
    }

    static String summary(StubServer s) {
        StringBuilder b = new StringBuilder();
        for (Trip t : all(s)) {
            b.append(t.id).append(t.parcel ? " parcel " : " ride ").append(t.task ? "task state " + t.o.get("state") : "order")
                    .append(" status ").append(t.o.get(t.parcel ? "orderStatus" : "state")).append(" user ").append(t.user.id)
                    .append(t.driverId.isEmpty() ? "" : " driver " + t.driverId).append('\n');
        }
        return b.length() == 0 ? "no orders" : b.toString();
    }
}
