/*
 * Serializable city value holding names in three languages, coordinates and a components string.
 * The constructor is private, so instances come only from the nested Builder or from forName.
 * forName prefers the entry from CityList and otherwise builds a city whose English and Chinese
 * names are both the given name. Equality and hashing use only the three names, so two cities with
 * the same names but different ids or coordinates are equal.
 */
package com.ixdatro.common.entity.address;

import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.util.language.LanguageUtil;

import java.io.Serializable;

public class City implements Serializable {

    public String id;
    public String nameUs;
    public String nameZh;

    public String nameMy;

    public String components;
    public double latitude;
    public double longitude;


    public static City forName(String name) {
        City result = CityList.getInstance().getCityByName(name);
        // The fallback city keeps the default id "", components "country:my" and zero coordinates,
        // so its getLatLng returns null.
        if (result == null)
            result = new Builder().name(name, name).build();
        return result;
    }


    public static class Builder {
        private City city;

        public Builder() {
            city = new City();
        }

        public City build() {
            return city;
        }

        public Builder name(String nameUs, String nameZh) {
            return name(nameUs, nameZh, "");
        }

        public Builder name(String nameUs, String nameZh, String nameMy) {
            city.nameUs = nameUs;
            city.nameZh = nameZh;
            city.nameMy = nameMy;
            return this;
        }

        public Builder latLng(double latitude, double longitude) {
            city.latitude = latitude;
            city.longitude = longitude;
            return this;
        }

        public Builder id(String id) {
            city.id = id;
            return this;
        }

        public Builder components(String components) {
            city.components = components;
            return this;
        }

    }

    /**
     * Every field starts non-null, and equals and hashCode rely on that when they call methods on
     * the three name fields.
     */
    private City() {
        id = "";
        nameUs = "";
        nameZh = "";
        nameMy = "";
        components = "country:my";
        latitude = 0.0;
        longitude = 0.0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        City city = (City) o;
        if (!nameUs.equals(city.nameUs)) return false;
        if (!nameZh.equals(city.nameZh)) return false;
        return nameMy.equals(city.nameMy);
    }

    @Override
    public int hashCode() {
        int result = nameUs.hashCode();
        result = 31 * result + nameZh.hashCode();
        result = 31 * result + nameMy.hashCode();
        return result;
    }

    public LatLng getLatLng() {
        // The point (0, 0) means "no position". For example, a city from the forName fallback
        // returns null here rather than a LatLng at zero.
        if (latitude == 0 && longitude == 0) return null;
        return new LatLng(latitude, longitude);
    }

    public String getName() {
        // Only a Chinese locale selects nameZh. Every other language, including Malay, gets
        // nameUs, so this method never returns nameMy.
        if (LanguageUtil.isChinese(CommonApplication.getContext())) return nameZh;
        return nameUs;
    }


}
