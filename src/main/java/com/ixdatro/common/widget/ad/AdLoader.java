/*
 * Keeps two static maps guarded by the class lock: held ads per slot key and the last accepted
 * click time per ad id. loadAd first asks heldAd, which answers from the map during the slot's
 * cool-down; otherwise it sends the slot and optional location through AdApi, remembers a good
 * answer and hands it on. Answers and failures both go through deliver or fail, which skip the
 * callback once the activity is finishing or destroyed. recordClick sends a click record only when
 * acceptClick lets it through.
 */
package com.ixdatro.common.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.entity.AdBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 广告加载
 * <p>
 * Slots: popups use the type the caller passes ("1" home, "2" ride home, "3" parcel home, "4".."7"
 * after payment and rating) with an optional sub-slot; the home banner, the home bottom tiles and
 * the fixed ad of the ride panel have their own types below.
 * <p>
 * Cool-down: the server gives each slot a cool-down. Within it a slot that was served is not asked
 * again; the loader answers with the ad it already holds. A cool-down of 0 asks every time.
 * <p>
 * Leaving the app (appExiting) drops what the loader holds, so the next start asks again.
 */
public class AdLoader {

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_BOTTOM = "bottom";
    public static final String TYPE_TRIP = "trip";

    /**
     * 两次点击同一广告的间隔小于此值时只记录一次
     */
    static final long CLICK_INTERVAL_MILLIS = 1000;

    /**
     * 退出应用时置为 true（StepHomeActivity 双击返回）
     */
    public static volatile boolean appExiting = false;

    /**
     * Keyed by slotKey; only ads with a positive cool-down are kept.
     */
    private static final Map<String, SlotRecord> slots = new HashMap<>();
    /**
     * Last accepted click time per ad id, read and written only by acceptClick and emptied with
     * the slots.
     */
    private static final Map<String, Long> lastClicks = new HashMap<>();

    /**
     * 回调：成功时先到 onLoaded，默认转给 onAdLoaded
     */
    public static abstract class AdLoadCallback {
        /**
         * Subclasses may override either method; overriding onLoaded without calling super means
         * onAdLoaded is not called.
         */
        public void onLoaded(AdBean adBean) {
            onAdLoaded(adBean);
        }

        public void onAdLoaded(AdBean adBean) {
        }

        public void onFailed() {
        }
    }

    private static class SlotRecord {
        final AdBean bean;
        final long loadedAt;

        SlotRecord(AdBean bean, long loadedAt) {
            this.bean = bean;
            this.loadedAt = loadedAt;
        }
    }

    /**
     * 行程面板的固定广告
     */
    public static void load(Activity activity, LatLng location, AdLoadCallback callback) {
        loadAd(activity, location, TYPE_TRIP, null, callback);
    }

    /**
     * 首页轮播
     */
    public static void loadBanner(Activity activity, LatLng location, AdLoadCallback callback) {
        loadAd(activity, location, TYPE_BANNER, null, callback);
    }

    /**
     * 首页底部广告
     */
    public static void loadBottomAd(Activity activity, LatLng location, AdLoadCallback callback) {
        loadAd(activity, location, TYPE_BOTTOM, null, callback);
    }

