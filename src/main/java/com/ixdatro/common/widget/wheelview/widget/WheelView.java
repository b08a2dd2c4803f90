/*
 * Keeps its own copy of the items and the index of the selection, and lays out wheelSize
 * FrameLayout holders of one fixed height, stacked top to bottom. refresh is the one place views
 * are bound: each holder asks the adapter for the item at its distance from the middle, holders
 * past either end are hidden, and the middle one gets the selected colours. Setting data, size,
 * style, adapter or selection each ends in refresh. Touches are taken from the children and turned
 * into setSelection calls or clicks. The two divider lines are drawn over the rows after the
 * children.
 */
package com.ixdatro.common.widget.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdatro.common.R;
import com.ixdatro.common.widget.wheel.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: wheelSize rows (odd), the middle one being the selected item between two
 * lines. Dragging up or down moves the selection one item per row height; tapping a row clicks it
 * when the wheel is clickable (and selects it otherwise). Each new selection, by the finger or by
 * setSelection, goes to the selected listener.
 */
public class WheelView<T> extends LinearLayout {

    /**
     * Text size (sp) and colours of the rows. The selected row takes selectedTextColor (or
     * primaryTextColor), the others textColor (or secondaryTextColor); 0 leaves the default.
     */
    public static class WheelStyle {
        public int textSize;
        public int textColor;
        public int selectedTextColor;
        public int primaryTextColor;
        public int secondaryTextColor;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    /**
     * The wheel's own copy of the items. The adapter is handed this list whenever it changes, and
     * the listeners get their items from it.
     */
    private final List<T> data = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * 40 dp in pixels. It is each row's height, the drag distance per item and the unit of the
     * measured height.
     */
    private final int itemHeight;
    private final int touchSlop;
    private ArrayListAdapter<T> adapter;
    private WheelStyle style = new WheelStyle();
    private int wheelSize = 3;
    /**
     * Index of the item in the middle row; kept in [0, size - 1], or 0 when there are no items.
     */
    private int currentPosition;
    private boolean wheelClickable;
    private OnWheelItemSelectedListener<T> selectedListener;
    private OnWheelItemClickListener<T> clickListener;

