package com.ixdatro.common.widget.swipe;

/**
 * Fills the menu that a row of a SwipeMenuListView shows when swiped to the left. Called once for
 * every row view the list makes.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
