/*
 * Reads values from a Gson JsonObject so that a missing key and an explicit JSON null both return
 * a fallback instead of throwing. Present values go through Gson's getAs conversions, which can
 * still throw for incompatible types.
 */
package com.ixdatro.common.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GsonUtils
 */
public class GsonUtil {
    public static String getString(JsonObject json, String key) {
        JsonElement gson = json.get(key);
        if (gson == null || gson.isJsonNull()) {
            return null;
        }
        return json.get(key).getAsString();
    }

    public static float getFloat(JsonObject json, String key) {
        JsonElement gson = json.get(key);
        if (gson == null || gson.isJsonNull()) {
            return 0;
        }
        return json.get(key).getAsFloat();
    }

    public static int getInt(JsonObject json, String key) {
        JsonElement gson = json.get(key);
        if (gson == null || gson.isJsonNull()) {
            // The fallbacks differ by type: null for strings, 0 for float and double, and -1 for
            // int. A stored 0 or -1 therefore looks the same as a missing key; hasValue tells them
            // apart.
            return -1;
        }
        return json.get(key).getAsInt();
    }

    public static double getDouble(JsonObject json, String key) {
        JsonElement gson = json.get(key);
        if (gson == null || gson.isJsonNull()) {
            return 0;
        }
        return json.get(key).getAsDouble();
    }

    public static boolean hasValue(JsonObject json, String key) {
        JsonElement gson = json.get(key);
        if (gson == null || gson.isJsonNull())
            return false;
        return true;
    }


}
