/*
 * Runs a short on-screen countdown for an SOS warning and uploads the SOS record to the server.
 * The countdown is a single RxJava subscription held in mSubscription. sosWarningCountDown starts
 * it, and cancleCountDown or the fragment's DESTROY event ends it. Each tick reaches the view on
 * the main thread as updateCountDown, and uploadSosLog passes the server's result string to
 * uploadSosWarningFinished.
 */
package com.telrobex.person.user.presenter;

import com.telrobex.person.user.presenter.view.SosView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.DefaultSubscriber;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MySOSWarningPresenter extends CommonPresenter<SosView> {

    private Subscription mSubscription;
    private BaseFragment fragment;

    public MySOSWarningPresenter(SosView view) {
        attachView(view);
        // The view must be a BaseFragment; any other SosView implementation throws
        // ClassCastException here.
        fragment = (BaseFragment) view;
    }

    public void cancleCountDown() {
        // An already finished subscription is left alone; after this, a new call to
        // sosWarningCountDown starts again from 3.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void sosWarningCountDown() {
        // While a countdown is still running this call does nothing, so repeated calls never start
        // overlapping timers.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // Emits at once and then every second; it completes after four ticks, or stops earlier
        // through cancleCountDown or the fragment's DESTROY event.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4)
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // Ticks 0 to 3 give 3, 2, 1 and 0; negative values are not shown.
                        int seconds = (int) (3L - aLong);
                        if (seconds >= 0) {
                            mvpView.updateCountDown(seconds);
                        }
                        super.onNext(aLong);
                    }
                });
    }

    public void uploadSosLog(Map<String, Object> params) {
        addSubscription(apiStores.addSosRecord(params), new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> rlt) {
                // The server's result string is passed through as is.
                mvpView.uploadSosWarningFinished(rlt.getResult());
            }
        });
    }
}
