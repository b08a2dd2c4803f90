/*
 * Holds one billing record whose fields are private with getters only; no constructor or setter in
 * the class assigns them, so they stay null or 0 unless filled by deserialization or reflection.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class BillInfo implements Serializable {
    private String id;
    private int state;
    private int billType;
    private BigDecimal rechargeModianMy;
    private String title;
    private String remarks;
    private String createDate;
    private String serialNumber;
    private String prefix;

    public int getBillType() {
        return billType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * BigDecimal keeps the amount exact in decimal, unlike the double amounts held elsewhere in
     * this package.
     */
    public BigDecimal getRechargeModianMy() {
        return rechargeModianMy;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
