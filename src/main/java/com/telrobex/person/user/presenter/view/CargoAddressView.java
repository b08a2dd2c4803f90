/*
 * Callbacks for a cargo address list: the loaded results, a separate completion signal, and the
 * address just deleted.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.CargoAddress;

import java.util.List;

public interface CargoAddressView {
    void getCargoAddressListSuccess(List<CargoAddress> cargoAddressList);

    //处理完成逻辑
    void getCargoAddressListCompleted();

    void delCargoAddressSuccess(CargoAddress cargoAddress);
}
