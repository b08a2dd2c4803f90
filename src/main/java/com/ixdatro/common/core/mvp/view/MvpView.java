package com.ixdatro.common.core.mvp.view;

/**
 * A screen of the MVP layer: it names its layout and builds its own presenter.
 */
public interface MvpView<P> {

    int getLayoutId();

    /**
     * May return null for screens that need no presenter.
     */
    P createPresenter();
}
