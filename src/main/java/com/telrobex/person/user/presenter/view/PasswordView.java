/*
 * Callbacks that UpdatePasswordPresenter uses after a password change and after logout.
 */
package com.telrobex.person.user.presenter.view;

public interface PasswordView {
    void updatePasswordResult();

    void loginOutSuccess();

}
