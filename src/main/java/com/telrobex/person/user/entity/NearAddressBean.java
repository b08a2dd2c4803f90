/*
 * Pairs one AddressBean with two MapMarker references, one stored as the text marker and one as
 * the icon marker. It holds no logic: every field starts null and is only set and read through
 * plain accessors.
 */
package com.telrobex.person.user.entity;

import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.ui.MapMarker;

public class NearAddressBean {

    private AddressBean addressBean;

    private MapMarker markerText;

    private MapMarker markerIcon;

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public MapMarker getMarkerText() {
        return markerText;
    }

    public MapMarker getMarkerIcon() {
        return markerIcon;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public void setMarkerText(MapMarker markerText) {
        this.markerText = markerText;
    }

    public void setMarkerIcon(MapMarker markerIcon) {
        this.markerIcon = markerIcon;
    }
}
