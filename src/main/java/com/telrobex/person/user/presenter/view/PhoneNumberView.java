/*
 * Callbacks for a verification code, logout, and the outcome of a phone number update.
 */
package com.telrobex.person.user.presenter.view;

public interface PhoneNumberView {
    void getVerifyCode(Object verifyCode);
    void loginOutSuccess();
    void updatePhoneNumberResult(boolean isSuccess);
}
