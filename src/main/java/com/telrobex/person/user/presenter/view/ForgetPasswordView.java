/*
 * Callbacks for a verification code request and the outcome of a password reset.
 */
package com.telrobex.person.user.presenter.view;

public interface ForgetPasswordView {
    void getVerifyCodeResult(Object data);

    void forgetPasswordResult(boolean isSuccess);
}
