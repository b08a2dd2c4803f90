/*
 * Picks a power-of-two decode sample size so that the long side, divided by it, is at most 1280.
 */
package com.ixdatro.common.widget.photo.image;

import android.graphics.BitmapFactory;

/**
 * 计算解码缩放比例：长边不超过 MAX_SIDE
 */
public class ImageSizeCalculator {

    public static final int MAX_SIDE = 1280;

    /**
     * @return inSampleSize（2 的幂，至少为 1）
     */
    public static int calculate(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are allocated; on a decode
        // error outWidth and outHeight are -1, so the loop below returns 1.
        BitmapFactory.decodeFile(path, options);
        return calculate(options.outWidth, options.outHeight, MAX_SIDE);
    }

    public static int calculate(int width, int height, int maxSide) {
        int sampleSize = 1;
        int longSide = Math.max(width, height);
        // A 4000-pixel long side gives 4000 at 1 and 2000 at 2, both above 1280, so the loop stops
        // at 4 and returns 4, decoding to 1000.
        while (longSide / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
