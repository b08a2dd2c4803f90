/*
 * Converts coordinates between the app's LatLng type and the Google Maps LatLng, singly or as
 * arrays, copying only latitude and longitude.
 */
package com.ixdatro.map.google;

import com.google.android.gms.maps.model.LatLng;

public class LatLngConverter {

    /**
     * com.ixdatro.base.map.data.LatLng 转 com.google.android.gms.maps.model.LatLng
     */
    public static LatLng toGmsLatLng(com.ixdatro.base.map.data.LatLng latLng) {
        return new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * com.ixdatro.base.map.data.LatLng[] 转 com.google.android.gms.maps.model.LatLng[]
     */
    public static LatLng[] toGmsLatLngArray(com.ixdatro.base.map.data.LatLng[] latLngs) {
        // The output has the same length and order as the input, so an empty array gives an empty
        // array.
        LatLng[] latLngArray = new LatLng[latLngs.length];
        for (int i = 0; i < latLngs.length; i++) {
            latLngArray[i] = toGmsLatLng(latLngs[i]);
        }
        return latLngArray;
    }

    /**
     * com.google.android.gms.maps.model.LatLng 转 com.ixdatro.base.map.data.LatLng
     */
    public static com.ixdatro.base.map.data.LatLng fromGmsLatLng(LatLng latLng) {
        return new com.ixdatro.base.map.data.LatLng(latLng.latitude, latLng.longitude);
    }
}
