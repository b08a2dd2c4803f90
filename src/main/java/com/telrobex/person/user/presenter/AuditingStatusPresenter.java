/*
 * Requests the failure reason for one certification by id and type, then gives the view the
 * "authReason" string from the JSON result.
 */
package com.telrobex.person.user.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.telrobex.person.user.presenter.view.CauseView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

public class AuditingStatusPresenter extends CommonPresenter<CauseView> {

    public AuditingStatusPresenter(CauseView causeView) {
        attachView(causeView);
    }

    public void getCause(Context context,String certificationID,int certificationType){
        addSubscription(apiStores.getFailureCause(certificationID,certificationType), context, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {

                // The result is a JSON object; only its "authReason" member is read, as a string.
                mvpView.getCauseResult(result.getResult().get("authReason").getAsString());


            }
        });
    }
}
