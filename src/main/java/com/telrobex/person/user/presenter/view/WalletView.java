/*
 * A single callback that delivers wallet information to the view.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.WalletInfo;

public interface WalletView {
    void getWalletInfoResult(WalletInfo result);
}
