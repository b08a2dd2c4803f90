/*
 * Holds static state shared across the map module: the API key, the autocomplete session token,
 * one-shot parameter maps that the next route or detail request consumes, and the last raw
 * suggestions JSON. loadApiKey fetches a key from the server, keeps it when it is non-empty and
 * tells a listener whether the fetch succeeded.
 */
package com.ixdatro.map.google;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MapConfig {
    public static String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";
    /**
     * Created at class load and replaced by resetSessionToken whenever an address detail request
     * starts.
     */
    public static String sessionToken = UUID.randomUUID().toString();
    /**
     * Fill these before a call to getRoute or getAddressDetail; the request copies them and then
     * clears them.
     */
    public static final Map<String, Object> extraParams = new HashMap<>();
    public static final Map<String, Object> addressDetailParams = new HashMap<>();
    public static String lastSuggestionsJson = "";

    public static void resetSessionToken() {
        sessionToken = UUID.randomUUID().toString();
    }

    public static void loadApiKey(KeyLoadListener listener) {
        RequestUtil.create(MapApi.class).fetchGoogleKeys().enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onError(MulaResult<JsonObject> result) {
                // 网络错误时 3 秒后重试
                if (result.getStatus() == MulaResult.Status.ERROR_NET) {
                    // Retries every 3 seconds for as long as the error is a network error, and the
                    // listener is not called until a try ends another way. The no-argument Handler
                    // posts to the calling thread's Looper.
                    new Handler().postDelayed(() -> loadApiKey(listener), 3000);
                } else {
                    if (listener != null) {
                        listener.onLoaded(false);
                    }
                }
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                // An empty or missing key leaves the current apiKey in place, but the listener
                // still receives true.
                String key = GsonUtil.getString(result.getResult(), "EXT_KEY");
                if (!TextUtils.isEmpty(key)) {
                    apiKey = key;
                }
                if (listener != null) {
                    listener.onLoaded(true);
                }
            }
        });
    }

    public interface KeyLoadListener {
        void onLoaded(boolean success);
    }
}
