package com.ixdatro.common.entity;

import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.LatLng;

import java.io.Serializable;

/**
 * A place the user can pick: from a map search, the history or the saved (collected) addresses.
 */
public class PlaceAutocomplete implements Serializable {
    public String placeId;
    public String name;
    public String address;
    public String cityName;
    public String country;
    public double latitude;
    public double longitude;
    /**
     * True when the place is one of the user's saved addresses, whose server id is
     * collectionAddressId.
     */
    public boolean isCollection;
    public String collectionAddressId;
    /**
     * True when the place comes from the search history.
     */
    public boolean isHistory;

    public PlaceAutocomplete() {
    }

    /**
     * A place of a map search result.
     */
    public PlaceAutocomplete(AddressBean bean) {
        placeId = bean.getId();
        name = bean.getName();
        address = bean.getDetail();
        cityName = bean.getCity();
        country = bean.getCountry();
        if (bean.getLatLng() != null) {
            latitude = bean.getLatLng().getLatitude();
            longitude = bean.getLatLng().getLongitude();
        }
    }

    public LatLng getLatLng() {
        // null while the place has no coordinates yet (an autocomplete result before geocoding)
        return latitude == 0 && longitude == 0 ? null : new LatLng(latitude, longitude);
    }

    /**
     * The place as the map layer takes it (e.g. to geocode it).
     */
    public AddressBean getAddressBean() {
        AddressBean bean = new AddressBean();
        bean.setId(placeId);
        bean.setName(name);
        bean.setDetail(address);
        bean.setCity(cityName);
        bean.setCountry(country);
        bean.setLatLng(getLatLng());
        return bean;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Two places are the same when they have the same name and coordinates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlaceAutocomplete)) {
            return false;
        }
        PlaceAutocomplete other = (PlaceAutocomplete) o;
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        int result = name == null ? 0 : name.hashCode();
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return 31 * result + (int) (bits ^ (bits >>> 32));
    }
}
