/*
 * Callbacks for contact details, the id of a saved cargo address, and failure.
 */
package com.telrobex.person.user.presenter.view;

public interface ContactInfoView {
    void getContactInfoResult(String name, String phoneNumber,String remark);

    void saveCargoAddressSuccess(String id);

    void getContactInfoFailed();
}
