/*
 * Mutable static list of support contacts, each stored as "name,phone" and shown by
 * DeviceUtil.callService; the built-in entry has an empty name.
 */
package com.ixdatro.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupportContacts {
    public static String prefix = "12";
    public static String label = "";
    public static int counter = 0;

    public static List<String> entries = new ArrayList<>(Arrays.asList(
            ",+603-5550 0100"));

    public static void addEntry(String name, String phone) {
        // An entry is skipped only when both values are empty. A missing name becomes "", so that
        // entry starts with the comma, the same as the built-in one.
        if(TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) return;
        if (TextUtils.isEmpty(name))
            name = "";
        entries.add(name+","+phone);
    }
}
