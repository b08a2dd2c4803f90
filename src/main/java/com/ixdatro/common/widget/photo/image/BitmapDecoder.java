/*
 * Decodes an image file at a given sample size and then rotates it upright using the EXIF
 * orientation tag. readDegree reduces the tag to 0, 90, 180 or 270, and decodeSampled applies any
 * non-zero angle with a Matrix.
 */
package com.ixdatro.common.widget.photo.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 按比例解码图片，并按照片的 EXIF 方向转正
 */
public class BitmapDecoder {

    /**
     * @return 解码出的图片，文件无法解码时返回 null
     */
    public static Bitmap decodeSampled(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sizes below 1 are raised to 1, so 0 or a negative value decodes at full size.
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // EXIF is read from the path again because BitmapFactory ignores orientation when
        // decoding.
        int degree = readDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the pixels when rotating; with a 90 or 270 angle the result's
        // width and height are swapped.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself, and recycling it then would destroy the
        // result, so the source is recycled only when a new bitmap was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 照片的旋转角度（0/90/180/270）
     */
    public static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flip and transpose values fall to default and are treated as 0; a missing tag reads
            // as normal.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file without readable EXIF is shown as decoded, unrotated.
            return 0;
        }
    }
}
