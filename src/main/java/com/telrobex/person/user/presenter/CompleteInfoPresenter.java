/*
 * Submits profile data collected on a form to the server through the inherited apiStores client,
 * and tells the SubmitView once the server accepts it.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.presenter.view.SubmitView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

public class CompleteInfoPresenter extends CommonPresenter<SubmitView> {

    public CompleteInfoPresenter(SubmitView view) {
        super();
        attachView(view);
    }

    public void submitData(Context context, Map<String, Object> params) {
        // The map is sent exactly as given and the reply body is never read. Only a successful
        // response triggers submitResult.
        addSubscription(apiStores.perfectData(params), context, new HttpCallback<Object>() {

            @Override
            public void onSuccess(MulaResult<Object> httpResult) {
                mvpView.submitResult();
            }
        });
    }

}
