package com.ixdatro.common.entity;

import java.io.Serializable;

/**
 * One stop of an order's route as the order lists show it.
 */
public class OrderJourney implements Serializable {
    private String address;

    public OrderJourney(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
