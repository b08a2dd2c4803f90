package com.ixdatro.common.util.text;

import java.util.Locale;

/**
 * File name helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The extension of the file name in lower case, without the dot: "IMG_1.JPG" gives "jpg"; empty
     * when the name has none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash + 1 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
