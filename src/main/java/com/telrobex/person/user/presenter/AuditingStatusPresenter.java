package com.telrobex.person.user.presenter;

import android.content.Context;

import com.google.gson.m;
import com.telrobex.person.user.presenter.view.CauseView;
import com.ixdatro.base.network.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

public class AuditingStatusPresenter extends CommonPresenter<CauseView> {

    public AuditingStatusPresenter(CauseView causeView) {
        attachView(causeView);
    }

    /**
     * The view gets the authReason field of the result; it is only called on success.
     */
    public void getCause(Context context,String certificationID,int certificationType){
        addSubscription(apiStores.getAuthReason(certificationID,certificationType), context, new HttpCallback<m>() {
            @Override
            public void onSuccess(MulaResult<m> result) {

                mvpView.getCauseResult(result.getResult().a("authReason").j());


            }
        });
    }
}
