/*
 * Carries an order id plus three boolean flags that start false, and implements Serializable so an
 * instance can be written as a serialized Java object. Every setter returns this so calls can
 * chain, for example new OrderCondition(id).setTask(true).setFromHome(true).
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

public class OrderCondition implements Serializable {

    private String orderId;
    private boolean isTask;
    private boolean isFromHome;
    private boolean isTngCallback;

    public OrderCondition(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isTask() {
        return isTask;
    }

    public OrderCondition setTask(boolean task) {
        isTask = task;
        return this;
    }

    public boolean isFromHome() {
        return isFromHome;
    }

    public OrderCondition setFromHome(boolean fromHome) {
        isFromHome = fromHome;
        return this;
    }

    public boolean isTngCallback() {
        return isTngCallback;
    }

    public OrderCondition setTngCallback(boolean tngCallback) {
        isTngCallback = tngCallback;
        return this;
    }

    /**
     * Also returns this, so the id can be replaced in the middle of a chain.
     */
    public OrderCondition setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }
}
