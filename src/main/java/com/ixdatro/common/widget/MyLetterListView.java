/*
 * Draws the 27 entries of LETTERS in equal slots down the view's height, the chosen one bold in
 * the accent colour. All touch handling sits in dispatchTouchEvent, which maps the finger's height
 * to a letter with letterAt, tints the background from the first touch and reports to the listener
 * only when the index changes. Lifting or cancelling clears the choice and the tint, so the next
 * touch reports again even on the same letter.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdatro.common.R;

/**
 * The column of letters beside an alphabetical list. Touching or sliding along it tells the
 * listener the letter under the finger, each time that letter changes.
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Array order is slot order from top to bottom.
     */
    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index in LETTERS of the letter under the finger, -1 while no finger is down; used both to
     * suppress repeat reports and to highlight in onDraw.
     */
    private int choose = -1;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The letter at a height of the view, the ends included.
     */
    String letterAt(float y) {
        // Scales y to a slot: on a 540px view each of the 27 slots is 20px, so y = 45 gives index
        // 2, "B". Heights above or below the view, reached while sliding, clamp to "#" or "Z".
        int index = (int) (y / getHeight() * LETTERS.length);
        return LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before layout there is no height to divide by, so touches are not taken.
        if (getHeight() <= 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            // Colour 0 is fully transparent, which removes the touch tint.
            setBackgroundColor(0);
            invalidate();
            return true;
        }
        String letter = letterAt(event.getY());
        // The slot index again, needed to compare with choose.
        int index = java.util.Arrays.asList(LETTERS).indexOf(letter);
        if (action == MotionEvent.ACTION_DOWN) {
            // The tint is set once per gesture, on the first touch.
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.widget_letter_touch_bg));
        }
        if (index != choose) {
            choose = index;
            invalidate();
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter is centred in its slot; adding a third of the text size lowers the baseline
        // so the glyph sits near the slot's middle.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == choose ? R.color.widget_accent : R.color.widget_text_normal));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }
}
