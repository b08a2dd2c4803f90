package com.ixdatro.base.net.callback;

import com.ixdatro.base.http.core.HttpManager;
import com.ixdatro.base.http.result.MulaResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the result of one request. It can be given to a request directly
 * (call.enqueue(callback)) or through RequestUtil / MvpPresenter.addSubscription; either way the
 * answer is read the same way by HttpManager:
 * <ul>
 * <li>code "200": onSuccess;</li>
 * <li>code "401" (logged in elsewhere): HttpManager.Callback.onConflictLogin, then onError;</li>
 * <li>another code: onFailure with status ERROR_SERVER and the server's message, the app-wide
 * HttpManager.Callback.onError, then onError;</li>
 * <li>no answer (ERROR_NET) or an unreadable one (ERROR_OTHER): HttpManager.Callback.onError,
 * then onError.</li>
 * </ul>
 * onFinish runs last in every case. Results arrive on the main thread. A cancelled request
 * delivers nothing.
 */
public abstract class HttpCallback<T> implements Callback<MulaResult<T>> {

    /**
     * Runs when the request is sent through RequestUtil or a presenter, on the sending thread.
     */
    public void onStart() {
    }

    public void onSuccess(MulaResult<T> result) {
    }

    /**
     * The server refused the request (status ERROR_SERVER). The app-wide error handling
     * (HttpManager.Callback.onError) runs in any case, so the default does nothing more.
     */
    protected void onFailure(MulaResult<T> result) {
    }

    /**
     * Any failed request, whatever its status.
     */
    public void onError(MulaResult<T> result) {
    }

    /**
     * After the result, successful or not.
     */
    protected void onFinish() {
    }

    @Override
    public final void onResponse(Call<MulaResult<T>> call, Response<MulaResult<T>> response) {
        if (call.isCanceled()) {
            return;
        }
        deliver(HttpManager.getInstance().readResponse(response));
    }

    @Override
    public final void onFailure(Call<MulaResult<T>> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        deliver(HttpManager.getInstance().readFailure(t));
    }

    /**
     * Hands a read result to the methods above in the order the class comment gives.
     */
    public final void deliver(MulaResult<T> result) {
        HttpManager manager = HttpManager.getInstance();
        try {
            if (result.getStatus() == MulaResult.Status.SUCCESS) {
                onSuccess(result);
            } else if (result.isConflictLogin()) {
                manager.notifyConflictLogin();
                onError(result);
            } else {
                if (result.getStatus() == MulaResult.Status.ERROR_SERVER) {
                    onFailure(result);
                }
                manager.notifyError(result);
                onError(result);
            }
        } finally {
            onFinish();
        }
    }
}
