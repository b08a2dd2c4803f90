/*
 * Runs a driver-list screen by loading saved drivers, removing one, and looking one up by plate
 * number, with each result handed to the attached CollectorDriversView. Every request goes through
 * the inherited apiStores client via addSubscription and is tied to the activity passed in. The
 * view is attached in the constructor, and the success callbacks write to mvpView without a null
 * check, so it must stay attached while a request is pending. The presenter also builds a two-item
 * popup menu for the screen.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CollectDriverBean;
import com.telrobex.person.user.modules.comm.menu.CollectDriverFragment;
import com.telrobex.person.user.presenter.view.CollectorDriversView;
import com.telrobex.person.user.widget.MenuPopupWindow;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.toast.ToastUtil;

import java.util.List;

public class CollectDriverPresenter extends CommonPresenter<CollectorDriversView> {

    /**
     * The view is attached at once so that mvpView is set before any request callback can run.
     */
    public CollectDriverPresenter(CollectorDriversView view) {
        super();
        attachView(view);
    }

    public void getCollectorDrivers(Activity activity, String collectorDriverId) {
        // Unlike the other requests here, this one overrides onFinish, which checks that the view
        // is still attached before reporting completion. The completion call is separate from the
        // result call.
        addSubscription(apiStores.getCollectorDrivers(collectorDriverId), activity, new HttpCallback<JsonObject>() {
            @Override
            public void onFinish() {
                if (mvpView != null) {
                    mvpView.getCollectorDriversComplete();
                }
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                // The drivers sit under the "list" key of the reply object. Gson needs a TypeToken
                // because a generic List<CollectDriverBean> type cannot be passed as a plain class
                // under Java type erasure.
                JsonArray array = httpResult.getResult().getAsJsonArray("list");
                List<CollectDriverBean> collectDriverBeans =
                        new Gson().fromJson(array, new TypeToken<List<CollectDriverBean>>() {
                        }.getType());
                mvpView.getCollectorDriversResult(collectDriverBeans);

            }
        });
    }

    /**
     * position is not sent to the server. It is only passed back to the view on success so the
     * view knows which entry was removed.
     */
    public void removeCollectorDriver(Activity activity, int position, String collectorDriverId) {
        addSubscription(apiStores.removeCollectorDriver(collectorDriverId), activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> httpResult) {
                mvpView.removeCollectorDriverSuccess(position);
                ToastUtil.show(activity.getString(R.string.del_success));
            }
        });
    }

    public void getDriverByPlateNumber(Activity activity, String plateNumber) {
        // The bean the server returns reaches the view unchanged. CollectDriverSearchPresenter
        // makes the same request.
        addSubscription(apiStores.getDriverByPlateNumber(plateNumber), activity, new HttpCallback<CollectDriverBean>() {
            @Override
            public void onSuccess(MulaResult<CollectDriverBean> httpResult) {
                mvpView.getDriverByPlateNumberResult(httpResult.getResult());
            }
        });
    }

    /**
     * Builds the popup anchored to v with a scan item and a search item but does not show it, so
     * showing and dismissing the returned window is up to the caller. The activity is read from
     * the fragment's mActivity field, so that field must already be set.
     */
    public MenuPopupWindow defSaoAndSearch(CollectDriverFragment fragment, View v) {
        Activity activity = fragment.mActivity;
        MenuPopupWindow mPopupWindow = new MenuPopupWindow(activity, v);
        mPopupWindow.addItem(R.mipmap.ic_scan, activity.getString(R.string.scan_d), new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mPopupWindow.addItem(R.mipmap.ic_menu_search, activity.getString(R.string.search), new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return mPopupWindow;
    }
}
