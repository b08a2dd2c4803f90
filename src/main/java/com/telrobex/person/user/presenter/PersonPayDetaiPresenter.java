/*
 * Defines no requests of its own and only attaches a BlankView through CommonPresenter's
 * attachView.
 */
package com.telrobex.person.user.presenter;

import com.telrobex.person.user.presenter.view.BlankView;

public class PersonPayDetaiPresenter extends CommonPresenter<BlankView> {

    public PersonPayDetaiPresenter(BlankView view) {
        attachView(view);
    }
}
