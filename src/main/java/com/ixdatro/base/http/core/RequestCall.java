package com.ixdatro.base.http.core;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One request, set up before it is sent: with(context) shows the provider's loading view while it
 * runs, bindUntilEvent cancels it at a lifecycle event. enqueue (or subscribe) sends it
 * asynchronously; the callback hears the result on the main thread.
 */
public class RequestCall<T> implements HttpSubscription {

    private final Call<MulaResult<T>> call;
    private Context context;
    private LifecycleOwner owner;
    private Lifecycle.Event cancelEvent;
    private LifecycleEventObserver observer;
    private LoadingView loadingView;
    private volatile boolean finished;

    public RequestCall(Call<MulaResult<T>> call) {
        this.call = call;
    }

    /**
     * Shows a loading view made for this context while the request runs. A null context shows
     * none.
     */
    public RequestCall<T> with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Cancels the request when the owner reaches this lifecycle event.
     */
    public RequestCall<T> bindUntilEvent(LifecycleOwner owner, Lifecycle.Event event) {
        this.owner = owner;
        this.cancelEvent = event;
        return this;
    }

    public RequestCall<T> subscribe(HttpCallback<T> callback) {
        return enqueue(callback);
    }

    /**
     * Sends the request. Call it on the main thread when a loading view or a lifecycle is set.
     */
    public RequestCall<T> enqueue(HttpCallback<T> callback) {
        if (owner != null) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                call.cancel();
                return this;
            }
            observer = (source, event) -> {
                if (event == cancelEvent || event == Lifecycle.Event.ON_DESTROY) {
                    cancel();
                }
            };
            owner.getLifecycle().addObserver(observer);
        }
        loadingView = HttpManager.getInstance().createLoadingView(context);
        if (loadingView != null) {
            loadingView.show();
        }
        callback.onStart();
        call.enqueue(new Callback<MulaResult<T>>() {
            @Override
            public void onResponse(Call<MulaResult<T>> c, Response<MulaResult<T>> response) {
                finished = true;
                release();
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<MulaResult<T>> c, Throwable t) {
                finished = true;
                release();
                callback.onFailure(c, t);
            }
        });
        return this;
    }

    @Override
    public void cancel() {
        call.cancel();
        HttpManager.getInstance().runOnMainThread(this::release);
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    /**
     * True once the result has been delivered.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Closes the loading view and stops watching the lifecycle; runs on the main thread.
     */
    private void release() {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        if (owner != null && observer != null) {
            owner.getLifecycle().removeObserver(observer);
            observer = null;
        }
    }
}
