package com.ixdatro.common.entity;

import androidx.fragment.app.Fragment;

/**
 * A tab of the order list: the group it shows, its title and the page fragment.
 */
public class OrderTab {
    private final OrderStatus status;
    private final String name;
    private final Fragment fragment;

    public OrderTab(OrderStatus status, String name, Fragment fragment) {
        this.status = status;
        this.name = name;
        this.fragment = fragment;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