    /**
     * 按广告位加载
     *
     * @param type   广告位
     * @param adSlot 子位置（例如价格区间），可空
     */
    public static void loadAd(Activity activity, LatLng location, String type, String adSlot, AdLoadCallback callback) {
        // type and adSlot together pick the held entry, so one type with different sub-slots is
        // held separately.
        String key = slotKey(type, adSlot);
        AdBean held = heldAd(key, System.currentTimeMillis());
        // A held ad is delivered at once on the calling thread, with no request.
        if (held != null) {
            deliver(activity, held, callback);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // A null or empty sub-slot sends no adSlot, and slotKey gives both the same key.
        if (!TextUtils.isEmpty(adSlot)) {
            params.put("adSlot", adSlot);
        }
        if (location != null) {
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
        }
        RequestUtil.create(AdApi.class).getAdvertList(params).enqueue(new Callback<MulaResult<AdBean>>() {
            @Override
            public void onResponse(Call<MulaResult<AdBean>> call, Response<MulaResult<AdBean>> response) {
                MulaResult<AdBean> result = response.body();
                // Only code "200" with a result counts; anything else, including a response with
                // no body, reports failure and stores nothing.
                if (result == null || !"200".equals(result.getCode()) || result.getResult() == null) {
                    fail(activity, callback);
                    return;
                }
                AdBean bean = result.getResult();
                // Remembered before delivering, so even if the activity is gone the slot is held
                // for the next load.
                remember(key, bean, System.currentTimeMillis());
                deliver(activity, bean, callback);
            }

            @Override
            public void onFailure(Call<MulaResult<AdBean>> call, Throwable t) {
                fail(activity, callback);
            }
        });
    }

    /**
     * 记录广告点击（同一广告连续点击只记一次）
     */
    public static void recordClick(Context context, String adId) {
        // An empty id, or a second click on the same ad within CLICK_INTERVAL_MILLIS, sends
        // nothing.
        if (TextUtils.isEmpty(adId) || !acceptClick(adId, System.currentTimeMillis())) {
            return;
        }
        // The answer is ignored either way; a failed record is not sent again.
        RequestUtil.create(AdApi.class).addClickRecord(adId).enqueue(new Callback<MulaResult<Object>>() {
            @Override
            public void onResponse(Call<MulaResult<Object>> call, Response<MulaResult<Object>> response) {
            }

            @Override
            public void onFailure(Call<MulaResult<Object>> call, Throwable t) {
            }
        });
    }

    static String slotKey(String type, String adSlot) {
        // Type "banner" with no sub-slot gives "banner|"; null and empty sub-slots share that key.
        return type + "|" + (adSlot == null ? "" : adSlot);
    }

    /**
     * 冷却中的广告位返回已有的广告，否则返回 null（需要请求）
     */
    static synchronized AdBean heldAd(String key, long now) {
        // The first lookup after appExiting is set clears both maps and the flag, so every slot is
        // asked again and click times start over.
        if (appExiting) {
            // 上次退出应用后的第一次加载：清空
            appExiting = false;
            slots.clear();
            lastClicks.clear();
            return null;
        }
        SlotRecord record = slots.get(key);
        if (record == null) {
            return null;
        }
        // Example: an ad loaded at 10 000 ms with a cool-down of 60 000 ms is reused up to 69 999
        // ms and asked for again from 70 000 ms.
        if (now - record.loadedAt < record.bean.getCoolDownTimeMillis()) {
            return record.bean;
        }
        // An expired entry is dropped so later lookups go straight to a request.
        slots.remove(key);
        return null;
    }

    static synchronized void remember(String key, AdBean bean, long now) {
        // A cool-down of 0 or less also removes any older entry, so the slot is asked every time.
        if (bean.getCoolDownTimeMillis() > 0) {
            slots.put(key, new SlotRecord(bean, now));
        } else {
            slots.remove(key);
        }
    }

    static synchronized boolean acceptClick(String adId, long now) {
        Long last = lastClicks.get(adId);
        // With the 1000 ms interval, clicks at 0 and 999 ms record once and one at 1000 ms records
        // again; only accepted clicks update the time, so rapid clicking records about once a
        // second.
        if (last != null && now - last < CLICK_INTERVAL_MILLIS) {
            return false;
        }
        lastClicks.put(adId, now);
        return true;
    }

    private static boolean gone(Activity activity) {
        // A null activity counts as present, so callers without an activity still get their
        // callback.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    private static void deliver(Activity activity, AdBean bean, AdLoadCallback callback) {
        // With a null callback a load only fills the held map.
        if (callback != null && !gone(activity)) {
            callback.onLoaded(bean);
        }
    }

    private static void fail(Activity activity, AdLoadCallback callback) {
        if (callback != null && !gone(activity)) {
            callback.onFailed();
        }
    }
}
