/*
 * Callbacks for a MulaOrder list: the loaded items, completion, and failure.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.MulaOrder;

import java.util.List;

public interface OrderListView {
    void getListSuccess(List<MulaOrder> mulaOrderList);

    //处理完成逻辑
    void getListCompleted();
    void getListFailure();
}
