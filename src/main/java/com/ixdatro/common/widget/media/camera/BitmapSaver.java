/*
 * Compresses a Bitmap to JPEG at quality 80 under the app cache's "images" folder and returns the
 * file's absolute path, or "" when there is nothing to save or writing fails.
 */
package com.ixdatro.common.widget.media.camera;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片压缩成 JPEG 存到缓存目录
 */
public class BitmapSaver {

    private static final int QUALITY = 80;

    /**
     * @return 保存后的文件路径；图片为空或写入失败时返回 ""
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "images");
        // mkdirs is tried only when the folder is missing; if it still can't be created the method
        // returns "".
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // ".jpg" is added only when absent, so "clip_1" and "clip_1.jpg" both become clip_1.jpg.
        File file = new File(dir, name.endsWith(".jpg") ? name : name + ".jpg");
        // try-with-resources closes the stream on every path, including the early return when
        // compress reports failure.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }
}
