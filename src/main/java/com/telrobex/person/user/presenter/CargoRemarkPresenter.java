/*
 * Attaches a MarkerView for the cargo remark screen and adds no behaviour of its own.
 */
package com.telrobex.person.user.presenter;

import com.telrobex.person.user.presenter.view.MarkerView;
import com.ixdatro.common.base.mvp.presenter.MvpPresenter;

/**
 * 功能描述：<p> 货运备注<br>
 */
public class CargoRemarkPresenter extends MvpPresenter<MarkerView> {

    public CargoRemarkPresenter(MarkerView markerView) {
        attachView(markerView);
    }

}
