/*
 * Backs an address-picking screen. It runs keyword or nearby map searches, geocodes a chosen place
 * to fill in its coordinates, loads the user's saved addresses, and reconciles lists of places
 * with those saved entries. Keyword and nearby searches share the mCancel task, so starting one
 * cancels the previous search before the new one begins. Map callbacks return early when no view
 * is attached. fixSearchAddress and fixRepeatAddress work only on lists the caller passes in and
 * make no requests.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.telrobex.person.user.presenter.view.PlaceView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.GeocodeTask;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.SearchCallback;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressPresenter extends CommonPresenter<PlaceView> {

    /**
     * Holds the most recently started search task so the next search can cancel it;
     * getPlaceLatLng's geocode task is never stored here.
     */
    private GeocodeTask mCancel;

    public SelectAddressPresenter(PlaceView view) {
        this.attachView(view);
    }


    /**
     * Shows a loading dialog, geocodes the place's AddressBean, and writes the returned latitude
     * and longitude back onto the same place object before giving it to the view. The dialog uses
     * the activity argument, while the task is started with mActivity.
     */
    public void getPlaceLatLng(Activity activity, PlaceAutocomplete place) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        MapSearchHelper.getInstance()
                .geocode(place.getAddressBean(), new GeocodeCallback() {
                    @Override
                    public void onSuccess(AddressBean result) {
                        // Once the view is detached, nothing is delivered.
                        if (mvpView == null) {
                            return;
                        }

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        place.latitude = result.getLatLng()
                                .getLatitude();
                        place.longitude = result.getLatLng()
                                .getLongitude();
                        mvpView.getLocationComplete(place);
                    }

                    @Override
                    public void onFailure() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .start(mActivity);
    }


    /**
     * 搜索地址与收藏地址匹配时标记为收藏
     */
    public List<PlaceAutocomplete> fixSearchAddress(List<PlaceAutocomplete> searchAddresses, List<PlaceAutocomplete> collecttionAddresses) {
        List<PlaceAutocomplete> tempSearchAddresses = new ArrayList<>();
        // Search results are changed in place and keep their order; when several saved entries are
        // equal, the last one supplies collectionAddressId.
        for (PlaceAutocomplete searchAddress : searchAddresses) {
            for (PlaceAutocomplete collecttionAddress : collecttionAddresses) {
                if (searchAddress.equals(collecttionAddress)) {
                    searchAddress.isCollection = true;
                    searchAddress.collectionAddressId = collecttionAddress.collectionAddressId;
                }
            }
            tempSearchAddresses.add(searchAddress);
        }

        return tempSearchAddresses;
    }

    /**
     * Removes duplicates by equals, keeping the first occurrence's object and position. If a later
     * duplicate is collected, its flag and id are copied onto the kept one. Example: [A, B, A'
     * saved with id 7], where A equals A', gives [A saved with id 7, B]. An uncollected duplicate
     * never clears a kept entry's flag. contains and indexOf each scan the list, so the work grows
     * quadratically with list size.
     */
    public List<PlaceAutocomplete> fixRepeatAddress(List<PlaceAutocomplete> searchAddresses) {
        List<PlaceAutocomplete> fixAddresses = new ArrayList<>();
        for (PlaceAutocomplete searchAddress : searchAddresses) {
            if (fixAddresses.contains(searchAddress)) {
                if (searchAddress.isCollection) {
                    PlaceAutocomplete exissted = fixAddresses.get(fixAddresses.indexOf(searchAddress));
                    exissted.isCollection = true;
                    exissted.collectionAddressId = searchAddress.collectionAddressId;
                }
            } else {
                fixAddresses.add(searchAddress);
            }
        }

        return fixAddresses;
    }

    public void getCollectionAddress() {
        this.addSubscription(this.apiStores.findPageAddress(1), new HttpCallback<JsonArray>() {
            @Override
            public void onSuccess(MulaResult<JsonArray> result) {
                List<PlaceAutocomplete> collecttionAddresses = new ArrayList<>();
                JsonArray array = result.getResult();
                for (int i = 0; i < array.size(); i++) {
                    PlaceAutocomplete placeAutocomplete = new PlaceAutocomplete();
                    JsonObject object = array.get(i).getAsJsonObject();
                    // Only an explicit JSON null placeId is skipped and left unset. A missing key
                    // returns null from get(), which is not a JsonNull, so getAsString would then
                    // throw.
                    if (!(object.get("placeId") instanceof JsonNull)) {
                        placeAutocomplete.placeId = object.get("placeId").getAsString();
                    }
                    placeAutocomplete.name = object.get("addressName").getAsString();
                    placeAutocomplete.address = object.get("detailedAddressName").getAsString();
                    placeAutocomplete.latitude = object.get("latitude").getAsDouble();
                    placeAutocomplete.longitude = object.get("longitude").getAsDouble();
                    placeAutocomplete.collectionAddressId = object.get("id").getAsString();
                    placeAutocomplete.isCollection = true;
                    collecttionAddresses.add(placeAutocomplete);
                }
                SelectAddressPresenter.this.mvpView.getCollectionResult(collecttionAddresses);
            }
        });
    }

    private void cancelSubscription() {
        if (mCancel != null) {
            mCancel.cancel();
        }
    }


    /**
     * Any running search is cancelled before the new task is created, so an older query is stopped
     * before a newer one starts.
     */
    private void searchKeyWords(LatLng latLng, String query, String region) {
        cancelSubscription();

        mCancel = MapSearchHelper
                .getInstance()
                .search(latLng, query, region, new SearchCallback() {
                    @Override
                    public void onResult(List<AddressBean> results) {
                        if (mvpView == null) {
                            return;
                        }
                        List<PlaceAutocomplete> places = new ArrayList<>();
                        for (AddressBean result : results) {
                            places.add(new PlaceAutocomplete(result));
                        }

                        mvpView.searchPlacesResult(places);
                    }
                });
        // The task is stored before it is started, so a later search can always reach and cancel
        // it.
        mCancel.start(mActivity);
    }

    private void searchNearBy(LatLng latLng) {
        // A null position makes the nearby search a no-op, and any earlier search keeps running.
        if (latLng == null) {
            return;
        }
        cancelSubscription();
        mCancel = MapSearchHelper.getInstance()
                .searchNearby(latLng, new SearchCallback() {
                    @Override
                    public void onResult(List<AddressBean> results) {
                        if (mvpView == null) {
                            return;
                        }
                        List<PlaceAutocomplete> placeHelperList = new ArrayList<>();
                        for (AddressBean result : results) {
                            placeHelperList.add(new PlaceAutocomplete(result));
                        }
                        mvpView.searchPlacesResult(placeHelperList);
                    }
                });
        mCancel.start(mActivity);
    }

    /**
     * Routes on the keywords. Null or empty keywords first clear the view's list with an empty
     * result and then search near latLng. Any other text runs a keyword search with city as the
     * region. Example: ("", "X") empties the list and then shows nearby places, while ("cafe",
     * "X") searches "cafe" in region "X".
     */
    public void search(LatLng latLng, String keyWords, String city) {
        if (mvpView == null) {
            return;
        }

        if (TextUtils.isEmpty(keyWords)) {
            mvpView.searchPlacesResult(new ArrayList<PlaceAutocomplete>());
            searchNearBy(latLng);
        } else {
            searchKeyWords(latLng, keyWords, city);
        }

    }
}