    /**
     * Drag state from ACTION_DOWN. Each move works out its target from the total travel since the
     * down, not step by step.
     */
    private float downY;
    private int downPosition;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(ContextCompat.getColor(context, R.color.widget_divider));
        // Line thickness grows with row height: 1 px for rows under 80 px, and 3 px for 120 px
        // rows (40 dp at density 3).
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 40));
        // No adapter yet, so refresh leaves the new holders empty.
        buildRows();
    }

    public void setWheelAdapter(ArrayListAdapter<T> adapter) {
        this.adapter = adapter;
        // The adapter gets the current items at once. The holders are rebuilt so that no view from
        // an earlier adapter is offered to it as a convertView.
        adapter.setData(data);
        removeAllViews();
        buildRows();
    }

    /**
     * Replaces the items; the selection stays at its index, moved inside the new list.
     */
    public void setWheelData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (adapter != null) {
            adapter.setData(data);
        }
        // With 10 items and selection 8, a new 5-item list moves the selection to 4, and an empty
        // list gives max(0, -1) = 0. No selected callback fires here.
        currentPosition = Math.max(0, Math.min(currentPosition, data.size() - 1));
        refresh();
    }

    /**
     * The number of rows shown; an even number gets one more row, so one row is in the middle.
     */
    public void setWheelSize(int wheelSize) {
        // 3 stays 3, 4 becomes 5, and 0 or any negative ends at 1.
        this.wheelSize = Math.max(1, wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize);
        // The old holders are dropped and the new count built. requestLayout follows because the
        // measured height is itemHeight × wheelSize.
        removeAllViews();
        buildRows();
        requestLayout();
    }

    public void setStyle(WheelStyle style) {
        // A null style becomes a blank one, so applyStyle can read its fields without checks.
        this.style = style == null ? new WheelStyle() : style;
        refresh();
    }

    public void setWheelClickable(boolean clickable) {
        this.wheelClickable = clickable;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.selectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    public void setSelection(int position) {
        setSelection(position, false);
    }

    /**
     * Selects the item at position (kept inside the list) and tells the selected listener. The
     * wheel moves there at once; smoothScroll only says how it may look.
     */
    public void setSelection(int position, boolean smoothScroll) {
        // With no items, the rows are cleared and the listener is not called.
        if (data.isEmpty()) {
            currentPosition = 0;
            refresh();
            return;
        }
        // Out-of-range positions are clamped, e.g. 12 in a 10-item list selects 9. The listener is
        // called even when the index does not change.
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        refresh();
        if (selectedListener != null) {
            selectedListener.onItemSelected(currentPosition, data.get(currentPosition));
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void buildRows() {
        for (int i = 0; i < wheelSize; i++) {
            addView(new FrameLayout(getContext()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        refresh();
    }

    /**
     * Fills each row with the item that is (row - middle) places from the selection.
     */
    private void refresh() {
        // With wheelSize 5 and selection 1, half is 2, so rows 0 to 4 show positions -1 to 3 and
        // row 0 is hidden.
        int half = wheelSize / 2;
        for (int row = 0; row < getChildCount(); row++) {
            FrameLayout holder = (FrameLayout) getChildAt(row);
            int position = currentPosition - half + row;
            // The holder's current view, if any, goes back to the adapter as its convertView.
            View old = holder.getChildCount() > 0 ? holder.getChildAt(0) : null;
            // Rows past either end keep their old view, hidden, so it can be reused once the
            // selection moves back.
            if (adapter == null || position < 0 || position >= data.size()) {
                if (old != null) {
                    old.setVisibility(INVISIBLE);
                }
                continue;
            }
            View view = adapter.getWheelItemView(position, old, holder);
            // Only a different view is swapped in; a reused convertView stays where it is.
            if (view != old) {
                holder.removeAllViews();
                holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.setVisibility(VISIBLE);
            applyStyle(view, row == half);
        }
        invalidate();
    }

    /**
     * Styles the first TextView found depth-first in the row view; a row without one keeps the
     * adapter's look. Text size is applied only when positive.
     */
    private void applyStyle(View view, boolean selected) {
        TextView text = findText(view);
        if (text == null) {
            return;
        }
        if (style.textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        }
        int color = selected ? (style.selectedTextColor != 0 ? style.selectedTextColor : style.primaryTextColor)
                : (style.textColor != 0 ? style.textColor : style.secondaryTextColor);
        // When both style colours are 0, the colour comes from the widget_text_dark resource for
        // the middle row, or widget_text_light for the rest.
        if (color == 0) {
            color = ContextCompat.getColor(getContext(), selected ? R.color.widget_text_dark : R.color.widget_text_light);
        }
        text.setTextColor(color);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height, the wheel is exactly wheelSize rows tall, e.g. 3 ×
        // 120 = 360 px. Width is measured as usual.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken from the children, so row views never receive clicks; taps are
        // handled in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = currentPosition;
                dragging = false;
                if (getParent() != null) {
                    // The parent is told not to intercept, so a surrounding scroll container
                    // cannot take the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up, which moves the selection to later items.
                float dy = downY - event.getY();
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                // The target comes from total travel divided by row height, truncated toward zero.
                // With 120 px rows, 250 px up from position 3 gives 3 + 2 = 5, then clamped to the
                // list. Once past the slop, dragging stays true for the rest of the gesture.
                int target = Math.max(0, Math.min(data.size() - 1, downPosition + (int) (dy / itemHeight)));
                if (dragging && target != currentPosition && !data.isEmpty()) {
                    setSelection(target, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // The tap's Y picks a row, and the row picks an item. With wheelSize 5, 120 px
                    // rows and selection 4, a tap at Y 300 is row 2, item 4 (the middle); a tap at
                    // Y 30 is row 0, item 2.
                    int position = currentPosition - wheelSize / 2 + (int) (event.getY() / itemHeight);
                    if (position >= 0 && position < data.size()) {
                        // A clickable wheel with a click listener reports any tapped item, the
                        // middle one included, and keeps the selection. Otherwise a tap on a row
                        // other than the middle one selects it.
                        if (wheelClickable && clickListener != null) {
                            clickListener.onItemClick(position, data.get(position));
                        } else if (position != currentPosition) {
                            setSelection(position, false);
                        }
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Selections already made during the drag stand.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines bound the middle row; for five 120 px rows they sit at 2 × 120 = 240 and 360
        // px.
        float top = itemHeight * (wheelSize / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
