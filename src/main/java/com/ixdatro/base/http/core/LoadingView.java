package com.ixdatro.base.http.core;

/**
 * What HttpManager shows while a request with a context runs. Made by
 * HttpManager.Provider.createLoadingView, shown when the request starts and dismissed when it
 * ends or is cancelled. A Dialog already has both methods.
 */
public interface LoadingView {

    void show();

    void dismiss();
}
