package com.ixdatro.common.widget.country;

import java.nio.charset.Charset;

/**
 * 汉字转拼音（首字母）
 * <p>
 * The level-1 characters of GB2312 (0xB0A1..0xD7F9) are ordered by their pinyin, so the initial of
 * such a character follows from the code range it falls in. Latin letters and digits are kept as
 * they are (lower case); other characters are dropped. "马来西亚" gives "mlxy", "Malaysia" gives
 * "malaysia".
 */
public class CharacterParser {

    /**
     * GB2312 code where each initial starts; the last value ends the level-1 block. There are no
     * syllables starting with i, u or v.
     */
    private static final int[] GB_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] INITIALS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'w', 'x', 'y', 'z'};

    private final Charset gb2312;

    public CharacterParser() {
        Charset cs = null;
        try {
            cs = Charset.forName("GB2312");
        } catch (Exception ignored) {
            // 不支持GB2312时只保留字母和数字
        }
        gb2312 = cs;
    }

    /**
     * 取一个字符的拼音首字母，取不到时返回0
     */
    public char getInitial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
            return c;
        }
        if (c >= 'A' && c <= 'Z') {
            return Character.toLowerCase(c);
        }
        if (c < 0x80 || gb2312 == null) {
            return 0;
        }
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= GB_START[i] && code < GB_START[i + 1]) {
                return INITIALS[i];
            }
        }
        return 0;
    }

    /**
     * 把一段文字转成拼音首字母串（字母原样小写保留）
     */
    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char initial = getInitial(text.charAt(i));
            if (initial != 0) {
                sb.append(initial);
            }
        }
        return sb.toString();
    }
}
