/*
 * Collects the inputs for checking which coupons apply to an order, such as area, total price, car
 * type, use time, pay type, driver sex, order type and route end points, plus a removal flag, all
 * held as plain settable fields.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * 优惠卷使用条件
 */
public class CouponCondition implements Serializable {
    /**
     * String fields start as "", so their getters return empty text, not null, until set.
     */
    private String areaId = "";    //	划分区域规则ID

    /**
     * The total is held as a String, so any arithmetic on it needs parsing first.
     */
    private String allPrice = ""; //订单总金额
    private String carTypeId = "";  //用户使用的车辆ID
    private String useDate = "";    //优惠券使用时间
    private String payType = "";
    /**
     * driverSex starts at 1 and orderType at 0, the same defaults ConfirmOrderBean uses.
     */
    private int driverSex = 1;
    private int orderType = 0;
    /**
     * The four coordinates start at 0.0, so a point never set reads as latitude 0, longitude 0.
     */
    private double startLat;    //起点纬度
    private double startLng;    //起点经度
    private double endLat;    //终点纬度
    private double endLng;    //终点经度

    /**
     * Read through isRemove() and written through setRemove(); false until set.
     */
    private boolean isRemove;

    public String getAllPrice() {
        return allPrice;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public int getDriverSex() {
        return driverSex;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayType() {
        return payType;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public String getUseDate() {
        return useDate;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setDriverSex(int driverSex) {
        this.driverSex = driverSex;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
