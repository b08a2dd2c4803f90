/*
 * Pairs one AddressBean with a list of strings called doorList. Both start null, and the getters
 * return the stored references, so callers share and can change the same list.
 */
package com.telrobex.person.user.entity;

import com.ixdatro.base.map.data.AddressBean;

import java.util.List;

public class KliaAddressBean {
    private AddressBean addressBean;
    private List<String> doorList;

    public AddressBean getAddressBean() {
        return this.addressBean;
    }

    public List<String> getDoorList() {
        return this.doorList;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public void setDoorList(List<String> doorList) {
        this.doorList = doorList;
    }
}
