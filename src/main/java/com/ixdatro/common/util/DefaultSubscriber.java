package com.ixdatro.common.util;

import rx.Subscriber;

/**
 * A Subscriber whose callers only override what they need: completion does nothing and an error
 * is logged instead of crashing the stream's thread.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.log(e);
    }

    @Override
    public void onNext(T t) {
    }
}
