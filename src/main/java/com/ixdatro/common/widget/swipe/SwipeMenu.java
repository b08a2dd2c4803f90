package com.ixdatro.common.widget.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe menu of a SwipeMenuListView row, whose items the SwipeMenuCreator adds.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
