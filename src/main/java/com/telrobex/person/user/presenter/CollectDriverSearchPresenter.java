/*
 * Backs a search screen that finds a driver by plate number and then saves that driver, reporting
 * both results to its nested CollectDriverSearchView. Each method sends one request through the
 * inherited apiStores client, bound to the activity passed in.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CollectDriverBean;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.toast.ToastUtil;

public class CollectDriverSearchPresenter extends CommonPresenter<CollectDriverSearchPresenter.CollectDriverSearchView> {

    public CollectDriverSearchPresenter(CollectDriverSearchView view) {
        super();
        attachView(view);
    }

    public void getDriverByPlateNumber(Activity activity, String plateNumber) {
        addSubscription(apiStores.getDriverByPlateNumber(plateNumber), activity, new HttpCallback<CollectDriverBean>() {
            @Override
            public void onSuccess(MulaResult<CollectDriverBean> httpResult) {
                mvpView.getDriverByPlateNumberResult(httpResult.getResult());
            }
        });
    }

    public void collectorDriver(Activity activity, String carOwnId) {
        // Only onSuccess is overridden, so failures are left to HttpCallback's own handling. On
        // success the raw result string goes to the view, and then a success toast is shown.
        addSubscription(apiStores.getCollectorDriver(carOwnId), activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> httpResult) {
                mvpView.collectorDriverSuccess(httpResult.getResult());
                ToastUtil.show(activity.getString(R.string.collect_d_success));
            }
        });
    }

    /**
     * This is the contract the search screen implements, and each method receives the server
     * result as it arrived.
     */
    public interface CollectDriverSearchView {
        void getDriverByPlateNumberResult(CollectDriverBean collectDriverBean);

        void collectorDriverSuccess(String str);
    }

}
