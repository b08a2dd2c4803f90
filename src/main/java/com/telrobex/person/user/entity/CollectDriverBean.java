/*
 * Plain serializable record of one favourite driver and the driver's car, filled field by field
 * through setters and read through matching getters, with no checks or derived values.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * 收藏的司机
 */
public class CollectDriverBean implements Serializable {

    private String areaCode;
    /**
     * id and driverId are separate fields, and nothing in the class keeps them related.
     */
    private String id;
    private String plateNumber;
    /**
     * Kept as a String, so any numeric use of the score needs parsing by the caller.
     */
    private String driverScore;
    private String model;
    private String carType;
    private String brand;
    private String username;
    /**
     * carType and carTypeId are stored separately; setting one leaves the other unchanged.
     */
    private String carTypeId;
    private String driverId;
    private String phone;
    /**
     * The int fields sex, isAssign, status and nomOfOrders start at 0, so an unset value cannot be
     * told apart from a real 0.
     */
    private int sex;
    private int isAssign;
    private String driverImage;
    private String color;
    private int status;
    /**
     * The setter accepts any int, including negative counts.
     */
    private int nomOfOrders;

    /**
     * Returns null when never set, as do all String getters here.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getColor() {
        return color;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getDriverScore() {
        return driverScore;
    }

    public String getId() {
        return id;
    }

    public int getIsAssign() {
        return isAssign;
    }

    public String getModel() {
        return model;
    }

    public int getNomOfOrders() {
        return nomOfOrders;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public void setDriverScore(String driverScore) {
        this.driverScore = driverScore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAssign(int isAssign) {
        this.isAssign = isAssign;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNomOfOrders(int nomOfOrders) {
        this.nomOfOrders = nomOfOrders;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Stores any int without range checks; this class defines no meaning for status values.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
