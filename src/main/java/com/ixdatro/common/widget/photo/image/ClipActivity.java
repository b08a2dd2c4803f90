/*
 * Loads the image named by the "path" extra into a ClipImageView and, on confirm, saves the square
 * under the frame. The image is decoded at a sample size from ImageSizeCalculator, so its long
 * side is at most 1280. The save is capped at 600 pixels a side, and the new file's path is
 * returned in the "path" extra. Cancel, or an image that can't be decoded, ends the page with
 * RESULT_CANCELED.
 */
package com.ixdatro.common.widget.photo.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdatro.common.R;
import com.ixdatro.common.widget.media.camera.BitmapSaver;

/**
 * 头像裁剪页：读入 "path" 的图片，确认后把正方形部分存成新文件，以 "path" 返回
 */
public class ClipActivity extends Activity {

    /**
     * 裁剪结果的最大边长
     */
    private static final int OUTPUT_SIDE = 600;

    private ClipImageView clipImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        clipImageView = findViewById(R.id.clip_image_view);
        findViewById(R.id.clip_btn_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.clip_btn_confirm).setOnClickListener(v -> confirm());

        // A missing or empty extra skips decoding and goes to the unreadable-image branch below.
        String path = getIntent().getStringExtra("path");
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            bitmap = BitmapDecoder.decodeSampled(path, ImageSizeCalculator.calculate(path));
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.media_image_unreadable, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipImageView.setClipBitmap(bitmap);
    }

    private void confirm() {
        // clip returns null when there is nothing under the frame; saveBitmap then returns "" and
        // the toast below shows.
        Bitmap clipped = clipImageView.clip(OUTPUT_SIDE);
        // The current time in the file name gives each crop its own file.
        String path = BitmapSaver.saveBitmap(this, clipped, "clip_" + System.currentTimeMillis());
        // On a failed save the page stays open so the user can try again.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, R.string.media_image_unreadable, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", path);
        setResult(RESULT_OK, data);
        finish();
    }
}
