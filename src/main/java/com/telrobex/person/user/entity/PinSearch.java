package com.telrobex.person.user.entity;

import android.util.Log;

import com.ixdatro.base.map.data.LatLng;

/**
 * INFO:Pin 管理
 *
 */

public class PinSearch {

    /**标识*/
    private long id;
    /**地图经纬度*/
    private LatLng latLng;
    /**是否获取了开始的地址*/
    private boolean isObtainedStartAddress;
    private static String TAG ="PinSearch";

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /***
     * 纬度
     * @return
     */
    public double getLatitude() {
        // Throws NullPointerException if latLng is null, that is, if the pin was built with null
        // or setLatLng(null) was called. getLongitude behaves the same.
        return latLng.getLatitude();
    }

    /***
     * 经度
     * @return
     */
    public double getLongitude() {
        return latLng.getLongitude();
    }

    public boolean isObtainedStartAddress() {
        return isObtainedStartAddress;
    }

    /***有效一个pinSearch*/
    public boolean isValid(PinSearch ps){
        // A null argument counts as valid. The result is false only when another pin has a
        // different id. Both outcomes are logged at error level.
        if (null != ps && ps.getId() != id) {
            Log.e(TAG,"id-------->无效");
            return false;
        }
        Log.e(TAG,"id-------->有效");
        return true;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setObtainedStartAddress(boolean obtainedStartAddress) {
        isObtainedStartAddress = obtainedStartAddress;
    }

    public PinSearch(LatLng latLng) {
        // The id is the creation time in milliseconds, so two pins created within the same
        // millisecond share an id and compare as valid.
        id = System.currentTimeMillis();
        this.latLng = latLng;
    }
}
