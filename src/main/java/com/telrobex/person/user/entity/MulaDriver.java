/*
 * Plain serializable holder of an order's driver: personal data, rating, order count, last
 * position and car details, each kept in a private field. Most fields have a getter and a setter.
 * sex has only a getter, while the grade and the order count have only setters, so here they can
 * be written but not read back. No value is checked or converted on the way in or out.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * INFO:订单的司机
 * Gson 从订单的 taskDriver 解析；车辆字段（车牌、颜色、型号、品牌）由 OrderConverter 从 taskVehicle
 * 填入。随 MulaOrder 一起序列化。
 */
public class MulaDriver implements Serializable {

    /**
     * Fixed explicitly, so a serialized driver still reads back after fields are added; changing
     * it makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = -3316722713096315473L;

    private String id;
    private String username;
    private String phone;
    /** 司机手机区号*/
    private String driverAreaCode;
    private String image;
    /** 1 男，2 女*/
    private int sex;
    /** 评分，服务器以文本给出，例如 "4.8"*/
    private String drivierScore;
    private String drivierGarde;
    /** 接单数*/
    private int nomOfOrders;
    /**
     * When the JSON leaves the position out, both stay 0.0, a real point on the equator rather
     * than a marker for an unknown position.
     */
    private double latitude;
    private double longitude;

    private String carPlateNumber;
    private String carColorName;
    private String carModelName;
    private String carBrandName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDriverAreaCode() {
        return driverAreaCode;
    }

    public void setDriverAreaCode(String driverAreaCode) {
        this.driverAreaCode = driverAreaCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 0 when the field was absent from the JSON.
     */
    public int getSex() {
        return sex;
    }

    /**
     * Stays text as the server sent it; a caller that needs a number must parse it and handle a
     * null or malformed value.
     */
    public String getDrivierScore() {
        return drivierScore;
    }

    public void setDrivierScore(String drivierScore) {
        this.drivierScore = drivierScore;
    }

    public void setDrivierGarde(String drivierGarde) {
        this.drivierGarde = drivierGarde;
    }

    public void setNomOfOrders(int nomOfOrders) {
        this.nomOfOrders = nomOfOrders;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getCarColorName() {
        return carColorName;
    }

    public void setCarColorName(String carColorName) {
        this.carColorName = carColorName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }
}
