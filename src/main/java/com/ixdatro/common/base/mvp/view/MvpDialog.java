/*
 * Base dialog fragment that inflates its layout once and keeps it in rootView when the view is
 * recreated. The first onCreateView inflates the layout and creates the presenter. Later calls
 * reuse rootView and attach this view to the existing presenter again. onDestroyView detaches it
 * each time, so attach and detach alternate with each view cycle.
 */
package com.ixdatro.common.base.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatro.common.base.mvp.presenter.MvpPresenter;
import com.ixdatro.common.core.mvp.view.MvpView;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

public abstract class MvpDialog<P extends MvpPresenter> extends RxDialogFragment implements MvpView<P> {
    protected View rootView;

    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            presenter = createPresenter();
        } else if (null != presenter) {
            presenter.attachView(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != presenter) {
            presenter.detachView();
        }
    }

}
