package com.ixdatro.base.http.core;

/**
 * A request sent through a presenter (MvpPresenter.addSubscription). The presenter cancels it
 * when its view is detached, so no result reaches a view that is gone.
 */
public interface HttpSubscription extends HttpCall {
}
