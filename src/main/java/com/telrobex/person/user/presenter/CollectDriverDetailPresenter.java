/*
 * Sends a collect request for a driver and, on success, hands the returned string to the
 * CollectDriverView and shows a success toast.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.telrobex.person.user.R;
import com.telrobex.person.user.presenter.view.CollectDriverView;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.util.toast.ToastUtil;

import retrofit2.Call;

/**
 * <p>描述：收藏司机 </p>
 */
public class CollectDriverDetailPresenter extends CommonPresenter<CollectDriverView> {

    public CollectDriverDetailPresenter(CollectDriverView collectDriver) {
        attachView(collectDriver);
    }

    /**
     * Only success is handled here; the toast text comes from the activity passed in rather than
     * an inherited one.
     */
    public void collectorDriver(Activity activity, String driverId) {
        Call<MulaResult<String>> observable = apiStores.getCollectorDriver(driverId);
        addSubscription(observable, activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> msg) {
                mvpView.collectorDriverSuccess(msg.getResult());
                ToastUtil.show(activity.getString(R.string.move_collection_success));
            }
        });
    }
}
