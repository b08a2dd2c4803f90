/*
 * Orders CountryEntity rows by group first, then by spelling, then by name, ignoring case for the
 * name. The group comes from the first character of searchKey, and null, empty or non-letter keys
 * all count as "#".
 */
package com.ixdatro.common.widget.country;

import java.util.Comparator;

/**
 * 按分组字母排序："A".."Z" 在前，"#" 在最后；同一分组内按拼音、再按名称排序
 */
public class PinyinComparator implements Comparator<CountryEntity> {

    @Override
    public int compare(CountryEntity o1, CountryEntity o2) {
        String k1 = key(o1.searchKey);
        String k2 = key(o2.searchKey);
        if (!k1.equals(k2)) {
            // When only one of the two keys is "#", that entity sorts last; any two letter groups
            // sort alphabetically.
            if ("#".equals(k1)) {
                return 1;
            }
            if ("#".equals(k2)) {
                return -1;
            }
            return k1.compareTo(k2);
        }
        // Null spellings and names are read as "", so they sort first within their group.
        int c = nonNull(o1.spelling).compareTo(nonNull(o2.spelling));
        if (c != 0) {
            return c;
        }
        return nonNull(o1.name).compareToIgnoreCase(nonNull(o2.name));
    }

    private static String key(String searchKey) {
        if (searchKey == null || searchKey.isEmpty()) {
            return "#";
        }
        // A key of "mlxy" yields group "M", the same as a key of "M".
        char c = Character.toUpperCase(searchKey.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
