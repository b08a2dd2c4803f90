/*
 * Holds a set of preferences as plain fields: car type, an optional named driver, a driver sex
 * limit, order type, another person's name, code, phone, sex and sex-auth values, a remark and an
 * accept flag. The no-argument constructor fills in defaults, the accessors read and write the
 * fields directly, and clone() produces a field-by-field copy.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

public class HomeSettingBean implements Serializable, Cloneable {
    private String carTypeId;//车型id
    private String driverId;
    //指定司机名称
    private String driverName;
    //司机性别限制
    private int driverSex;
    //乘车类型
    private int orderType;
    //乘车人证件号码
    private String otherCode;
    //乘车人
    private String otherName;
    //乘车人电话
    private String otherPhone;
    private String remark;
    //是否接受第三人
    private boolean isAcceptThird;
    //乘车人性别
    private int sex;
    //乘车人性别认证
    private int sexAuth;

    /**
     * Strings start as "" rather than null, so getters return non-null text until a setter is
     * given null. orderType and driverSex start at 1 and isAcceptThird at true, while sex and
     * sexAuth are left at 0.
     */
    public HomeSettingBean() {
        this.orderType = 1;
        this.carTypeId = "";
        this.otherName = "";
        this.otherCode = "";
        this.otherPhone = "";
        this.isAcceptThird = true;
        this.driverSex = 1;
        this.driverId = "";
        this.driverName = "";
        this.remark = "";
    }

    public String getCarTypeId() {
        return this.carTypeId;
    }

    public String getDriverId() {
        return this.driverId;
    }

    public String getDriverName() {
        return this.driverName;
    }

    public int getDriverSex() {
        return this.driverSex;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public String getOtherCode() {
        return this.otherCode;
    }

    public String getOtherName() {
        return this.otherName;
    }

    public String getOtherPhone() {
        return this.otherPhone;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getSex() {
        return this.sex;
    }

    public int getSexAuth() {
        return this.sexAuth;
    }

    public boolean isAcceptThird() {
        return this.isAcceptThird;
    }

    public void setAcceptThird(boolean acceptThird) {
        this.isAcceptThird = acceptThird;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverSex(int driverSex) {
        this.driverSex = driverSex;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOtherCode(String otherCode) {
        this.otherCode = otherCode;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSexAuth(int sexAuth) {
        this.sexAuth = sexAuth;
    }


    /**
     * All fields are Strings, ints or a boolean, so the shallow copy from super.clone() shares no
     * mutable state with the source. If super.clone() throws, the stack trace is printed and a new
     * bean holding the constructor's defaults is returned instead of a copy.
     */
    @Override
    public HomeSettingBean clone() {
        try {
            return (HomeSettingBean) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HomeSettingBean();
    }
}
