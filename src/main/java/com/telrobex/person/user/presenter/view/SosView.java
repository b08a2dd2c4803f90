/*
 * Callbacks for a finished SOS warning upload and each countdown value.
 */
package com.telrobex.person.user.presenter.view;

public interface SosView {
    void uploadSosWarningFinished(String expand);
    void updateCountDown(int count);
}
