/*
 * Sends the user's real-name verification fields in one request and tells the RealnameView when it
 * succeeds; failures are left to HttpCallback's default handling.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.presenter.view.RealnameView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

// 实名认证
public class RealnameAuthentiPresenter extends CommonPresenter<RealnameView> {

    public RealnameAuthentiPresenter(RealnameView view) {
        attachView(view);
    }

    public void realnameAuthenti(Context context, Map<String, Object> tmp) {
        // The map is forwarded unchanged, so the caller builds every field, and the response body
        // is not read.
        addSubscription(apiStores.userAuth(tmp), context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> rlt) {
                mvpView.realnameAuthentiResult();
            }
        });
    }

}
