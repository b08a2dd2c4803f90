/*
 * Sends the fields of a feedback form to the server through the inherited apiStores client, and
 * notifies the FeedbackView once the server accepts them.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.telrobex.person.user.presenter.view.FeedbackView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

public class FeedbackPresenter extends CommonPresenter<FeedbackView> {

    public FeedbackPresenter(FeedbackView view) {
        super();
        attachView(view);
    }

    public void sendFeedback(Context context, Map<String, Object> params) {
        // The params map goes out unchanged, and the reply body is never read.
        addSubscription(apiStores.addFeedback(params), context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> httpResult) {
                mvpView.sendFeedback();
            }
        });
    }

}
