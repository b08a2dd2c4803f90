/*
 * Base activity that ties a view to its presenter for the activity's lifetime. onCreate runs
 * InputUtil.init, sets the layout from getLayoutId and then builds the presenter with
 * createPresenter. onDestroy detaches the view from that presenter. Subclasses supply the layout
 * id and the presenter factory through MvpView.
 */
package com.ixdatro.common.base.mvp.view;

import android.os.Bundle;

import com.ixdatro.common.base.mvp.presenter.MvpPresenter;
import com.ixdatro.common.core.mvp.view.MvpView;
import com.ixdatro.common.util.InputUtil;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

/**
 * @category MVP视图层Activity
 */
public abstract class MvpActivity<P extends MvpPresenter> extends RxFragmentActivity implements MvpView<P> {
    public P presenter;

    public MvpActivity() {
        getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputUtil.init(this, true);
        setContentView(getLayoutId());
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before createPresenter ran, or one whose
        // createPresenter returned null.
        if (null != presenter) {
            presenter.detachView();
        }
    }

}
