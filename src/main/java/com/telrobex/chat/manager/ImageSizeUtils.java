package com.telrobex.chat.manager;

import android.graphics.BitmapFactory;

/**
 * Pixel size of an image file, read from its header only.
 */
public class ImageSizeUtils {

    /**
     * {width, height}; {0, 0} when the file is missing or not an image.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
