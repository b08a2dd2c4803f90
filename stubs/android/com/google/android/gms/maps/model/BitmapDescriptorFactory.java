/*
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps). The real SDK draws
 * through the Google Play services app, which no machine here has; this stand-in holds only the
 * members the app calls, keeps the map state in memory and draws a plain colour.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
