/*
 * Stand-in for the app's own backend, which can't be had: accounts and everything kept per user
 * (sign-up/login by SMS code or password, profile, email/phone/password, favourite and parcel
 * addresses, coupons, wallet and bills, messages, feedback, SOS, favourite drivers, chat records),
 * app config (version, pay config, support phones) and the legal pages it serves itself.
 * State is in memory; the fixed data (car types, rates, coupons, labels, drivers, places) comes
 * from the small JSON files in stubs/server/data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

final class Backend {

    /** One rider account and what the backend keeps for it. */
    static final class Account {
        String id, phone, areaCode, password, secret = "", toke = "", pushTopic = "";
        final List<String> oldSecrets = new ArrayList<>();
        String name = "", email = "", card = "", image = "", authReason = "", isPerfectData = "2";
        int sex, usersAuth = 1;
        double balance, lat, lng;
        long lastTripEnd;
        final List<JsonObject> bills = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        boolean couponsSeen;
        /** Locked by the operator (StubServer.lockAccount): no new rides. */
        boolean locked;
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> places = new ArrayList<>();
        final List<JsonObject> cargoAddresses = new ArrayList<>();
        final List<String> drivers = new ArrayList<>();
        final List<JsonObject> chats = new ArrayList<>();

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("username", name);
            o.addProperty("name", name);
            o.addProperty("secret", secret);
            o.addProperty("phone", phone);
            o.addProperty("areaCode", areaCode);
            o.addProperty("email", email);
            o.addProperty("card", card);
            o.addProperty("sex", sex);
            o.addProperty("image", image);
            o.addProperty("usersAuth", usersAuth);
            o.addProperty("type", 2);
            o.addProperty("balance", balance);
            o.addProperty("amount", balance);
            o.addProperty("isPerfectData", isPerfectData);
            return o;
        }
    }

    final StubServer server;
    final Path dataDir;
    final JsonObject rates;
    final JsonArray driverData;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> sosRecords = new ArrayList<>();
    private final AtomicLong seq = new AtomicLong(1000);
    private final Random random = new SecureRandom();
    final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-timers");
        t.setDaemon(true);
        return t;
    });

    Backend(StubServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
        this.rates = StubServer.readJson(dataDir, "rates.json").getAsJsonObject();
        this.driverData = StubServer.readJson(dataDir, "drivers.json").getAsJsonArray();
    }

    void shutdown() {
        timers.shutdownNow();
    }

    String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    Account account(String id) {
        return accounts.get(id);
    }

    private Account byPhone(String areaCode, String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone) && norm(a.areaCode).equals(norm(areaCode))) return a;
        }
        return null;
    }

    private static String norm(String areaCode) {
        return areaCode.replace("+", "").trim();
    }

    JsonObject config() {
        return rates.getAsJsonObject("config");
    }

    // ------------------------------------------------------------------ SMS and email codes

    /** Makes a 4-digit code and "sends" it: the server log stands for the SMS. */
    private void sendCode(String to, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(to, new String[]{code, String.valueOf(System.currentTimeMillis())});
        StubServer.LOG.info("SMS to " + to + " (" + purpose + "): your verification code is " + code);
    }

    private void checkCode(String to, String code) {
        String[] c = codes.get(to);
        if (c == null || !c[0].equals(code)) throw new ApiError("2002", "Wrong verification code");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 10 * 60_000) {
            throw new ApiError("2003", "The verification code has expired");
        }
        codes.remove(to);
    }

    String lastSms(String areaCode, String phone) {
        String[] c = codes.get("+" + norm(areaCode) + phone);
        return c == null ? null : c[0];
    }

    String lastCode(String to) {
        String[] c = codes.get(to);
        return c == null ? null : c[0];
    }

    /** The review of a pending real-name check: 3 passed, 4 refused with its reason. */
    void reviewAuth(String userId, String refuseReason) {
        Account a = accounts.get(userId);
        if (a == null || a.usersAuth != 2) throw new IllegalStateException("No pending check for " + userId);
        a.usersAuth = refuseReason == null ? 3 : 4;
        a.authReason = refuseReason == null ? "" : refuseReason;
        addMessage(a, refuseReason == null ? "Verification passed" : "Verification refused",
                refuseReason == null ? "Your identity has been verified." : refuseReason);
    }

    private static String phoneKey(Req r) {
        return "+" + norm(r.need("areaCode")) + r.need("phone");
    }

    // ------------------------------------------------------------------ routes

    void register() {
        StubServer s = server;
        s.openRoute("api/v2/user/verificationPhone", r -> {
            Account a = byPhone(r.need("areaCode"), r.need("phone"));
            JsonObject o = new JsonObject();
            boolean hasPassword = a != null && a.password != null;
            if (!hasPassword) sendCode(phoneKey(r), "login");
            o.addProperty("type", hasPassword ? 2 : 1);
            return o;
        });
        s.openRoute("api/v2/user/sendSms", r -> {
            sendCode(phoneKey(r), "login");
            return "sent";
        });
        s.openRoute("api/tms/tmsUser/sendSms", r -> {
            int type = r.getInt("type", 1);
            if (type == 2 && byPhone(r.need("areaCode"), r.need("phone")) == null) {
                throw new ApiError("2004", "This phone number is not registered");
            }
            if (type == 1 && byPhone(r.need("areaCode"), r.need("phone")) != null) {
                throw new ApiError("2005", "This phone number is already in use");
            }
            sendCode(phoneKey(r), type == 2 ? "reset password" : "bind phone");
            return "sent";
        });
        s.openRoute("api/v2/user/loginOrRegister", this::login);
        s.openRoute("api/tms/tmsUser/forgetPassword", r -> {
            Account a = byPhone(r.need("areaCode"), r.need("phone"));
            if (a == null) throw new ApiError("2004", "This phone number is not registered");
            checkCode(phoneKey(r), r.need("code"));
            a.password = checkPassword(r.need("password"));
            return true;
        });
        s.route("api/tms/tmsUser/getUserById", r -> r.me().json());
        s.route("api/tms/tmsUser/upaVatar", r -> {
            Account a = r.me();
            byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (img == null || img.length == 0) throw new ApiError("1001", "No image");
            String key = "avatar-" + a.id + "-" + nextId();
            files.put(key, img);
            a.image = r.baseUrl + "stub/file/" + key;
            return a.json();
        });
        s.route("api/tms/tmsUser/upUserInformation", r -> {
            Account a = r.me();
            if (!r.get("name").isEmpty()) a.name = r.get("name");
            if (!r.get("sex").isEmpty()) {
                if (a.usersAuth == 2 || a.usersAuth == 3) throw new ApiError("2006", "Gender is locked by the verification");
                a.sex = r.getInt("sex", a.sex);
            }
            return true;
        });
        s.route("api/tms/tmsUser/perfectData", r -> {
            Account a = r.me();
            a.name = r.need("username");
            a.sex = r.getInt("sex", a.sex);
            if (!r.get("email").isEmpty()) a.email = checkEmail(r.get("email"));
            a.card = r.get("card");
            a.isPerfectData = "1";
            return a.json();
        });
        s.route("api/tms/tmsUser/userAuth", r -> {
            Account a = r.me();
            if (r.files.size() < 1) throw new ApiError("1001", "ID photos are required");
            a.name = r.need("username");
            a.card = r.need("card");
            a.sex = r.getInt("sex", a.sex);
            a.usersAuth = 2;
            a.authReason = "";
            addMessage(a, "Verification submitted", "Your identity documents are being reviewed.");
            return "submitted";
        });
        s.route("api/tms/tmsUser/failureCause", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("authReason", r.me().authReason);
            return o;
        });
        s.route("api/tms/tmsUser/bindEmail", r -> {
            sendCode(checkEmail(r.need("email")), "bind email");
            return "sent";
        });
        s.route("api/tms/tmsUser/updateUserEmail", r -> {
            String email = checkEmail(r.need("email"));
            checkCode(email, r.need("code"));
            r.me().email = email;
            return email;
        });
        s.route("api/tms/tmsUser/upPhone", r -> {
            Account a = r.me();
            String phone = r.need("newPhone");
            if (byPhone(r.need("areaCode"), phone) != null) throw new ApiError("2005", "This phone number is already in use");
            checkCode("+" + norm(r.need("areaCode")) + phone, r.need("code"));
            a.phone = phone;
            a.areaCode = r.need("areaCode");
            return true;
        });
        s.route("api/tms/tmsUser/updatePassword", r -> {
            Account a = r.me();
            if (a.password == null || !a.password.equals(r.need("password"))) throw new ApiError("2007", "Wrong password");
            a.password = checkPassword(r.need("newPassword"));
            return true;
        });
        s.route("api/v2/user/userSettingPassword", r -> {
            r.me().password = checkPassword(r.need("password"));
            return "ok";
        });
        s.route("api/v2/user/judgeUserPassword", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("isPassword", r.me().password != null ? 1 : 2);
            return o;
        });
        s.route("api/tms/tmsUser/logout", r -> {
            Account a = r.me();
            a.secret = token();
            a.toke = "";
            return "logged out";
        });
        s.route("api/tms/tmsUser/updateMqPushToke", r -> {
            r.me().toke = r.need("onlyMark") + "_USER";
            return "ok";
        });
        s.route("api/tms/tmsUser/uploadPoint", r -> {
            r.me().lat = r.getDouble("latitude");
            r.me().lng = r.getDouble("longitude");
            return "ok";
        });
        s.route("api/tms/tmsMessages/detectUnread2", r -> unread(r.me(), r.baseUrl));
        s.route("api/tms/tmsMessages/messageList", r -> {
            JsonObject o = new JsonObject();
            o.add("list", page(r.me().messages, r.getInt("page", 1), 10));
            return o;
        });
        s.route("api/tms/tmsMessages/setRead", r -> {
            find(r.me().messages, "id", r.need("messageId")).addProperty("messageSign", 1);
            return "ok";
        });
        s.route("api/tms/tmsMessages/delete", r -> {
            r.me().messages.remove(find(r.me().messages, "id", r.need("messageId")));
            return "ok";
        });
        s.route("api/tms/new/coupon/settingAlreadySee", r -> {
            r.me().couponsSeen = true;
            return "ok";
        });
        s.route("api/tms/new/coupon/getUserCouponList", r -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject c : r.me().coupons) {
                if (!"1".equals(c.get("state").getAsString())) continue;
                JsonObject copy = c.deepCopy();
                if (r.getInt("interfaceType", 1) == 2) {
                    copy.addProperty("isCanUse", couponDiscount(c, r.getInt("orderType", 1),
                            parse(r.get("allPrice"))) > 0);
                }
                list.add(copy);
            }
            o.add("tmsNewUserCoupon", list);
            return o;
        });
        s.route("api/tms/new/coupon/getByCodeCoupon", r -> {
            Account a = r.me();
            String code = r.need("code");
            for (JsonObject c : a.coupons) {
                if (c.getAsJsonObject("tmsNewCoupon").get("code").getAsString().equalsIgnoreCase(code)) {
                    JsonObject copy = c.deepCopy();
                    copy.addProperty("isSearch", true);
                    return copy;
                }
            }
            for (JsonElement t : rates.getAsJsonArray("coupons")) {
                if (t.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    JsonObject c = giveCoupon(a, t.getAsJsonObject());
                    c.addProperty("isSearch", true);
                    return c;
                }
            }
            throw new ApiError("2030", "No coupon with this code");
        });
        s.route("api/tms/TmsUserBillDetails/getUserWallet", r -> wallet(r.me()));
        s.route("api/tms/TmsUserBillDetails/getUserBillList", r -> {
            JsonObject o = new JsonObject();
            o.add("billList", page(r.me().bills, r.getInt("page", 1), 20));
            return o;
        });
        s.route("api/tms/TmsUserCollectionAddress/findPageAddress", r -> page(r.me().places, r.getInt("page", 1), 20));
        s.route("api/tms/TmsUserCollectionAddress/collection", r -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", nextId());
            p.addProperty("placeId", r.get("placeId"));
            p.addProperty("addressName", r.need("addressName"));
            p.addProperty("detailedAddressName", r.get("detailedAddressName"));
            p.addProperty("latitude", r.getDouble("latitude"));
            p.addProperty("longitude", r.getDouble("longitude"));
            r.me().places.add(0, p);
            return p;
        });
        s.route("api/tms/TmsUserCollectionAddress/cancel", r -> {
            r.me().places.remove(find(r.me().places, "id", r.need("collectionAddressId")));
            return "ok";
        });
        s.route("api/tms/area/getCommonAddress", r -> MapData.commonPlaces(server, r.getInt("addressType", 1)));
        s.route("api/tms/cargoCollectionAddress/saveCargoAddress", r -> {
            Account a = r.me();
            JsonObject c = r.get("cargoAddressId").isEmpty() ? null : find(a.cargoAddresses, "id", r.get("cargoAddressId"));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("id", nextId());
                a.cargoAddresses.add(0, c);
            }
            for (String k : new String[]{"address", "locationAddress", "detailedAddress", "receiverName", "receiverCode", "receiverPhone"}) {
                c.addProperty(k, r.get(k));
            }
            c.addProperty("type", r.getInt("type", 1));
            c.addProperty("lat", r.getDouble("lat"));
            c.addProperty("lon", r.getDouble("lon"));
            if (c.get("receiverName").getAsString().isEmpty() || c.get("receiverPhone").getAsString().isEmpty()) {
                a.cargoAddresses.remove(c);
                throw new ApiError("1001", "Name and phone are required");
            }
            return c;
        });
        s.route("api/tms/cargoCollectionAddress/getCargoAddressList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : r.me().cargoAddresses) {
                if (c.get("type").getAsInt() == r.getInt("type", 1)) out.add(c);
            }
            return out;
        });
        s.route("api/tms/cargoCollectionAddress/delCargoAddress", r -> {
            r.me().cargoAddresses.remove(find(r.me().cargoAddresses, "id", r.need("cargoAddressId")));
            return "ok";
        });
        s.route("api/v2/user/getCollectorDrivers", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.me().drivers) {
                JsonObject d = driverBean(driver(id));
                // a free driver can be assigned to the ride being booked
                d.addProperty("isAssign", d.get("status").getAsInt() == 0 ? 1 : 2);
                if (r.get("carTypeId").isEmpty() || r.get("carTypeId").equals(d.get("carTypeId").getAsString())) list.add(d);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.route("api/tms/tmsDriver/getDriverByPlateNumber", r -> {
            String plate = r.need("plateNumber").replace(" ", "");
            for (JsonElement d : driverData) {
                if (d.getAsJsonObject().get("plateNumber").getAsString().replace(" ", "").equalsIgnoreCase(plate)) {
                    JsonObject bean = driverBean(d.getAsJsonObject());
                    bean.addProperty("isAssign", r.me().drivers.contains(bean.get("driverId").getAsString()) ? 1 : 2);
                    // the driver's detail found by plate or QR code reads 0 working, 1 free, 2 offline
                    bean.addProperty("status", new int[]{0, 0, 1, 2}[Orders.driverStatus(server, bean.get("driverId").getAsString())]);
                    return bean;
                }
            }
            throw new ApiError("2040", "No driver with this plate number");
        });
        s.route("api/tms/tmsUserCollectorDriver/collectorDriver", r -> {
            String id = driver(r.need("driverId")).get("id").getAsString();
            if (r.me().drivers.contains(id)) throw new ApiError("2041", "This driver is already in your list");
            r.me().drivers.add(0, id);
            return id;
        });
        s.route("api/tms/tmsUserCollectorDriver/removeCollectorDriver", r -> {
            if (!r.me().drivers.remove(r.need("id"))) throw new ApiError("2042", "Not in your list");
            return "removed";
        });
        s.route("api/tms/tmsFeedback/addFeedback", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.me().id);
            f.addProperty("content", r.need("feedbackContent"));
            f.addProperty("createDate", now());
            synchronized (feedback) {
                feedback.add(f);
            }
            return "thanks";
        });
        s.route("api/tms/sosLog/addSosRecord", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.me().id);
            for (Map.Entry<String, String> e : r.params.entrySet()) f.addProperty(e.getKey(), e.getValue());
            synchronized (sosRecords) {
                sosRecords.add(f);
            }
            StubServer.LOG.warning("SOS from user " + r.me().id + ": " + r.params);
            return config().get("emergencyPhone").getAsString();
        });
        s.route("api/tms/tmsUser/getOrderEndTime", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", Orders.sosRemaining(server, r.me()) / 1000);
            return o;
        });
        s.route("api/tms/tmsUser/getElectronicInvoice", r -> {
            String mail = checkEmail(r.need("mail"));
            int n = Orders.countOwnOrders(server, r.me(), r.need("orderId"), r.getInt("type", 1));
            // No e-mail leaves this stub. It checks the address, counts the caller's matching
            // orders through Orders.countOwnOrders and logs one line, where the real service would
            // mail the receipts to that address.
            StubServer.LOG.info("E-mail to " + mail + ": " + n + " e-receipt(s) attached");
            return "sent";
        });
        s.openRoute("api/tms/tmsDataUpdateRecord/updateApp", r -> {
            JsonObject v = config().getAsJsonObject("latestVersion").deepCopy();
            JsonArray phones = config().getAsJsonArray("supportPhones");
            v.add("phoneList", phones);
            v.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
            // The app reports its version name ("1.2.3"); "" (none) counts as older than any.
            if (compareVersions(r.get("versionNumber"), v.get("versionName").getAsString()) >= 0) {
                throw new ApiError("2013", "Already the latest version").with(v);
            }
            return v;
        });
        s.openRoute("api/tms/ApiTmsConfig/getPayConfig", r -> config().getAsJsonObject("payConfig"));
        s.route("api/v2/common/getLabelList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : rates.getAsJsonArray("cancelReasons")) {
                JsonObject l = new JsonObject();
                l.addProperty("content", e.getAsJsonObject().get(r.zh() ? "zh" : "en").getAsString());
                list.add(l);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.route("api/tms/TmsCargoLabelController/getLabelList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : rates.getAsJsonArray("cancelReasons")) {
                JsonObject src = e.getAsJsonObject();
                JsonObject l = new JsonObject();
                l.addProperty("id", src.get("id").getAsString());
                l.addProperty("labelType", r.getInt("labelType", 3));
                l.addProperty("labelContent", src.get("en").getAsString());
                l.addProperty("labelContentUs", src.get("en").getAsString());
                l.addProperty("labelContentZh", src.get("zh").getAsString());
                out.add(l);
            }
            return out;
        });
        // Chat records: one per order with a driver, made by startConversation.
        s.route("api/tms/commonSentences/getChatList", r -> {
            JsonArray out = new JsonArray();
            // The app asks with isHistory 1 for the chats of finished orders, 2 for the current ones.
            boolean history = r.getInt("isHistory", 2) == 1;
            for (JsonObject c : r.me().chats) {
                boolean valid = Orders.isRunning(server, c.get("tmsOrderId").getAsString());
                if (history != valid) {
                    JsonObject copy = c.deepCopy();
                    copy.addProperty("orderStates", Orders.stateOf(server, c.get("tmsOrderId").getAsString()));
                    out.add(copy);
                }
            }
            return out;
        });
        s.route("api/tms/commonSentences/delChatRecord", r -> {
            r.me().chats.remove(find(r.me().chats, "id", r.need("id")));
            return "ok";
        });
        s.route("api/tms/commonSentences/delAllInvalidChatRecord", r -> {
            r.me().chats.removeIf(c -> !Orders.isRunning(server, c.get("tmsOrderId").getAsString()));
            return "ok";
        });
        s.route("api/tms/commonSentences/getTencentSig", r -> {
            JsonObject o = new JsonObject();
            // A Tencent IM UserSig is normally signed with the app's IM secret key and accepted by
            // Tencent's IM cloud. This stub instead returns an MD5 of the requested user id and
            // the caller's session secret, so the value is not a real UserSig. It also changes on
            // each login or logout, because both of those replace the session secret.
            o.addProperty("result", StubServer.md5(r.need("userId") + ":" + r.me().secret));
            return o;
        });
        s.route("api/tms/commonSentences/startConversation", r -> {
            Account a = r.me();
            String orderId = r.need("tmsOrderId");
            JsonObject c = find(a.chats, "tmsOrderId", orderId, false);
            if (c == null) {
                JsonObject d = driver(r.need("courierId"));
                c = new JsonObject();
                c.addProperty("id", nextId());
                c.addProperty("tmsOrderId", orderId);
                c.addProperty("tmsDriverId", d.get("id").getAsString());
                c.addProperty("tmsUserId", a.id);
                c.addProperty("driverName", d.get("username").getAsString());
                c.addProperty("driverImage", d.get("driverImage").getAsString());
                // The list shows it as it comes: the kind of the order as a word.
                int type = Orders.typeOf(server, orderId);
                c.addProperty("orderType", type == 4 ? "Parcel" : type == 2 ? "Prebook" : type == 3 ? "Chartered" : "Ride");
                a.chats.add(0, c);
            }
            c.addProperty("isChat", r.getInt("isChat", 1));
            JsonObject o = new JsonObject();
            o.add("tmsInstantChat", c);
            return o;
        });
        s.route("api/tms/tmsAdvert/getAdvertList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : rates.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                if (!ad.get("type").getAsString().equals(r.need("type"))) continue;
                ad.addProperty("image", r.baseUrl + "stub/file/ad-" + ad.get("id").getAsString());
                String jump = ad.get("jumpUrl").getAsString();
                if (!jump.isEmpty()) ad.addProperty("jumpUrl", r.baseUrl + jump);
                list.add(ad);
            }
            JsonObject o = new JsonObject();
            o.addProperty("coolDownTime", config().get("adCoolDownSeconds").getAsLong());
            o.add("list", list);
            return o;
        });
        s.route("api/tms/tmsAdvert/addClickRecord", r -> {
            StubServer.LOG.info("ad click " + r.need("advertId") + " by " + r.me().id);
            return "ok";
        });
        for (String article : new String[]{"findLaw", "findUserTerm", "findAbout", "findEmbargo",
                "findUserReg", "findCommonProblem", "findCharge", "findChargeStandard"}) {
            s.openRoute("api/tms/tmsArticle/" + article, r -> {
                JsonObject o = new JsonObject();
                StringBuilder q = new StringBuilder();
                for (String k : new String[]{"carTypeId", "orderType", "lat", "lon", "language"}) {
                    if (!r.get(k).isEmpty()) q.append(q.length() == 0 ? "?" : "&").append(k).append('=').append(r.get(k));
                }
                o.addProperty("url", "stub/page/" + article + q);
                return o;
            });
        }
    }

    // ------------------------------------------------------------------ login

    private Object login(Req r) {
        String areaCode = r.need("areaCode");
        String phone = r.need("phone");
        Account a = byPhone(areaCode, phone);
        if (r.getInt("type", 1) == 2) {
            if (a == null || a.password == null || !a.password.equals(r.need("password"))) {
                throw new ApiError("2007", "Wrong phone number or password");
            }
        } else {
            checkCode(phoneKey(r), r.need("code"));
            if (a == null) a = register(areaCode, phone);
        }
        if (!a.secret.isEmpty()) a.oldSecrets.add(a.secret);
        a.secret = token();
        String before = !a.toke.isEmpty() ? (a.toke.endsWith("_USER") ? a.toke : a.toke + "_USER") : a.pushTopic;
        if (!r.get("onlyMark").isEmpty()) a.pushTopic = r.get("onlyMark") + "_USER";
        if (!before.isEmpty() && !before.equals(a.pushTopic)) {
            // The device logged in before is told by push (221) that it has been logged out.
            JsonObject p = new JsonObject();
            p.addProperty("type", "221");
            p.addProperty("title", "Your account has logged in on another device");
            server.publish(before, p);
            a.toke = "";
        }
        StubServer.LOG.info("login " + a.id + " from " + r.get("phoneInfo"));
        return a.json();
    }

    private Account register(String areaCode, String phone) {
        Account a = new Account();
        a.id = nextId();
        a.phone = phone;
        a.areaCode = areaCode;
        double credit = config().get("signupCredit").getAsDouble();
        if (credit > 0) credit(a, credit, 2, "Welcome credit", "+");
        for (JsonElement c : rates.getAsJsonArray("coupons")) {
            if (c.getAsJsonObject().get("forNewUsers").getAsBoolean()) giveCoupon(a, c.getAsJsonObject());
        }
        addMessage(a, "Welcome", "Thanks for joining. Your wallet holds a welcome credit of RM " + credit + ".");
        accounts.put(a.id, a);
        return a;
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String checkPassword(String p) {
        if (p.length() < 6 || p.length() > 20) throw new ApiError("2008", "The password must have 6 to 20 characters");
        return p;
    }

    private static String checkEmail(String e) {
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("2009", "Invalid e-mail address");
        return e;
    }

    // ------------------------------------------------------------------ shared helpers

    /** Dotted version names compared part by part as numbers: <0, 0 or >0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonObject unread(Account a, String base) {
        JsonObject o = new JsonObject();
        int unread = 0;
        for (JsonObject m : a.messages) if (m.get("messageSign").getAsInt() == 2) unread++;
        int coupons = 0;
        if (!a.couponsSeen) for (JsonObject c : a.coupons) if ("1".equals(c.get("state").getAsString())) coupons++;
        o.addProperty("messageNum", unread);
        o.addProperty("couponNum", coupons);
        String[] running = Orders.runningOf(server, a);
        o.addProperty("isOrder", running == null ? 0 : Integer.parseInt(running[1]));
        o.addProperty("orderId", running == null ? "" : running[0]);
        o.addProperty("isPerfectData", "1".equals(a.isPerfectData) ? 1 : 2);
        o.addProperty("becomeDriverUrl", base + "stub/page/becomeDriver");
        o.addProperty("toke", a.toke);
        return o;
    }

    void addMessage(Account a, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId());
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createDate", now());
        m.addProperty("messageSign", 2);
        m.addProperty("messageType", 1);
        m.addProperty("messageUrl", "");
        a.messages.add(0, m);
    }

    /** Moves money into (+) or out of (-) the wallet and writes the bill. */
    void credit(Account a, double amount, int billType, String title, String prefix) {
        synchronized (a) {
            if ("-".equals(prefix) && a.balance < amount) throw new ApiError("2064", "Wallet balance is not enough");
            a.balance = money(a.balance + ("-".equals(prefix) ? -amount : amount));
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId());
        b.addProperty("state", 1);
        b.addProperty("billType", billType);
        b.addProperty("rechargeModianMy", money(amount));
        b.addProperty("title", title);
        b.addProperty("remarks", title);
        b.addProperty("createDate", now());
        b.addProperty("serialNumber", "SN" + System.currentTimeMillis() + b.get("id").getAsString());
        b.addProperty("prefix", prefix);
        a.bills.add(0, b);
    }

    private JsonObject wallet(Account a) {
        JsonObject o = new JsonObject();
        double frozen = Orders.frozenOf(server, a);
        o.addProperty("totalBalance", money(a.balance));
        o.addProperty("modianMy", money(a.balance - frozen));
        o.addProperty("occupy", money(frozen));
        o.addProperty("rechargeMoney", 0);
        o.addProperty("minRechargeAmount", config().get("minRecharge").getAsDouble());
        o.add("payConfig", new JsonArray());
        o.add("rechargeExchange", new JsonArray());
        o.add("rechargePrivilege", new JsonArray());
        return o;
    }

    private JsonObject giveCoupon(Account a, JsonObject template) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        c.addProperty("code", template.get("code").getAsString());
        c.addProperty("state", "1");
        c.addProperty("isCanUse", true);
        c.addProperty("orderType", template.get("orderType").getAsInt());
        c.addProperty("tmsUserId", a.id);
        JsonObject t = template.deepCopy();
        t.remove("forNewUsers");
        long days = t.get("validDays").getAsLong();
        t.remove("validDays");
        t.addProperty("startDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        t.addProperty("endDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L)));
        c.add("tmsNewCoupon", t);
        a.coupons.add(0, c);
        a.couponsSeen = false;
        return c;
    }

    /** What a coupon of the user takes off a price (0 when it does not apply). */
    double couponDiscount(JsonObject userCoupon, int orderType, double price) {
        if (!"1".equals(userCoupon.get("state").getAsString())) return 0;
        JsonObject t = userCoupon.getAsJsonObject("tmsNewCoupon");
        int forType = userCoupon.get("orderType").getAsInt();
        if (forType != 0 && forType != (orderType >= 4 ? 4 : 1)) return 0;
        if (price < parse(t.get("useMoneyMinimum").getAsString())) return 0;
        double off = t.get("type").getAsInt() == 2 ? price * t.get("abatement").getAsDouble() / 100
                : t.get("reductionMoney").getAsDouble();
        return money(Math.min(off, price));
    }

    JsonObject coupon(Account a, String code) {
        if (code == null || code.isEmpty()) return null;
        for (JsonObject c : a.coupons) if (c.get("code").getAsString().equalsIgnoreCase(code)) return c;
        return null;
    }

    int usableCoupons(Account a, int orderType, double price) {
        int n = 0;
        for (JsonObject c : a.coupons) if (couponDiscount(c, orderType, price) > 0) n++;
        return n;
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    JsonObject driver(String id) {
        for (JsonElement d : driverData) if (d.getAsJsonObject().get("id").getAsString().equals(id)) return d.getAsJsonObject();
        throw new ApiError("2043", "No such driver");
    }

    JsonObject driverBean(JsonObject d) {
        JsonObject b = new JsonObject();
        b.addProperty("id", d.get("id").getAsString());
        b.addProperty("driverId", d.get("id").getAsString());
        for (String k : new String[]{"username", "phone", "areaCode", "plateNumber", "driverScore", "model", "brand",
                "color", "carType", "carTypeId", "driverImage"}) {
            b.add(k, d.get(k));
        }
        b.addProperty("sex", d.get("sex").getAsInt());
        // the app's driver states: 0 free, 1 busy, 2 offline
        b.addProperty("status", new int[]{0, 1, 0, 2}[Orders.driverStatus(server, d.get("id").getAsString())]);
        b.addProperty("nomOfOrders", d.get("orders").getAsInt() + Orders.completedBy(server, d.get("id").getAsString()));
        return b;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        JsonObject o = find(list, key, value, true);
        return o;
    }

    static JsonObject find(List<JsonObject> list, String key, String value, boolean required) {
        for (JsonObject o : list) if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        if (required) throw new ApiError("2100", "Not found: " + value);
        return null;
    }

    static JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
        return out;
    }

    byte[] file(String key) {
        if (key.startsWith("ad-")) return adImage(key);
        if (key.equals("car.png")) return StubServer.readBytes(dataDir, key);
        byte[] b = files.get(key);
        if (b == null) throw new ApiError("404", "No such file");
        return b;
    }

    /** A plain coloured banner for an ad (the ads' art can't be had). */
    private static byte[] adImage(String key) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(key.hashCode() | 0x404040));
        g.fillRect(0, 0, 64, 24);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    // ------------------------------------------------------------------ pages served by the stand-in

    String page(String[] p, Req r) {
        if (p.length >= 3 && p[1].equals("pay")) {
            return html("Payment", "<p>The payment gateway is not available here. Order " + esc(p[2])
                    + " stays <b>unpaid</b>; choose cash or wallet in the app.</p>");
        }
        if (p.length >= 3 && p[1].equals("trip")) return html("Shared trip", Orders.shared(server, p[2]));
        if (p.length < 3 || !p[1].equals("page")) throw new ApiError("404", "No such page");
        String name = p[2];
        Map<String, String[]> pages = new HashMap<>();
        pages.put("findLaw", new String[]{"Ride terms", "Rides are booked through the app and paid by the chosen method. Cancelling after a driver accepts may cost a fee."});
        pages.put("findUserTerm", new String[]{"User agreement", "By signing up you agree to use the service lawfully and to keep your account details safe."});
        pages.put("findAbout", new String[]{"About us", "A ride and parcel delivery service."});
        pages.put("findEmbargo", new String[]{"Prohibited items", "No weapons, drugs, flammable or living goods may be sent as parcels."});
        pages.put("findUserReg", new String[]{"Parcel terms", "The sender declares the parcel content truthfully; the driver may refuse goods that break the rules."});
        pages.put("findCommonProblem", new String[]{"Common issues", "Wallet balance is used first for wallet payments; frozen amounts belong to running orders."});
        pages.put("promo", new String[]{"Weekend offer", "Ride twice this weekend and get a coupon for your next trip."});
        pages.put("becomeDriver", new String[]{"Become a driver", "Driver sign-up is done in the driver app."});
        if (name.equals("findCharge") || name.equals("findChargeStandard") || name.equals("getParcelDetailsOfCharges")) {
            return html("Charging standard", Orders.rateTable(server, name.equals("findCharge") ? "carTypes" : "parcelCarTypes"));
        }
        String[] page = pages.get(name);
        if (page == null) throw new ApiError("404", "No such page");
        return html(page[0], "<p>" + page[1] + "</p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
