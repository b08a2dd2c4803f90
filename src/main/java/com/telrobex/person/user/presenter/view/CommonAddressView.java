/*
 * Callbacks that deliver common addresses and collected places as PlaceAutocomplete lists, plus a
 * completion signal.
 */
package com.telrobex.person.user.presenter.view;

import com.ixdatro.common.entity.PlaceAutocomplete;

import java.util.List;

public interface CommonAddressView {
    void getCommonAddressSuccess(List<PlaceAutocomplete> cargoAddressList);
    void getCommonAddressCompleted();
    void getCollectionResult(List<PlaceAutocomplete> r);
}
