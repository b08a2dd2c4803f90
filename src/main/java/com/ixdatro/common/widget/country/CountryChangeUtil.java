/*
 * Decides the group letter for a country and filters a country list by what the user types. search
 * normalises the input once, then tests each entity against it by dialing code, by name and by
 * spelling. An entity whose name plus code was already accepted is skipped, so a country listed in
 * two groups appears once in the results.
 */
package com.ixdatro.common.widget.country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 区号列表的分组字母和搜索
 */
public class CountryChangeUtil {

    /**
     * 分组字母：首字符是字母时取其大写，否则 "#"；空串返回 null
     */
    public String getSearchKey(String spelling) {
        // Trimming first means a spelling of "  " gives null instead of throwing on charAt.
        if (spelling == null || spelling.trim().isEmpty()) {
            return null;
        }
        // Anything that is not A–Z after upper-casing, such as a digit or a Chinese character,
        // goes to "#".
        char c = Character.toUpperCase(spelling.trim().charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return "#";
    }

    /**
     * 按输入过滤：区号（带不带 "+" 都可）、名称包含输入、或拼音首字母以输入开头。
     * 同一国家在热门和字母分组中各有一条，只保留第一条。
     */
    public List<CountryEntity> search(String input, List<CountryEntity> list) {
        ArrayList<CountryEntity> result = new ArrayList<>();
        if (input == null || list == null) {
            return result;
        }
        // Spaces are removed and the text lower-cased, so "Malay sia" still matches the name
        // "Malaysia".
        String key = input.replace(" ", "").toLowerCase(Locale.ROOT);
        // Keys are name + code; a List makes each lookup linear in the number of accepted rows.
        List<String> seen = new ArrayList<>();
        for (CountryEntity entity : list) {
            if (seen.contains(entity.name + entity.code)) {
                continue;
            }
            if (matches(entity, key)) {
                seen.add(entity.name + entity.code);
                result.add(entity);
            }
        }
        return result;
    }

    private boolean matches(CountryEntity entity, String key) {
        // An empty key matches everything, so a blank query returns the whole list with duplicates
        // removed.
        if (key.isEmpty()) {
            return true;
        }
        String code = entity.code == null ? "" : entity.code;
        // Input "60" becomes "+60" and matches code "+60", and "+6" matches both "+60" and "+61".
        String number = key.startsWith("+") ? key : "+" + key;
        if (code.startsWith(number)) {
            return true;
        }
        String name = entity.name == null ? "" : entity.name.replace(" ", "").toLowerCase(Locale.ROOT);
        if (name.contains(key)) {
            return true;
        }
        // Spelling is compared as stored, without lower-casing, while key is already lower case.
        return entity.spelling != null && entity.spelling.startsWith(key);
    }
}
