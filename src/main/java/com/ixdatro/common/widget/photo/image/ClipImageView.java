/*
 * A square crop view: a Matrix maps the bitmap onto the view, and the user drags with one finger
 * or pinches with two. The square frame is derived from the view size, and fit sets the scale that
 * just covers it. After every move or scale, keepInFrame shifts the image so no edge shows inside
 * the frame. clip inverts the matrix to find which bitmap pixels lie under the frame.
 * onSizeChanged and setClipBitmap can come in either order; fit returns until both the bitmap and
 * the frame exist.
 */
package com.ixdatro.common.widget.photo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 头像裁剪：中间一个正方形框，图片可拖动、双指缩放，始终铺满框
 */
public class ClipImageView extends ImageView {

    /**
     * Zoom is limited to 4 times the covering scale.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Set by fit as the scale that makes the image just cover the frame; pinching never goes below
     * it.
     */
    private float minScale = 1f;
    /**
     * Last pointer position, used to turn each move into a delta.
     */
    private float lastX, lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix set through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        // The 0x99 alpha makes the mask partly transparent black.
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The target is clamped to [minScale, 4·minScale]; with minScale 0.5, current 1.8
                // and factor 1.2, 2.16 becomes 2.0.
                float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_TIMES, current * factor));
                // The factor is reduced to what reaches the clamped target, so the matrix never
                // overshoots the limits.
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInFrame();
                return true;
            }
        });
    }

    public void setClipBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1000×800 view, margin is 80 and side 640, giving the frame (180, 80, 820, 720).
        float margin = Math.min(w, h) * 0.1f;
        float side = Math.min(w, h) - 2 * margin;
        frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        fit();
    }

    /**
     * 图片缩放到正好铺满框并居中
     */
    private void fit() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger of the two ratios makes both sides cover the frame: a 1280×960 bitmap in a
        // 640 frame gives max(0.5, 0.667) = 0.667, so it is drawn 853×640.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Translating after scaling centres the scaled image on the frame's centre.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2f,
                frame.centerY() - bitmap.getHeight() * minScale / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reads only the X scale, which is right while the matrix only scales and translates
        // uniformly.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 不让图片边缘移进框内
     */
    private void keepInFrame() {
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // An edge moved inside the frame is pulled back to the frame's edge. Because the scale
        // never drops below minScale, the image is at least as large as the frame, so one
        // correction per axis is enough.
        if (rect.left > frame.left) dx = frame.left - rect.left;
        else if (rect.right < frame.right) dx = frame.right - rect.right;
        if (rect.top > frame.top) dy = frame.top - rect.top;
        else if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch can start while the drag logic
        // below still tracks positions.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped during a pinch and with more than one finger down, so the
                // two gestures don't fight.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInFrame();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to a remaining one; without this the next
                // move would jump by the distance between the two fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer rectangle goes clockwise and the frame counter-clockwise. Under the default
        // non-zero fill rule the frame becomes a hole, so only the outside is dimmed.
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }

    /**
     * 取出框内的部分，边长不超过 maxSide
     */
    public Bitmap clip(int maxSide) {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // Mapping the frame through the inverse matrix gives the bitmap pixels under it; left and
        // top are clamped at 0, and size is kept inside the bitmap.
        matrix.invert(inverse);
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int size = Math.min(Math.round(src.width()), Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
        if (size <= 0) {
            return null;
        }
        Bitmap square = Bitmap.createBitmap(bitmap, left, top, size, size);
        // With the 1280×960 example above, the frame covers 960 pixels, which are scaled down to
        // maxSide. The intermediate square is recycled only when it is neither the result nor the
        // source bitmap.
        if (size > maxSide) {
            Bitmap scaled = Bitmap.createScaledBitmap(square, maxSide, maxSide, true);
            if (scaled != square && square != bitmap) {
                square.recycle();
            }
            return scaled;
        }
        return square;
    }
}
