/*
 * Callbacks for a sent verification code and the outcome of an email update.
 */
package com.telrobex.person.user.presenter.view;

public interface EmailView {
    void getVerifyCode(Object verifyCode);

    void updateUserEmailResult(boolean success);

}
