/*
 * Powers an address picker. Typed keywords run a place search, an empty query clears the list and
 * runs a nearby search, and a chosen result is geocoded to fill in its coordinates and city. Only
 * one search task is kept in mCancel: each new search cancels the previous one first, and every
 * task is bound to mActivity's lifecycle. MapSearchHelper results are wrapped as PlaceAutocomplete
 * items for the LocationSearchView, and results that arrive after the view is detached are
 * dropped.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.telrobex.person.user.presenter.view.LocationSearchView;
import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.GeocodeTask;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.PlaceSearchCallback;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ParcelSelectAddressPresenter extends CommonPresenter<LocationSearchView> {
    /**
     * Latest search task, held so the next search can cancel it.
     */
    private GeocodeTask mCancel;

    public ParcelSelectAddressPresenter(LocationSearchView view) {
        attachView(view);
    }

    private void cancelSubscription() {
        if (mCancel != null) {
            mCancel.cancel();
        }
    }

    private void searchKeyWords(LatLng latLng, String keyWords) {
        cancelSubscription();
        mCancel = MapSearchHelper.getInstance().search(latLng, keyWords, "", new PlaceSearchCallback() {
            @Override
            public void onResult(List<AddressBean> list) {
                // Results that arrive after the view is detached are dropped.
                if (mvpView == null) {
                    return;
                }
                // Each AddressBean is wrapped one to one, keeping the search order.
                List<PlaceAutocomplete> placeAutocompleteList = new ArrayList<>();
                for (AddressBean addressBean : list) {
                    placeAutocompleteList.add(new PlaceAutocomplete(addressBean));
                }
                mvpView.searchPlacesResult(placeAutocompleteList);
            }
        });
        mCancel.bindLifecycle(mActivity);
    }

    private void searchNearBy(final LatLng latLng) {
        // With no location, no request is made and any search already running keeps going, because
        // the return comes before cancelSubscription.
        if (latLng == null) {
            return;
        }
        cancelSubscription();
        mCancel = MapSearchHelper.getInstance().searchNearby(latLng, new PlaceSearchCallback() {
            @Override
            public void onResult(List<AddressBean> list) {
                if (mvpView == null) {
                    return;
                }
                List<PlaceAutocomplete> placeAutocompleteList = new ArrayList<>();
                for (AddressBean addressBean : list) {
                    placeAutocompleteList.add(new PlaceAutocomplete(addressBean));
                }
                mvpView.searchPlacesResult(placeAutocompleteList);
            }
        });
        mCancel.bindLifecycle(mActivity);
    }

    /**
     * Removes duplicates judged by PlaceAutocomplete.equals, keeping the first occurrence and its
     * position. If a later duplicate is a collected address, its collected flag and id are copied
     * onto the kept item, so [A, B, A' collected with id 7] gives [A collected with id 7, B]. The
     * kept items are the input objects themselves and are changed in place, and the contains and
     * indexOf scans make this quadratic in list size.
     */
    public List<PlaceAutocomplete> fixRepeatAddress(List<PlaceAutocomplete> lists) {
        List<PlaceAutocomplete> results = new ArrayList<>();
        for (PlaceAutocomplete item : lists) {
            if (results.contains(item)) {
                if (item.isCollection) {// 如果有重复的地址, 且重复地址已经被收藏
                    PlaceAutocomplete p = results.get(results.indexOf(item));
                    p.isCollection = true;
                    p.collectionAddressId = item.collectionAddressId;
                }
            } else {
                results.add(item);
            }
        }
        return results;
    }

    public void search(LatLng latLng, String keyWords) {
        if (mvpView == null) {
            return;
        }
        // An empty query first clears the shown list, then refills it from a nearby search at
        // latLng if one is given.
        if (TextUtils.isEmpty(keyWords)) {
            mvpView.searchPlacesResult(new ArrayList<>());
            searchNearBy(latLng);
            return;
        }
        searchKeyWords(latLng, keyWords);
    }

    public void getPlaceLatLng(Activity activity, final PlaceAutocomplete autocomplete) {
        // onComplete dismisses the dialog independently of onResult's view check.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        MapSearchHelper.getInstance().geocode(autocomplete.getAddressBean(), new GeocodeCallback() {
            @Override
            public void onResult(AddressBean bean) {
                if (mvpView == null) {
                    return;
                }
                // The chosen item is updated in place and handed back, so the caller's own object
                // gains the coordinates too.
                autocomplete.latitude = bean.getLatLng().getLatitude();
                autocomplete.longitude = bean.getLatLng().getLongitude();
                // The order sends the city as its area; an autocomplete result gets it only here.
                autocomplete.cityName = bean.getCity();
                mvpView.getLocationComplete(autocomplete);
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        }).bindLifecycle(mActivity);
    }

}
