/*
 * Defines no requests of its own and only attaches a NullView through CommonPresenter.
 */
package com.telrobex.person.user.presenter;

import com.telrobex.person.user.presenter.view.NullView;

public class PaymentMethodPresenter extends CommonPresenter<NullView> {

    public PaymentMethodPresenter(NullView view) {
        attachView(view);
    }
}
