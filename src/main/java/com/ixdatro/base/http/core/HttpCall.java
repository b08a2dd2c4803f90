package com.ixdatro.base.http.core;

/**
 * A request that has been sent and can still be cancelled. After cancel() none of the request's
 * callbacks run any more, and its loading view is closed.
 */
public interface HttpCall {

    void cancel();

    boolean isCanceled();
}
