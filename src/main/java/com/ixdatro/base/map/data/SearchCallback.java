package com.ixdatro.base.map.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果回调。Every search ends in onResult: a failed search gives an empty list, so the list on
 * screen is always replaced by the latest search.
 */
public abstract class SearchCallback extends AddressListCallback {

    @Override
    public void onSuccess(List<AddressBean> addresses) {
        onResult(addresses);
    }

    @Override
    public void onFailure() {
        onResult(new ArrayList<>());
    }

    public abstract void onResult(List<AddressBean> addresses);
}
