/*
 * Draws five star outlines from one reusable Path and fills each from the left by how much of the
 * mark falls on it, so 3.4 fills three stars and 40% of the fourth. The mark lives in starMark;
 * setStarMark and touches both pass it through clamp, which rounds up to whole stars in integer
 * mode or to tenths otherwise and limits it to 0..5. onTouchEvent maps the finger's x, less the
 * left padding, through markAt, redraws, and calls the listener only when the mark changes.
 * onMeasure asks for exactly the row of stars plus padding.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdatro.common.R;

/**
 * Five stars showing a mark from 0 to 5. Touching or sliding over the stars sets the mark (whole
 * stars when setIntegerMark(true), else tenths) and tells the listener; a disabled bar only shows.
 */
public class MulaStarBar extends View {

    /**
     * The mark's upper bound and the number of cells that measuring and drawing lay out.
     */
    private static final int STAR_COUNT = 5;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final int starSize;
    private final int starSpacing;
    private final int fillColor;
    private final int emptyColor;

    /**
     * Starts at 0; clamp, markAt and setIntegerMark keep it within 0..STAR_COUNT, rounded up to
     * whole stars in integer mode.
     */
    private float starMark;
    private boolean integerMark;
    private OnStarChangeListener listener;

    public MulaStarBar(Context context) {
        this(context, null);
    }

    public MulaStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // applyDimension gives float pixels and the cast truncates; at a density of 2 the stars
        // are 48px and the gaps 16px.
        starSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        starSpacing = starSize / 3;
        fillColor = ContextCompat.getColor(context, R.color.widget_star_fill);
        emptyColor = ContextCompat.getColor(context, R.color.widget_star_empty);
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        if (integerMark) {
            // Switching to whole stars rounds the current mark up, so 2.1 becomes 3; switching
            // back leaves the mark as it is, and the listener is not called either way.
            starMark = (float) Math.ceil(starMark);
        }
        invalidate();
    }

    public void setStarMark(double mark) {
        // With tenths, 3.46 becomes 3.5 and 7 becomes 5; unlike a touch, this does not call the
        // listener.
        starMark = clamp((float) mark);
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float mark) {
        if (integerMark) {
            // Any part of a star counts as the whole star, so 0.1 gives 1 and 4.01 gives 5.
            mark = (float) Math.ceil(mark);
        } else {
            // Rounds to the nearest tenth: 2.34 gives 23.4, rounded to 23, then 2.3.
            mark = Math.round(mark * 10) / 10f;
        }
        // Negative marks become 0 and marks above five become 5.
        return Math.max(0, Math.min(STAR_COUNT, mark));
    }

    /**
     * The mark at a horizontal position: the stars before it, plus the part of the star under it.
     * Any touch gives at least the first star.
     */
    float markAt(float x) {
        // A cell is one star plus the gap after it; x is measured from the left padding edge, so
        // it can be negative.
        float cell = starSize + starSpacing;
        int index = (int) (x / cell);
        // inStar is the share of the star's width left of x, and 1 while x is in the gap after a
        // star. With 48px stars and 16px gaps, x = 88 gives cell 64, index 1, inStar (88 - 64) /
        // 48 = 0.5, so the mark is 1.5.
        float inStar = Math.min(1f, Math.max(0f, (x - index * cell) / starSize));
        float mark = index + inStar;
        if (integerMark) {
            mark = (float) Math.ceil(mark);
        }
        // The floor of one star, or a tenth, means a touch at or left of the first star still sets
        // a mark instead of 0.
        return Math.max(integerMark ? 1 : 0.1f, clamp(mark));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Down, move and up all set the mark, so a slide updates it as the finger goes and
                // the lift keeps its last position.
                float mark = markAt(event.getX() - getPaddingLeft());
                // Comparing with the held mark calls the listener once per change rather than once
                // per move event.
                if (mark != starMark) {
                    starMark = mark;
                    invalidate();
                    if (listener != null) {
                        listener.onStarChange(starMark);
                    }
                }
                // On the first touch the parent is asked not to take the gesture, so a horizontal
                // slide inside a scrolling container keeps reaching the stars.
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on down keeps the later move and up events coming to this view.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: with 48px stars and 16px gaps that is 240 + 64 = 304px plus
        // the horizontal padding; resolveSize then fits it to the parent's limits.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // The filled share of star i: with a mark of 3.4, stars 0 to 2 get 1, star 3 gets 0.4
            // and star 4 gets 0, so it is skipped.
            float part = Math.min(1f, Math.max(0f, starMark - i));
            if (part > 0) {
                // The fill is drawn over the empty star inside a clip covering the left part of
                // the cell; save and restore keep that clip from reaching the next star.
                canvas.save();
                canvas.clipRect(left, top, left + starSize * part, top + starSize);
                paint.setColor(fillColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Rebuilds the shared starPath for the cell at left, top, so onDraw must draw each star before
     * building the next.
     */
    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        // Notches at 40% of the outer radius set how deep the star is cut in.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees; even points are
            // tips on the outer radius, odd ones the notches between them.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
