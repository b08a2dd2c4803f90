/*
 * Fetches the signed-in user's wallet for a recharge screen: getWalletInfo builds a request from
 * the session user's name and a fixed source value, subscribes through the inherited
 * addSubscription, and hands the unwrapped result to the attached view.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.WalletInfo;
import com.telrobex.person.user.presenter.view.WalletView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.HashMap;
import java.util.Map;

public class RechargePresenter extends CommonPresenter<WalletView> {

    public RechargePresenter(WalletView view) {
        this.attachView(view);
    }

    public void getWalletInfo(Context context) {
        Map<String, Object> params = new HashMap<>();
        // Needs a logged-in session, because the user's name is read before any request is made.
        params.put("name", UserSession.getUser().getName());
        params.put("source", 2);
        this.addSubscription(this.apiStores.getUserWallet(params), context, new HttpCallback<WalletInfo>() {
            @Override
            public void onSuccess(MulaResult<WalletInfo> result) {
                // Only the success path reaches the view; no failure override is supplied here.
                RechargePresenter.this.mvpView.getWalletInfoResult(result.getResult());
            }
        });
    }
}
