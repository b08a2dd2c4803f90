package com.ixdatro.base.map.data;

/**
 * 单个地址的回调。The data service reports onStart, then onSuccess or onError. onSuccess hands the
 * address on to onResult and onError to onFailure, so a caller overrides whichever pair it
 * prefers. onComplete follows either outcome when the request goes through MapSearchHelper or
 * MapServiceManager.
 */
public abstract class GeocodeCallback {

    public void onStart() {
    }

    public void onSuccess(AddressBean address) {
        onResult(address);
    }

    public void onResult(AddressBean address) {
    }

    public void onError() {
        onFailure();
    }

    public void onFailure() {
    }

    public void onComplete() {
    }
}
