/*
 * Callbacks that return place search matches and the single place whose location finished loading.
 */
package com.telrobex.person.user.presenter.view;

import com.ixdatro.common.entity.PlaceAutocomplete;

import java.util.List;

public interface LocationSearchView {
    void searchPlacesResult(List<PlaceAutocomplete> result);

    void getLocationComplete(PlaceAutocomplete data);
}
