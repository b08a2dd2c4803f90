/*
 * Loads the user's saved cargo addresses for one category and maps each JSON object by hand into a
 * CargoAddress with a PlaceAutocomplete location, then hands the list to the CargoAddressView. The
 * list request also overrides onFinish, which reports completion if the view is still attached.
 * Deletion removes one address by its id and passes the same object back to the view.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrobex.person.user.entity.CargoAddress;
import com.telrobex.person.user.presenter.view.CargoAddressView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.PlaceAutocomplete;

import java.util.ArrayList;
import java.util.List;

public class DeliverListPresenter extends CommonPresenter<CargoAddressView> {

    public DeliverListPresenter(CargoAddressView view) {
        super();
        attachView(view);
    }

    public void getCargoAddressList(Activity activity, int cateGorysType) {
        addSubscription(apiStores.getCargoAddressList(cateGorysType), activity, new HttpCallback<JsonArray>() {
            @Override
            public void onSuccess(MulaResult<JsonArray> httpResult) {
                JsonArray array = httpResult.getResult();
                List<CargoAddress> cargoAddresses = new ArrayList<>();
                // Fields are copied by hand because the server's keys differ from CargoAddress's
                // fields, for example receiverName becomes contactName and lon becomes longitude.
                // An empty array yields an empty list, which is still delivered to the view.
                for (int i = 0; i < array.size(); i++) {
                    JsonObject object = array.get(i).getAsJsonObject();
                    CargoAddress cargoAddress = new CargoAddress();
                    cargoAddress.cargoAddressId = object.get("id").getAsString();
                    // Only detailedAddress and locationAddress tolerate a JSON null, which becomes
                    // "". A null or missing value under any other key throws, and the whole list
                    // then never reaches the view.
                    cargoAddress.addressDetail = object.get("detailedAddress").isJsonNull() ? "" : object.get("detailedAddress").getAsString();
                    cargoAddress.contactName = object.get("receiverName").getAsString();
                    cargoAddress.contactCode = object.get("receiverCode").getAsString();
                    cargoAddress.contactPhone = object.get("receiverPhone").getAsString();

                    cargoAddress.place = new PlaceAutocomplete();
                    cargoAddress.place.name = object.get("address").getAsString();
                    cargoAddress.place.address = object.get("locationAddress").isJsonNull() ? "" : object.get("locationAddress").getAsString();
                    cargoAddress.place.latitude = object.get("lat").getAsDouble();
                    cargoAddress.place.longitude = object.get("lon").getAsDouble();

                    cargoAddresses.add(cargoAddress);
                }
                mvpView.getCargoAddressListSuccess(cargoAddresses);
            }

            @Override
            public void onFinish() {
                if (null != mvpView) {
                    mvpView.getCargoAddressListCompleted();
                }
            }
        });
    }

    public void delCargoAddress(Activity activity, CargoAddress cargoAddress) {
        // Only the id is sent to the server, and on success the same CargoAddress instance is
        // passed back to the view.
        addSubscription(apiStores.delCargoAddress(cargoAddress.cargoAddressId), activity, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> httpResult) {
                mvpView.delCargoAddressSuccess(cargoAddress);
            }
        });
    }

}
