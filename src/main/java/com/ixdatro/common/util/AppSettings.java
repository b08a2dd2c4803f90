/*
 * Typed access to one SharedPreferences file that holds reminder flags, the login phone and area
 * code, the pay mode, an MQTT client id and two recent-place histories. Every setter writes
 * through getPreferences with apply, so a new value is visible to later reads in the process
 * before it reaches disk. Each history is stored as a JSON array string. It is read by parsing
 * into a PlaceAutocomplete list and written by rebuilding the whole array, newest first.
 */
package com.ixdatro.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.entity.PlaceAutocomplete;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppSettings {

    private static Boolean getBoolean2(String key, boolean defValue) {
        SharedPreferences prefs = getPreferences();
        Boolean value = prefs.getBoolean(key, defValue);
        return value;
    }

    private static int getInt2(String key, int defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt(key, defValue);
    }

    /**
     * An empty stored string counts as missing, so the default comes back; for example, an
     * AreaCode stored as "" reads as "+60".
     */
    private static String getString3(String key, String defValue) {
        SharedPreferences prefs = getPreferences();
        String value = prefs.getString(key, defValue);
        if (TextUtils.isEmpty(value))
            return defValue;
        return value;
    }

    private static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static void putInt(String key, int value) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void putString(String key, String value) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // A null or empty value is stored as "", which getString3 then maps back to the caller's
        // default.
        if (TextUtils.isEmpty(value)) {
            editor.putString(key, "");
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /**
     * Each reminder flag reads true until its setter stores false.
     */
    public static boolean isExtraFareRemind() {
        return getBoolean2("isExtraFareRemind", true);
    }

    public static void setExtraFareRemind(boolean isRemind) {
        putBoolean("isExtraFareRemind", isRemind);
    }

    public static boolean isCarClickRemind() {
        return getBoolean2("isCarClickRemind", true);
    }

    public static void setCarClickRemind(boolean isRemind) {
        putBoolean("isCarClickRemind", isRemind);
    }

    public static boolean isLrCrashRemind() {
        return getBoolean2("isLrCrashRemind", true);

    }

    public static void setLrCrashRemind(boolean isRemind) {
        putBoolean("isLrCrashRemind", isRemind);
    }

    public static String getLoginPhone() {
        return getString3("LoginPhone", "");
    }

    public static void setLoginPhone(String loginPhone) {
        // A null or empty phone is ignored, so the last non-empty value stays stored.
        if (!TextUtils.isEmpty(loginPhone))
            putString("LoginPhone", loginPhone);
    }

    public static void setAreaCode(String areaCode) {
        if (!TextUtils.isEmpty(areaCode))
            putString("AreaCode", areaCode);
    }

    public static String getAreaCode() {
        // A stored code without "+" gets one in front, so "60" reads back as "+60"; the default
        // already carries the sign.
        String mAreaCode = getString3("AreaCode", "+60");
        if (!mAreaCode.contains("+"))
            mAreaCode = "+" + mAreaCode;
        return mAreaCode;
    }

    /**
     * 历史地址
     */
    public static List<PlaceAutocomplete> getHistoryAddresses() {
        // A missing key gives "[]" and therefore an empty list. Each element must have latitude,
        // longitude, placeId, name and address. placeId and address may be JSON null, but name
        // must be a string. Every parsed entry is marked isHistory.
        String historyAddressesString = getString3("HistoryAddress", "[]");
        List<PlaceAutocomplete> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(historyAddressesString).getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            PlaceAutocomplete placeAutocomplete = new PlaceAutocomplete();
            placeAutocomplete.latitude = jsonObject.get("latitude").getAsDouble();
            placeAutocomplete.longitude = jsonObject.get("longitude").getAsDouble();
            placeAutocomplete.placeId = jsonObject.get("placeId").isJsonNull() ? null : jsonObject.get("placeId").getAsString();
            placeAutocomplete.name = jsonObject.get("name").getAsString();
            placeAutocomplete.address = jsonObject.get("address").isJsonNull() ? null : jsonObject.get("address").getAsString();
            placeAutocomplete.isHistory = true;
            list.add(placeAutocomplete);
        }
        return list;
    }

    public static void addHistoryAddress(PlaceAutocomplete placeAutocomplete) {
        if (placeAutocomplete == null) {
            return;
        }
        // Entries are de-duplicated by name only: if a stored entry has the same name, nothing
        // changes even when the coordinates differ. The new place's name must be non-null because
        // equals is called on it.
        List<PlaceAutocomplete> historyAddresses = getHistoryAddresses();
        for (PlaceAutocomplete p : historyAddresses) {
            if (placeAutocomplete.name.equals(p.name)) {
                return;
            }
        }
        // The history holds at most 10 entries. A full list of 10 is cut to its first 9, then the
        // new place is put in front, which gives 10 again with the oldest (last) entry dropped.
        if (historyAddresses.size() >= 10) {
            historyAddresses = historyAddresses.subList(0, 9);
        }
        historyAddresses.add(0, placeAutocomplete);

        JsonArray jsonArray = new JsonArray();
        for (PlaceAutocomplete p : historyAddresses) {
            JsonObject jo = new JsonObject();
            jo.addProperty("latitude", p.latitude);
            jo.addProperty("longitude", p.longitude);
            // Gson's addProperty writes a null string as JSON null, which the reader turns back
            // into null for placeId and address.
            jo.addProperty("placeId", p.placeId);
            jo.addProperty("name", p.name);
            jo.addProperty("address", p.address);
            jsonArray.add(jo);
        }
        putString("HistoryAddress", jsonArray.toString());
    }

    /**
     * 货运历史地址
     */
    public static List<PlaceAutocomplete> getCargoHistory() {
        // Uses the same format and parsing as getHistoryAddresses, but under its own key, so the
        // two histories stay separate.
        String historyAddressesString = getString3("CargoHistoryAddress", "[]");
        List<PlaceAutocomplete> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(historyAddressesString).getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            PlaceAutocomplete placeAutocomplete = new PlaceAutocomplete();
            placeAutocomplete.latitude = jsonObject.get("latitude").getAsDouble();
            placeAutocomplete.longitude = jsonObject.get("longitude").getAsDouble();
            placeAutocomplete.placeId = jsonObject.get("placeId").isJsonNull() ? null : jsonObject.get("placeId").getAsString();
            placeAutocomplete.name = jsonObject.get("name").getAsString();
            placeAutocomplete.address = jsonObject.get("address").isJsonNull() ? null : jsonObject.get("address").getAsString();
            placeAutocomplete.isHistory = true;
            list.add(placeAutocomplete);
        }
        return list;
    }

    public static void addCargoHistory(PlaceAutocomplete placeAutocomplete) {
        if (placeAutocomplete == null) {
            return;
        }
        List<PlaceAutocomplete> historyAddresses = getCargoHistory();
        for (PlaceAutocomplete p : historyAddresses) {
            if (placeAutocomplete.name.equals(p.name)) {
                return;
            }
        }
        // The cargo cap is 20: a full list of 20 is cut to 19 before the new place goes in front.
        if (historyAddresses.size() >= 20) {
            historyAddresses = historyAddresses.subList(0, 19);
        }
        historyAddresses.add(0, placeAutocomplete);

        JsonArray jsonArray = new JsonArray();
        for (PlaceAutocomplete p : historyAddresses) {
            JsonObject jo = new JsonObject();
            jo.addProperty("latitude", p.latitude);
            jo.addProperty("longitude", p.longitude);
            jo.addProperty("placeId", p.placeId);
            jo.addProperty("name", p.name);
            jo.addProperty("address", p.address);
            jsonArray.add(jo);
        }
        putString("CargoHistoryAddress", jsonArray.toString());
    }


    public static void setMqttClientId(String mqttClientId) {
        putString("MqttClientId", mqttClientId);
    }

    public static String getMqttClientId() {
        // The first call with nothing stored generates a random UUID and saves it, so later calls
        // return the same id for as long as this preferences file exists.
        String mqttClientId = getPreferences().getString("MqttClientId", "");
        if (TextUtils.isEmpty(mqttClientId)) {
            mqttClientId = UUID.randomUUID().toString();
            setMqttClientId(mqttClientId);
        }
        return mqttClientId;
    }

    public static void setPayMode(int payMode) {
        putInt("payMode", payMode);
    }

    public static int getPayMode() {
        // Returns 3 when no pay mode has been stored.
        return getInt2("payMode", 3);
    }


    private static SharedPreferences getPreferences() {
        Context c = CommonApplication.getContext();
        // The name is the package name plus "_preferences", the same file Android's default shared
        // preferences use, so values here are shared with that file.
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
    }
}
