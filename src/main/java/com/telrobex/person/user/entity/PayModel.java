package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * Info:支付
 */
public class PayModel implements Serializable {

    public PayModel(){}

    /**
     * Sets only the URL. orderId, payType and orderType stay null until they are set; the no-arg
     * constructor leaves all four null.
     */
    public PayModel(String url) {
        this.url = url;
    }

    /**url*/
    private String url;

    /**订单ID*/
    private String orderId;

    /**支付类型*/
    private String payType;

    /**订单类型*/
    private String orderType;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
