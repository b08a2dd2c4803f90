/*
 * Carries an area code, a phone string and a hasPassword flag as a Serializable value. The strings
 * start null and the flag starts false, and the accessors read and write the fields with no checks
 * or formatting.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;

public class LoginCondition implements Serializable {
    private String areaCode;
    private String phone;
    private boolean hasPassword;

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
