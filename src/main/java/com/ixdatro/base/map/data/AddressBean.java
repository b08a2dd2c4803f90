package com.ixdatro.base.map.data;

import java.io.Serializable;

/**
 * 地址。A search suggestion carries only id, name and detail; a geocoded address also has its
 * city, country and coordinate.
 */
public class AddressBean implements Serializable {
    private String id;
    private String name;
    private String detail;
    private String city;
    private String country;
    private LatLng latLng;

    /**
     * A field-by-field copy; the LatLng is shared, which is safe because LatLng cannot change.
     */
    public static AddressBean copy(AddressBean source) {
        AddressBean copy = new AddressBean();
        copy.id = source.id;
        copy.name = source.name;
        copy.detail = source.detail;
        copy.city = source.city;
        copy.country = source.country;
        copy.latLng = source.latLng;
        return copy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
