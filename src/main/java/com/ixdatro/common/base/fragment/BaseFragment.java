package com.ixdatro.common.base.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixdatro.common.base.mvp.presenter.MvpPresenter;
import com.ixdatro.common.core.mvp.view.MvpView;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.LocationHelper;
import com.trello.rxlifecycle.components.support.RxFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's screens. The layout from getLayoutId is inflated and bound with ButterKnife,
 * the presenter is built once per fragment, then initView, initData and initEvent run in that
 * order every time the view is created.
 */
public abstract class BaseFragment<P extends MvpPresenter> extends RxFragment implements MvpView<P> {
    /**
     * The activity the fragment is attached to (adapters of the screen reach it too).
     */
    public FragmentActivity mActivity;

    /**
     * The root of the inflated layout; null while the fragment has no view.
     */
    protected View mRootView;

    /**
     * Built by createPresenter on the first view; null for screens without a presenter.
     */
    protected P mvpPresenter;

    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        if (mvpPresenter == null) {
            mvpPresenter = createPresenter();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initEvent();
        // A screen with @Subscribe methods gets the app's EventBus messages while its view exists.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // nothing to receive
        }
        if (savedInstanceState != null) {
            handleRebuild(savedInstanceState);
        }
    }

    /**
     * Called after the screen was rebuilt from saved state (e.g. after the process was killed), once
     * its view is set up again, so it can restore what the saved state does not hold.
     */
    public void handleRebuild(Bundle savedInstanceState) {
    }

    @Override
    public P createPresenter() {
        return null;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    /**
     * Asked by the hosting CommonActivity when the back key is pressed. True means the fragment
     * handled it; false lets the activity close as usual.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The last known device location, or null when none is known yet.
     */
    protected Location getLocation() {
        return LocationHelper.getInstance().getLocation();
    }

    /**
     * A touch on the blank part of the screen (one no child takes) hides the soft keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void clickBlankHideIme() {
        if (mRootView == null) {
            return;
        }
        mRootView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                InputUtil.hideKeyboard(mActivity);
            }
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        mRootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
