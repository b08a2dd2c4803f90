/*
 * Callbacks for collected drivers: the list, a lookup by plate number, removal by list index, and
 * completion.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.person.user.entity.CollectDriverBean;

import java.util.List;

public interface CollectorDriversView {
    void getCollectorDriversResult(List<CollectDriverBean> r);
    void getDriverByPlateNumberResult(CollectDriverBean dirver);
    void removeCollectorDriverSuccess(int index);
    void getCollectorDriversComplete();

}
