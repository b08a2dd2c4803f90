package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * INFO:未读数量别和 订单信息
 * messageNum	消息数量
 * couponNum	优惠券数量
 * isOrder	是否有未读订单
 * orderId	未读订单ID
 * isPerfectData	是否完善资料
 * becomeDriverUrl	成为司机路径
 */

public class UnReadBean implements Serializable {

    /**消息数量*/
    private int messageNum;
    /**优惠券数量*/
    private int couponNum;
    /**是否有未读订单*/
    private int isOrder;
    /**未读订单ID*/
    private String orderId;
    /**是否完善资料*/
    private int isPerfectData;
    /**成为司机路径*/
    private String becomeDriverUrl;
    private String toke;

    public String getBecomeDriverUrl() {
        return becomeDriverUrl;
    }

    public int getCouponNum() {
        return couponNum;
    }

    /**
     * isOrder and isPerfectData are ints, not booleans, and read 0 when absent from the data.
     */
    public int getIsOrder() {
        return isOrder;
    }

    public int getIsPerfectData() {
        return isPerfectData;
    }

    /**
     * Counts default to 0 when absent, so a missing count cannot be told apart from a real zero.
     */
    public int getMessageNum() {
        return messageNum;
    }

    /**
     * Null when never set, even when isOrder is non-zero.
     */
    public String getOrderId() {
        return orderId;
    }

    public String getToke() {
        return toke;
    }

    public void setBecomeDriverUrl(String becomeDriverUrl) {
        this.becomeDriverUrl = becomeDriverUrl;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setIsOrder(int isOrder) {
        this.isOrder = isOrder;
    }

    public void setIsPerfectData(int isPerfectData) {
        this.isPerfectData = isPerfectData;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setToke(String toke) {
        this.toke = toke;
    }
}
