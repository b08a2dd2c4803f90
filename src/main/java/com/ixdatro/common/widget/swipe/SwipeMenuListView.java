/*
 * Wraps the caller's adapter so each row view sits inside a SwipeRow, a frame that holds the row's
 * content over a right-aligned strip of buttons built from the menu creator. dispatchTouchEvent
 * sees every touch before the list does. A mostly horizontal drag past the touch slop on a
 * swipeable row becomes a swipe: the list gets a cancel, and the row's content slides by
 * translation. On release the row snaps open or shut at half the menu width. touchRow (the row
 * under the gesture) and openRow (the row left open) are shared by the touch code, the button
 * handler and MenuAdapter, which forgets openRow when it rebinds that row.
 */
package com.ixdatro.common.widget.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A list whose rows open a menu of buttons when swiped to the left (made by the menu creator for
 * each row). A tap on a button tells the menu item listener the row's adapter position, the menu
 * and the button's index; the row closes unless the listener returns true. Only one row is open
 * at a time: a touch on another row closes it. Rows that the adapter's canSwipe refuses stay
 * shut.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the adapter position the row was last bound to; index is the button's place in
     * the menu's item list, counted from the left.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * How far in pixels a finger must travel before a drag can become a swipe, scaled to the
     * screen density.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * Set on each ACTION_DOWN: where the finger went down, and the row's offset at that moment. A
     * drag that starts on an open row therefore continues from -menuWidth instead of jumping back
     * to 0.
     */
    private float downX;
    private float downY;
    private float baseOffset;
    /**
     * True once this gesture has been claimed as a swipe; from then on the list receives none of
     * its events.
     */
    private boolean swiping;
    /**
     * touchRow is null when a touch lands on empty space or a non-row child; openRow is the row
     * left open by the last release, or null.
     */
    private SwipeRow touchRow;
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any non-null adapter is wrapped so that each row it makes is built inside a SwipeRow;
        // null passes straight through so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // A touch on any other row, or on empty space, shuts the open row before the
                // gesture goes on. A touch on the open row itself leaves it open so it can be
                // dragged shut.
                touchRow = rowAt(ev.getX(), ev.getY());
                if (openRow != null && openRow != touchRow) {
                    openRow.close();
                    openRow = null;
                }
                baseOffset = touchRow == null ? 0 : touchRow.getOffset();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A swipe starts at most once per gesture, and only when the horizontal travel
                // beats both the slop and the vertical travel. With a 16 px slop, dx = -20 and dy
                // = 5 start a swipe, while dx = -20 and dy = 30 are left to the list to scroll.
                if (!swiping && touchRow != null && touchRow.swipeable && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // The list gets a copy of this event marked as a cancel, which ends any press,
                    // long press or scroll that the earlier events started. The copy came from the
                    // pool, so it is recycled at once.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset follows the finger from where the row was at the down, and
                    // setOffset clamps it, so a right drag on a shut row stays at 0. Returning
                    // true keeps the move from the list.
                    touchRow.setOffset(baseOffset + dx);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Release decides at half the menu width. With a 200 px menu, an offset of
                    // -120 opens the row and makes it openRow, while -80 shuts it. A cancelled
                    // gesture is settled the same way as a lift.
                    if (touchRow.getOffset() < -touchRow.menuWidth / 2f) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Non-swipe events go to the list as usual, including every down, so menu button taps and
        // item clicks still work.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * pointToPosition gives an adapter position, so the first visible position is subtracted to
     * get the child index.
     */
    private SwipeRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    /**
     * With no listener the row always closes. openRow is cleared only when it is this row.
     */
    private void onMenuButton(SwipeRow row, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.close();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /**
     * A row: the adapter's view over its menu, slid to the left to show the menu.
     */
    private class SwipeRow extends FrameLayout {
        /**
         * menu, menuView and menuWidth are fixed when the row is made; content, position and
         * swipeable change on each bind by MenuAdapter.
         */
        final SwipeMenu menu;
        final LinearLayout menuView;
        final int menuWidth;
        View content;
        int position;
        boolean swipeable;

        SwipeRow(Context context, View content) {
            super(context);
            menu = new SwipeMenu();
            // The creator runs once for each SwipeRow made, so a recycled row keeps the menu it
            // was built with.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            int width = 0;
            for (int i = 0; i < items.size(); i++) {
                // index is captured per button and passed to onMenuButton, so it matches the
                // item's place in the menu list.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                button.setOnClickListener(v -> onMenuButton(SwipeRow.this, index));
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            // The sum of the item widths, e.g. 120 + 80 = 200 px. This is both the strip's width
            // and the furthest the content can slide.
            menuWidth = width;
            // The strip is added before the content, so it is drawn underneath at the right edge.
            // It stays invisible until the content moves.
            menuView.setVisibility(INVISIBLE);
            addView(menuView, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            setContent(content);
        }

        /**
         * The new content is added after the strip, so it stays drawn on top of it.
         */
        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * The offset is the content's translationX: 0 when shut, -menuWidth when fully open.
         */
        float getOffset() {
            return content.getTranslationX();
        }

        void setOffset(float offset) {
            // Clamps to [-menuWidth, 0]; with a 200 px menu, -250 becomes -200 and 30 becomes 0.
            // The strip shows only while part of it is uncovered.
            float clamped = Math.max(-menuWidth, Math.min(0, offset));
            content.setTranslationX(clamped);
            menuView.setVisibility(clamped < 0 ? VISIBLE : INVISIBLE);
        }

        void open() {
            setOffset(-menuWidth);
        }

        void close() {
            setOffset(0);
        }
    }

    /**
     * Wraps the caller's adapter, putting each of its row views into a SwipeRow.
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Every method but getView forwards to the wrapped adapter, so counts, ids, view types and
         * enabled states are the caller's own.
         */
        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register directly on the wrapped adapter, so its data-change notifications
            // reach the list without this wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A recycled row is rebound: the wrapped adapter gets the row's old content as its
            // convertView, and a different returned view replaces it. The row is shut and dropped
            // as openRow, so an open menu never carries over to the item that now fills the row.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
                row.close();
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                row = new SwipeRow(parent.getContext(), adapter.getView(position, null, parent));
            }
            row.position = position;
            // A row swipes only if its menu has width and, when the wrapped adapter is a
            // SwipeListAdapter, its canSwipe agrees for this position. With any other adapter,
            // every row with a menu can swipe.
            row.swipeable = row.menuWidth > 0
                    && (!(adapter instanceof SwipeListAdapter) || ((SwipeListAdapter) adapter).canSwipe(position));
            return row;
        }
    }
}
