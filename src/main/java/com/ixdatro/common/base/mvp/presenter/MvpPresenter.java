package com.ixdatro.common.base.mvp.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdatro.base.http.core.HttpSubscription;
import com.ixdatro.base.http.core.RequestCall;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * @category MVP presenter: holds its view and the requests it sent for it
 * <p>
 * attachView takes the view and, when the view is an activity or a fragment, the activity
 * (mActivity) and fragment (mFragment) it lives in. detachView drops the view and cancels every
 * request still running, so no result reaches a view that is gone.
 */
public class MvpPresenter<V> {

    public V mvpView;
    protected RxFragmentActivity mActivity;
    protected RxFragment mFragment;

    private final List<RequestCall<?>> subscriptions = new ArrayList<>();

    public void attachView(V view) {
        this.mvpView = view;
        if (view instanceof RxFragment) {
            mFragment = (RxFragment) view;
        }
        FragmentActivity activity = null;
        if (view instanceof FragmentActivity) {
            activity = (FragmentActivity) view;
        } else if (view instanceof Fragment) {
            activity = ((Fragment) view).getActivity();
        }
        if (activity instanceof RxFragmentActivity) {
            mActivity = (RxFragmentActivity) activity;
        }
    }

    public void detachView() {
        this.mvpView = null;
        synchronized (subscriptions) {
            for (RequestCall<?> subscription : subscriptions) {
                subscription.cancel();
            }
            subscriptions.clear();
        }
    }

    /**
     * Sends the request; while it runs a loading view is shown over the context (none if the
     * context is null). The callback hears the result on the main thread.
     */
    public <T> HttpSubscription addSubscription(Call<MulaResult<T>> call, Context context, HttpCallback<T> callback) {
        RequestCall<T> subscription = new RequestCall<>(call).with(context).enqueue(callback);
        synchronized (subscriptions) {
            // Requests already over are dropped here, so the list holds only running ones.
            Iterator<RequestCall<?>> it = subscriptions.iterator();
            while (it.hasNext()) {
                RequestCall<?> running = it.next();
                if (running.isCanceled() || running.isFinished()) {
                    it.remove();
                }
            }
            subscriptions.add(subscription);
        }
        return subscription;
    }

    /**
     * Sends the request without a loading view.
     */
    public <T> HttpSubscription addSubscription(Call<MulaResult<T>> call, HttpCallback<T> callback) {
        return addSubscription(call, null, callback);
    }
}
