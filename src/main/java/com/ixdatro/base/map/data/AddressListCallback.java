package com.ixdatro.base.map.data;

import java.util.List;

/**
 * 地址列表的回调。The data service reports onStart, then onSuccess with the list or onError, which
 * is handed on to onFailure.
 */
public abstract class AddressListCallback {

    public void onStart() {
    }

    public void onSuccess(List<AddressBean> addresses) {
    }

    public void onError() {
        onFailure();
    }

    public void onFailure() {
    }
}
