/*
 * Runs the scan loop across two threads. The main thread owns the camera and asks it for one
 * preview frame at a time. onPreviewFrame posts each frame to a HandlerThread, and the result
 * comes back to the main thread, which either delivers the text or asks for the next frame. The
 * gallery path loads a down-sampled bitmap and decodes it on the main thread. Both paths share
 * decode(LuminanceSource) and end in deliver, whose finished flag lets only the first result close
 * the activity. The camera and decode thread are opened in onResume and torn down in onPause.
 */
package com.ixdatro.common.widget.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.ixdatro.common.R;
import com.ixdatro.common.widget.photo.image.ImageSizeCalculator;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码
 * <p>
 * Decodes preview frames of the camera, or an image picked from the gallery, with zxing. The text
 * of the first QR code found goes back to the caller as RESULT_OK with the extra
 * "qr_scan_result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT_KEY = "qr_scan_result";

    /**
     * Request codes for the permission prompt and the gallery pick, told apart in the two result
     * callbacks.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 301;
    private static final int REQUEST_PICK_IMAGE = 302;
    /**
     * 从相册解码时图片长边上限
     */
    private static final int DECODE_MAX_SIDE = 1024;

    private SurfaceView surfaceView;
    private TextView tvHint;
    private Camera camera;
    /**
     * The preview needs both an open camera and a live surface. Whichever arrives second starts
     * it: openCamera checks this flag, and startPreview checks the camera.
     */
    private boolean surfaceReady;
    /**
     * Created in onResume and quit in onPause. onPreviewFrame copies decodeHandler into a local,
     * so frames arriving after a pause are dropped.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once by deliver. After that no more frames are requested, and any later result is
     * ignored.
     */
    private volatile boolean finished;
    /**
     * The permission is asked for at most once per activity instance, so a later onResume after a
     * refusal does not prompt again.
     */
    private boolean cameraPermissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = findViewById(R.id.capture_preview);
        tvHint = findViewById(R.id.capture_tv_hint);
        findViewById(R.id.capture_btn_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.capture_btn_album).setOnClickListener(v -> pickImage());
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh decode thread on each resume, because onPause quits the previous one.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onPause() {
        // The camera stops first, so no new frames arrive. quit then drops decode jobs still
        // queued, and the nulled handler makes late frames be ignored.
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result from an interrupted request counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // 没有相机权限时仍可从相册选图
                tvHint.setText(R.string.capture_no_camera);
            }
        }
    }

    private void openCamera() {
        // Reached from onResume and from the permission result; an already open camera is kept.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera cannot be opened. Both cases show the no-camera hint.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            tvHint.setText(R.string.capture_no_camera);
            return;
        }
        // Only the on-screen preview is turned for portrait. Frames still arrive at the camera's
        // preview size.
        camera.setDisplayOrientation(90);
        if (surfaceReady) {
            startPreview(surfaceView.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            // Any failure here, such as a surface that cannot be used, shows the no-camera hint
            // and leaves the loop unstarted.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            tvHint.setText(R.string.capture_no_camera);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * A one-shot callback delivers a single frame. The next one is asked for only after a failed
     * decode, so at most one frame is decoded at a time.
     */
    private void requestFrame() {
        if (camera != null && !finished) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Handler handler = decodeHandler;
        if (data == null || cam == null || handler == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Decoding runs on the decode thread, and its outcome is posted back to the main thread,
        // where deliver and requestFrame touch the camera and the activity.
        handler.post(() -> {
            String text = decodeYuv(data, width, height);
            mainHandler.post(() -> {
                if (text != null) {
                    deliver(text);
                } else {
                    requestFrame();
                }
            });
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera opened first, the preview starts here; otherwise openCamera starts it.
        surfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later openCamera waits for the new surface instead of using a destroyed
        // one.
        surfaceReady = false;
    }

    private void pickImage() {
        // Asks for any image that can be opened as a stream. If no app handles the intent, the
        // start throws and a toast reports it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            Toast.makeText(this, R.string.media_pick_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick and a result without a Uri are ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // This runs before the activity resumes, so the camera is still closed while the image is
        // decoded on the main thread.
        Bitmap bitmap = loadBitmap(data.getData());
        String text = bitmap == null ? null : decode(bitmap);
        if (text != null) {
            deliver(text);
        } else {
            Toast.makeText(this, R.string.capture_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            // Two passes: the first reads only the image bounds; the second decodes with a sample
            // size computed from them and DECODE_MAX_SIDE. The stream is opened again because the
            // first pass has read it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = ImageSizeCalculator.calculate(options.outWidth, options.outHeight, DECODE_MAX_SIDE);
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void deliver(String text) {
        if (finished) {
            return;
        }
        // Setting the flag before finishing makes any later call, from the camera loop or the
        // gallery, return at once.
        finished = true;
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, text);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 解码相机预览帧（NV21，取亮度平面）
     *
     * @return 二维码内容，没有找到时返回 null
     */
    public static String decodeYuv(byte[] data, int width, int height) {
        try {
            // Only the first width × height bytes are read, the Y plane of an NV21 frame. The crop
            // covers the whole frame, unmirrored. The constructor throws IllegalArgumentException
            // when the data is too short, which is treated as no result.
            return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 解码一张图片
     *
     * @return 二维码内容，没有找到时返回 null
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; a 1024 × 768 bitmap needs 786,432 ints, about 3 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        // The hints limit the reader to QR codes, let it spend more time searching, and read the
        // code's text as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState keeps the hints set above. The first pass thresholds the image block
            // by block.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            // 对比度低的图片再用全局直方图试一次
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                return result.getText();
            } catch (NotFoundException ignored) {
                return null;
            }
        } finally {
            // Runs on every path, found or not.
            reader.reset();
        }
    }
}
