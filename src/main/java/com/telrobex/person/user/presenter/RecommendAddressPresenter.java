/*
 * Loads address lists for an address-recommendation view and converts each JSON array into
 * PlaceAutocomplete objects before passing it on. getCommonAddress fetches common places for a
 * given source, and getCollectionAddress fetches the user's saved addresses. fixCommonAddress then
 * merges the two by flagging common places that equal a saved one. The view is attached in the
 * constructor, and the success callbacks call mvpView directly.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrobex.person.user.presenter.view.CommonAddressView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.language.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAddressPresenter extends CommonPresenter<CommonAddressView> {

    public RecommendAddressPresenter(CommonAddressView view) {
        this.attachView(view);
    }

    /**
     * Marks each common address that equals a saved address as collected and copies that saved
     * entry's id. The input objects are changed in place and returned in their original order in a
     * new list. If several saved entries are equal, the last one's id wins. Example: common [A, B]
     * and saved [B'] with B.equals(B') give [A, B flagged with B's saved id].
     */
    public List<PlaceAutocomplete> fixCommonAddress(List<PlaceAutocomplete> commonAddresses, List<PlaceAutocomplete> collecttionAddresses) {
        List<PlaceAutocomplete> tempCommonAddresses = new ArrayList<>();
        for (PlaceAutocomplete commonAddress : commonAddresses) {
            for (PlaceAutocomplete collecttionAddress : collecttionAddresses) {
                if (commonAddress.equals(collecttionAddress)) {
                    commonAddress.isCollection = true;
                    commonAddress.collectionAddressId = collecttionAddress.collectionAddressId;
                }
            }
            tempCommonAddresses.add(commonAddress);
        }

        return tempCommonAddresses;
    }

    public void getCollectionAddress() {
        this.addSubscription(this.apiStores.findPageAddress(1), new HttpCallback<JsonArray>() {
            @Override
            public void onSuccess(MulaResult<JsonArray> result) {
                List<PlaceAutocomplete> collecttionAddresses = new ArrayList<>();
                JsonArray array = result.getResult();
                for (int i = 0; i < array.size(); i++) {
                    PlaceAutocomplete placeAutocomplete = new PlaceAutocomplete();
                    // Every key read below must be present and non-null. A missing key makes get()
                    // return null and the next call throws, and with no catch here one bad entry
                    // stops the whole list from reaching the view.
                    JsonObject object = array.get(i).getAsJsonObject();
                    placeAutocomplete.placeId = object.get("placeId").getAsString();
                    placeAutocomplete.name = object.get("addressName").getAsString();
                    placeAutocomplete.address = object.get("detailedAddressName").getAsString();
                    placeAutocomplete.latitude = object.get("latitude").getAsDouble();
                    placeAutocomplete.longitude = object.get("longitude").getAsDouble();
                    placeAutocomplete.collectionAddressId = object.get("id").getAsString();
                    // Every entry from this call is flagged as collected up front, and its id
                    // field becomes collectionAddressId, separate from placeId.
                    placeAutocomplete.isCollection = true;
                    collecttionAddresses.add(placeAutocomplete);
                }
                RecommendAddressPresenter.this.mvpView.getCollectionResult(collecttionAddresses);
            }
        });
    }

    public void getCommonAddress(Activity context, int source) {
        this.addSubscription(this.apiStores.getCommonAddress(source), context, new HttpCallback<JsonArray>() {
            @Override
            public void onSuccess(MulaResult<JsonArray> result) {
                JsonArray array = result.getResult();
                List<PlaceAutocomplete> places = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    // Each entry is parsed inside its own try, so a malformed item is logged and
                    // skipped while the rest still reach the view.
                    try {
                        JsonObject object = array.get(i).getAsJsonObject();
                        PlaceAutocomplete place = new PlaceAutocomplete();
                        place.placeId = object.get("id").getAsString();
                        // The Chinese name field is used only when the activity's language is
                        // Chinese, and every other language reads the default name field. The
                        // language is read from mActivity for each item, not from the context
                        // argument.
                        LanguageType languageType = LanguageUtil.getLanguageType(RecommendAddressPresenter.this.mActivity);
                        switch (languageType) {
                            case CHINESE:
                                place.name = object.get("tmsAddressNameZh").getAsString();
                                break;
                            default:
                                place.name = object.get("tmsAddressName").getAsString();
                                break;
                        }

                        place.address = object.get("tmsDetailLocation").getAsString();
                        place.latitude = GsonUtil.getDouble(object, "tmsLatitude");
                        place.longitude = GsonUtil.getDouble(object, "tmsLongitude");
                        places.add(place);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                RecommendAddressPresenter.this.mvpView.getCommonAddressSuccess(places);
            }

            @Override
            public void onFinish() {
                if (RecommendAddressPresenter.this.mvpView != null) {
                    RecommendAddressPresenter.this.mvpView.getCommonAddressCompleted();
                }
            }
        });
    }
}
