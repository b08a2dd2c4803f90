package com.ixdatro.common.base.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixdatro.common.base.mvp.presenter.MvpPresenter;
import com.ixdatro.common.base.mvp.view.MvpActivity;
import com.ixdatro.common.util.language.LanguageUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's activities: the layout is set and the presenter built by MvpActivity, then the
 * views are bound and initView, initData and initEvent run in that order.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends MvpActivity<P> {
    protected FragmentActivity mActivity;

    /**
     * The presenter from createPresenter, under both names the subclasses use; null when the
     * activity has none.
     */
    protected P mPresenter;
    protected P mvpPresenter;

    private Unbinder unbinder;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen shows the language chosen in the app, whatever the system language is.
        super.attachBaseContext(LanguageUtil.attachLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        mPresenter = presenter;
        mvpPresenter = presenter;
        unbinder = ButterKnife.bind(this);
        initView();
        // initView may finish the activity (e.g. the splash screen routing away); the rest is
        // then skipped.
        if (isFinishing()) {
            return;
        }
        initData();
        initEvent();
        // A screen with @Subscribe methods gets the app's EventBus messages until it is destroyed.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // nothing to receive
        }
    }

    @Override
    public P createPresenter() {
        return null;
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
