package com.telrobex.person.user.entity;

import com.ixdatro.common.entity.PlaceAutocomplete;

import java.io.Serializable;

public class SearchCondition implements Serializable {

    private PlaceAutocomplete startPlace;
    private PlaceAutocomplete endPlace;
    private double latitude;
    private double longitude;
    /**
     * A new condition defaults to the start side and to OrderType.Now, code 1.
     */
    private boolean isStart = true;
    private int orderType = OrderType.Now.getType();

    public PlaceAutocomplete getEndPlace() {
        return endPlace;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getOrderType() {
        return orderType;
    }

    public PlaceAutocomplete getStartPlace() {
        return startPlace;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public SearchCondition setEndPlace(PlaceAutocomplete endPlace) {
        this.endPlace = endPlace;
        return this;
    }

    public SearchCondition setLatlng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    /**
     * Accepts any int without checking it. OrderType.getOrderType maps unknown codes to All.
     */
    public SearchCondition setOrderType(int orderType) {
        this.orderType = orderType;
        return this;
    }

    public SearchCondition setStart(boolean start) {
        isStart = start;
        return this;
    }

    public SearchCondition setStartPlace(PlaceAutocomplete startPlace) {
        this.startPlace = startPlace;
        return this;
    }
}
