/*
 * Gathers the choices made while confirming an order, such as start and end address, chosen time,
 * car type, home data, price estimate, order type, remark, coupon and driver sex, into one
 * serializable object moved along by setters and getters.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;
import java.util.Date;

public class ConfirmOrderBean implements Serializable {

    private CargoAddress startAddress;  //起点
    private CargoAddress endAddress;//终点
    private Date selectDate;
    /**
     * Nothing checks that this car type belongs to homeBean; the two are set separately.
     */
    private ParcelHomeBean.CarTypeListBean carBean; //汽车类型
    private ParcelHomeBean homeBean;
    private ParcelEstimatePriceBean priceBean;

    private int orderType; //订单类型
    /**
     * remark and coupon start as "" rather than null, so they can be read before being set.
     */
    private String remark = ""; //订单备注
    private String coupon = "";    //优惠券
    /**
     * Defaults to 1 until setDriverSex is called.
     */
    private int driverSex = 1;

    public ParcelHomeBean.CarTypeListBean getCarBean() {
        return carBean;
    }

    public String getCoupon() {
        return coupon;
    }

    public int getDriverSex() {
        return driverSex;
    }

    public CargoAddress getEndAddress() {
        return endAddress;
    }

    public ParcelHomeBean getHomeBean() {
        return homeBean;
    }

    public int getOrderType() {
        return orderType;
    }

    public ParcelEstimatePriceBean getPriceBean() {
        return priceBean;
    }

    public String getRemark() {
        return remark;
    }

    public Date getSelectDate() {
        return selectDate;
    }

    public CargoAddress getStartAddress() {
        return startAddress;
    }

    public void setCarBean(ParcelHomeBean.CarTypeListBean carBean) {
        this.carBean = carBean;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDriverSex(int driverSex) {
        this.driverSex = driverSex;
    }

    public void setEndAddress(CargoAddress endAddress) {
        this.endAddress = endAddress;
    }

    public void setHomeBean(ParcelHomeBean homeBean) {
        this.homeBean = homeBean;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPriceBean(ParcelEstimatePriceBean priceBean) {
        this.priceBean = priceBean;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that Date also change this
     * bean's value.
     */
    public void setSelectDate(Date selectDate) {
        this.selectDate = selectDate;
    }

    public void setStartAddress(CargoAddress startAddress) {
        this.startAddress = startAddress;
    }
}
