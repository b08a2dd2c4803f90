/*
 * Mutable address entry for cargo orders whose type field marks it usable, unusable or a header
 * row, using the three constants below.
 */
package com.telrobex.person.user.entity;

import com.ixdatro.common.entity.PlaceAutocomplete;

import java.io.Serializable;

/**
 * 物流地址
 */
public class CargoAddress implements Serializable {
    //1.不可用 0.可用
    public static final int NO_USE = 1;
    public static final int CAN_USE = 0;
    //地址公共头部
    public static final int HEADER = 2;

    public String cargoAddressId = "";//地址id
    public String addressDetail = "";//地址详情
    public String contactName = "";//联系人姓名
    public String contactCode = "";//联系人手机区号
    public String contactPhone = "";//联系人手机
    public boolean upDoorService;//是否上门服务
    public int type = 0;//0.可用 1.不可用 2.地址头部
    public PlaceAutocomplete place;//地址对象


    public CargoAddress() {
    }

    /**
     * Builds an entry with only a type, such as HEADER, while the string fields keep their ""
     * defaults.
     */
    public CargoAddress(int type) {
        this.type = type;
    }

    /**
     * Always returns true; no field affects the result.
     */
    public boolean isOpen() {
        return true;
    }
}
