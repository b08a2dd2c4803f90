/*
 * Registers an instance as MapSearchHelper's factory so that map search is backed by Google. Every
 * data-service request shares one lazily created GoogleMapDataService, while every map-view
 * request gets a new GoogleMapFragment.
 */
package com.telrobex.person.user.init;

import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.base.map.data.MapDataService;
import com.ixdatro.base.map.ui.MapView;
import com.ixdatro.map.google.GoogleMapDataService;
import com.ixdatro.map.google.GoogleMapFragment;

/**
 * 地图相关
 */
public class MapInitializer implements MapSearchHelper.MapFactory {

    private static MapDataService provider;

    private MapInitializer() {
    }

    static void registerMapProvider() {
        MapSearchHelper.setFactory(new MapInitializer());
    }

    @Override
    public MapDataService getDataService() {
        // The provider is static, so repeated registrations still share the first instance created
        // here.
        if (provider == null) {
            provider = new GoogleMapDataService();
        }
        return provider;
    }

    @Override
    public MapView createMapView() {
        return new GoogleMapFragment();
    }
}
