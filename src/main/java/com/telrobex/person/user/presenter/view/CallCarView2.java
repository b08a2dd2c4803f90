/*
 * Callbacks for showing or hiding an SOS view, reporting a call's task id, and delivering priced
 * results.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.HomePriceBean;

public interface CallCarView2 {
    void showSosView();
    void hiddenSosView();
    void callCarSuccess(String taskId, boolean isSilent);
    void getPriceSuccess(HomePriceBean response, int mode);
}
