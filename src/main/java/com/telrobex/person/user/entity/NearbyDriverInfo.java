/*
 * Read-only holder of one nearby car: there are only getters and no setters, so every value comes
 * from the JSON, and fields the server leaves out stay null or zero.
 */
package com.telrobex.person.user.entity;

/**
 * INFO:附近的司机
 * 首页地图按坐标轮询得到的车辆位置，Gson 按字段名从 "list" 中解析。
 */
public class NearbyDriverInfo {

    /** 司机id，也是地图上车辆标记的tag*/
    private String id;

    private double latitude;

    private double longitude;

    /** 车头方向（度）*/
    private float direction;

    /** 车型图标，相对 BASE_URL 的路径*/
    private String carTypeImage;

    /** 车型*/
    private int carTypeNum;

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getDirection() {
        return direction;
    }

    public String getCarTypeImage() {
        return carTypeImage;
    }

    public int getCarTypeNum() {
        return carTypeNum;
    }
}
