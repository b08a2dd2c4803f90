package com.ixdatro.common.widget.swipe;

import android.widget.BaseAdapter;

/**
 * An adapter for a SwipeMenuListView that can keep some rows from swiping open.
 */
public abstract class SwipeListAdapter extends BaseAdapter {

    /**
     * Whether the row at position opens its menu when swiped; all rows do by default.
     */
    public boolean canSwipe(int position) {
        return true;
    }
}
