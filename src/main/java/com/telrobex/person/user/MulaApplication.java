package com.telrobex.person.user;

import android.location.Location;
import android.text.TextUtils;

import com.telrobex.person.user.data.ActivityLifecycleTracker;
import com.telrobex.person.user.data.AppsFlyerTracker;
import com.telrobex.person.user.init.AppInitializer;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.util.LocationHelper;
import com.ixdatro.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: sets up push, HTTP, map and refresh defaults, location, the activity
 * tracker and AppsFlyer, and keeps the order the user is riding in for the SOS log.
 */
public class MulaApplication extends CommonApplication {

    private static MulaApplication instance;

    /**
     * 首页显示的进行中订单
     */
    private String runningOrderId;

    /**
     * 刚下单或恢复的订单；SOS 优先用它
     */
    private String currentOrderId;

    /**
     * The running application; null before its onCreate.
     */
    public static MulaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppInitializer.init(this);
        LocationHelper.getInstance().init(this, true);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        // Statistics must never keep the app from starting; offline the SDK only logs its failures.
        try {
            AppsFlyerTracker.initAppsFlyer(this);
        } catch (RuntimeException | LinkageError e) {
            LogUtil.print("AppsFlyer-->init failed: " + e);
        }
    }

    public void setRunningOrderId(String runningOrderId) {
        this.runningOrderId = runningOrderId;
    }

    public void setCurrentOrderId(String currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    /**
     * Forgets orderId as the current and the running order, e.g. once it is cancelled.
     */
    public void clearOrderId(String orderId) {
        if (orderId == null) {
            return;
        }
        if (orderId.equals(currentOrderId)) {
            currentOrderId = null;
        }
        if (orderId.equals(runningOrderId)) {
            runningOrderId = null;
        }
    }

    /**
     * SOS 记录：订单与最新定位。Keys: orderId, latitude, longitude, Speed (km/h), Altitude (m),
     * time (ms). Without a fix the position keys are empty strings rather than a made-up place.
     */
    public Map<String, Object> getSosLog() {
        Map<String, Object> log = new HashMap<>();
        String orderId = !TextUtils.isEmpty(currentOrderId) ? currentOrderId : runningOrderId;
        log.put("orderId", orderId == null ? "" : orderId);
        Location location = LocationHelper.getInstance().getLocation();
        if (location != null) {
            log.put("latitude", location.getLatitude());
            log.put("longitude", location.getLongitude());
            // Location gives metres per second.
            log.put("Speed", Math.round(location.getSpeed() * 3.6f));
            log.put("Altitude", Math.round(location.getAltitude()));
        } else {
            log.put("latitude", "");
            log.put("longitude", "");
            log.put("Speed", "");
            log.put("Altitude", "");
        }
        log.put("time", System.currentTimeMillis());
        return log;
    }
}
