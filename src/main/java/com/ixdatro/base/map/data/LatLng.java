/*
 * An immutable latitude and longitude pair in degrees. Two points are equal when both values match
 * exactly, so a point can serve as a hash key and prints as "lat,lng".
 */
package com.ixdatro.base.map.data;

import java.io.Serializable;

/**
 * 经纬度（度）。The map layer's own coordinate, independent of any map SDK; LatLngConverter turns
 * it into the SDK's type.
 */
public class LatLng implements Serializable {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, as the bit patterns
        // in hashCode do, so equal points always hash alike.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        // Folds the 64-bit mix into an int by XOR of its high and low halves.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        // For example, (31.2, 121.5) prints as 31.2,121.5, with no space.
        return latitude + "," + longitude;
    }
}
