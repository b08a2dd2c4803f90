/*
 * Fetches the address of one of several server-described web pages and passes an absolute URL to
 * the UrlView. Every loader follows the same path: it builds a parameter map, sends one request
 * with addSubscription against the inherited mActivity, reads the "url" string from the JSON reply
 * and prefixes ApiConfig.BASE_URL. The view receives getUrlComplete only when that parse succeeds.
 * Any exception inside onSuccess is caught and either printed or sent to ErrorLogger, so on bad
 * data the view gets no callback at all.
 */
package com.telrobex.person.user.presenter;

import app.build.config.ApiConfig;

import com.google.gson.JsonObject;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.presenter.view.UrlView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.util.ErrorLogger;

import java.util.HashMap;

public class CommonWebPresenter extends CommonPresenter<UrlView> {

    /**
     * No activity is passed to these loaders; every request runs against the inherited mActivity
     * field instead.
     */
    public CommonWebPresenter(UrlView view) {
        attachView(view);
    }

    public void loadAboutWeUrl() {
        // The map stays empty, so the request carries no parameters. The same holds for every
        // loader except the two that take a RequestParam.
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(apiStores.findAbout(params), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    // For example, a reply of {"url":"/page/about"} yields BASE_URL +
                    // "/page/about". The path is appended exactly as the server sent it, with no
                    // separator added or removed.
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    // A null result, a missing "url" key or a JSON null value all throw before the
                    // view is called. The exception is only printed here.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as loadAboutWeUrl, but against the findLaw endpoint.
     */
    public void loadLegalProvisionUrl() {
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(apiStores.findLaw(params), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow again, this time against findUserTerm.
     */
    public void loadRegistrationProtocolUrl() {
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(apiStores.findUserTerm(params), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow against findCommonProblem, and it still reports through getUrlComplete.
     */
    public void commonProblem() {
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(apiStores.findCommonProblem(params), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadFindConsignment() {
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(apiStores.findUserRegulations(params), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    // This loader sends parse failures to ErrorLogger rather than printing the
                    // stack trace.
                    ErrorLogger.log(e);
                }
            }
        });
    }

    public void loadChargingStandard(RequestParam params) {
        // The caller's RequestParam supplies the query map, which is passed to findCharge without
        // change.
        HashMap<String, Object> mParams = params.getParams();
        addSubscription(apiStores.findCharge(mParams), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow against findEmbargo, and like loadFindConsignment it logs failures through
     * ErrorLogger.
     */
    public void loadFindEmbargo() {
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(apiStores.findEmbargo(params), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }

    public void loadParcelChargeStandard(RequestParam param) {
        // Takes its parameters from RequestParam as loadChargingStandard does, but calls
        // findChargeStandard instead.
        HashMap<String, Object> params = param.getParams();
        addSubscription(apiStores.findChargeStandard(params), mActivity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                try {
                    String url = httpResult.getResult().get("url").getAsString();
                    mvpView.getUrlComplete(ApiConfig.BASE_URL + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
