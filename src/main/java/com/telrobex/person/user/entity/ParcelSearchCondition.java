package com.telrobex.person.user.entity;

import java.io.Serializable;

public class ParcelSearchCondition implements Serializable {

    private double latitude;
    private double longitude;
    private int type;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this so calls can be chained, for example new ParcelSearchCondition().setLatlng(lat,
     * lng).setType(t).
     */
    public ParcelSearchCondition setLatlng( double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public ParcelSearchCondition setType(int type) {
        this.type = type;
        return this;
    }
}
