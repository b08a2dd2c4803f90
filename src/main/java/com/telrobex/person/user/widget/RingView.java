/*
 * Draws a square, full-circle ring whose stroke fades from transparent to white around the centre.
 * onMeasure picks the side length, derives the stroke width from it and builds the Paint. onDraw
 * then uses those values, so drawing depends on a measure pass having run first.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class RingView extends View {
    private int strokeWidth;
    private Paint paint;
    /**
     * SweepGradient spreads these colours around the circle starting from the 3 o'clock direction,
     * whatever start angle drawArc uses.
     */
    private int[] gradientColors = {
            Color.TRANSPARENT,
            Color.WHITE};
    private int diameter;
    private int verticalDiameter;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Only EXACTLY honours the parent's size. UNSPECIFIED and AT_MOST fall back to the full screen
     * width, and measureHeight does the same with the screen height.
     */
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                return getScreenWidth();
            case MeasureSpec.AT_MOST:
                return getScreenWidth();
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(measureSpec);
        }
        return getScreenWidth();
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                return getScreenHeight();
            case MeasureSpec.AT_MOST:
                return getScreenHeight();
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(measureSpec);
        }
        return getScreenHeight();
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SweepGradient sweepGradient = new SweepGradient(diameter / 2, verticalDiameter / 2, gradientColors, null);
        paint.setShader(sweepGradient);
        // The box is inset by half the stroke because the stroke is centred on the arc path, which
        // keeps it inside the view bounds.
        int off = strokeWidth / 2;
        RectF rect = new RectF(off, off, diameter - off, verticalDiameter - off);
        canvas.drawArc(rect, 75,//旋转的起始角度
                360,//扇形的角度
                false, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact 400 by 300 px spec gives a diameter of 300, a stroke of 37 by
        // integer division, an offset of 18, and an arc box from 18 to 282.
        diameter = verticalDiameter = Math.min(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));//高度和宽度应该相等，所以都取小的值
        strokeWidth = diameter / 8;//画笔宽度为直径的1/8
        setMeasuredDimension(diameter, verticalDiameter);

        // The Paint is rebuilt on every measure so its stroke width follows the new size.
        initPaint();
    }

}
