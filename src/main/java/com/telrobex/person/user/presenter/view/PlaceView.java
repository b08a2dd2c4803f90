/*
 * Callbacks for place search matches, one resolved location, and collected places, all as
 * PlaceAutocomplete.
 */
package com.telrobex.person.user.presenter.view;

import com.ixdatro.common.entity.PlaceAutocomplete;

import java.util.List;

public interface PlaceView {
    void searchPlacesResult(List<PlaceAutocomplete> result);
    void getLocationComplete(PlaceAutocomplete data);
    void getCollectionResult(List<PlaceAutocomplete> r);
}
