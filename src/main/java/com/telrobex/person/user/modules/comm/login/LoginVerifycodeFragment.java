/*
 * Runs the verification-code step of phone login. initData reads a LoginCondition from the
 * arguments and shows its phone number. It then either resumes a running resend countdown or
 * requests a new code through the presenter. When the code input reports a complete code, the
 * input callback sends the login parameters to the presenter, and loginResult either saves the
 * user and leaves, or clears the input for another try. The static LAST_CODE_TIME, the
 * isCanGetCode flag and the single mSubscription timer together make sure only one countdown runs
 * and that no new code is requested while it runs.
 */
package com.telrobex.person.user.modules.comm.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.LoginCondition;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.userinfo.CompleteInfoFragment;
import com.telrobex.person.user.presenter.LoginVerifycodePresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.DefaultSubscriber;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.FrameCodeView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class LoginVerifycodeFragment extends BaseFragment<LoginVerifycodePresenter> implements LoginVerifycodePresenter.LoginVerifycodeView {

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.verify_code)
    FrameCodeView verifyCode;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @BindView(R.id.tv_use_password)
    TextView tvUsePassword;

    /**
     * The running countdown timer. countDown cancels the previous one before replacing it, and
     * onDestroy cancels it, so no more than one timer writes to tvGetCode.
     */
    private Subscription mSubscription;

    /**
     * Holds the phone, area code and password flag. getCode and the input callback use it without
     * a null check, so it must be supplied through newInstance.
     */
    private LoginCondition mCondition;

    /**
     * Set to false when a countdown starts and back to true when it completes or fails. getCode
     * does nothing while it is false, so taps on tv_get_code during a countdown are ignored.
     */
    private boolean isCanGetCode = true;

    /**
     * Static, so it outlives this fragment and is shared by every instance in the process. While
     * it is 0 (no code requested yet), stayTime comes out as seconds since the epoch, far above
     * 60, which forces a fresh request.
     */
    public static long LAST_CODE_TIME = 0;

    public LoginVerifycodeFragment() {

    }

    @Override
    public LoginVerifycodePresenter createPresenter() {
        return new LoginVerifycodePresenter(this);
    }

    /**
     * Stores the condition under the "LoginCondition" key that initData reads back. The condition
     * must be Serializable for putSerializable.
     */
    public static LoginVerifycodeFragment newInstance(IFragmentParams<LoginCondition> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("LoginCondition", params.params);

        LoginVerifycodeFragment fragment = new LoginVerifycodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verifycode;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mCondition = (LoginCondition) getArguments().getSerializable("LoginCondition");
        }

        if (mCondition != null) {
            String lableStr = mCondition.getAreaCode() + " " + mCondition.getPhone();
            tvPhone.setText(lableStr);
            tvUsePassword.setVisibility(mCondition.isHasPassword() ? View.VISIBLE : View.GONE);
        }

        // 60 秒内已获取过验证码则继续倒计时，否则重新获取
        long stayTime = (System.currentTimeMillis() - LAST_CODE_TIME) / 1000;
        // Integer division truncates the elapsed time: a code sent 45.7 s ago gives stayTime 45
        // and countDown(15), and one sent 60.9 s ago gives 60 and countDown(0). A negative value,
        // which happens if the clock moved back, falls through to getCode.
        if (stayTime >= 0 && stayTime <= 60) {
            countDown((int) (60 - stayTime));
        } else {
            getCode();
        }
    }

    @Override
    protected void initView() {
        verifyCode.showKeyboard();
    }

    @Override
    protected void initEvent() {
        // Fires once the code view reports a code. The area code goes through the same
        // TextUtil.formatAreaCode as in getCode, and the map keys are passed unchanged to
        // presenter.login.
        verifyCode.setInputCallBack(code -> {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("areaCode", TextUtil.formatAreaCode(mCondition.getAreaCode()));
            paramsMap.put("phone", mCondition.getPhone());
            paramsMap.put("type", 1);
            paramsMap.put("code", code);
            paramsMap.put("onlyMark", DeviceUtil.getClientId());
            paramsMap.put("phoneInfo", AppUtil.getPhoneInfo());
            paramsMap.put("isVerify", "0");

            mvpPresenter.login(mActivity, paramsMap);
        });
    }


    /**
     * The countdown starts only in getCodeSuccess. A request that fails therefore leaves
     * isCanGetCode true, and the user can tap again.
     */
    private void getCode() {
        if (isCanGetCode) {
            mvpPresenter.getCode(mActivity, mCondition.getPhone(),
                    TextUtil.formatAreaCode(mCondition.getAreaCode()));
        }
    }

    /**
     * 获取验证码成功后回调
     */
    @Override
    public void getCodeSuccess() {
        ToastUtil.show(R.string.tl_getverifycode_complete);
        // The time is recorded before the countdown starts, so reopening this screen within 60 s
        // resumes the timer instead of sending another code.
        LAST_CODE_TIME = System.currentTimeMillis();
        countDown(60);
        verifyCode.clear();
        // Showing the keyboard is posted 100 ms later through the view instead of being called
        // right after clear().
        verifyCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifyCode.showKeyboard();
            }
        }, 100);
    }

    /**
     * 倒计时发送验证码
     */
    private void countDown(final int d) {
        isCanGetCode = false;

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // interval emits 0, 1, 2… starting at once, and each tick is mapped to d minus the tick.
        // For d = 3, take(5) yields 3, 2, 1, 0, -1, then completes about 4 s after subscribing.
        // observeOn moves these updates from the interval's scheduler to the main thread before
        // they touch the TextView.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(d + 2)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return d - aLong.intValue();
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the subscribing thread before the first tick, so the label shows
                        // d at once.
                        tvGetCode.setText(d + "s");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer aLong) {
                        tvGetCode.setText(aLong + "s");
                        super.onNext(aLong);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion reopens getCode and restores the resend label.
                        isCanGetCode = true;
                        tvGetCode.setText(mActivity.getString(R.string.tl_resend_verifycode));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reset the same state as completion, so the button is not stuck
                        // disabled.
                        isCanGetCode = true;
                        tvGetCode.setText(mActivity.getString(R.string.tl_resend_verifycode));
                    }
                });
    }

    /**
     * 登录结果
     */
    @Override
    public void loginResult(User user) {
        // A null user means the login failed. The else branch clears the input and reopens the
        // keyboard for another attempt.
        if (user != null) {
            // The session is stored before startChatAndPush and before navigation, which come
            // after it. Users whose getIsPerfectData() is "1" go to openHomeOrLogin, and all
            // others go to CompleteInfoFragment.
            UserSession.setUser(user);
            UserHelper.startChatAndPush(mActivity);

            ////////////////////////// 跳转页面
            if ("1".equals(user.getIsPerfectData())) {
                UserHelper.openHomeOrLogin(mActivity);
            } else {
                FragmentJumper.jump(mActivity, CompleteInfoFragment.class, null);
            }

            // Finishes in both navigation cases, so Back does not return to the code screen.
            mActivity.finish();
        } else {
            verifyCode.clear();
            verifyCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyCode.showKeyboard();
                }
            }, 100);
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.tv_use_password})
    public void onClick(View view) {
        // Applies to all three buttons. It sits on top of the debouncing listeners installed by
        // the view binding.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;

            case R.id.tv_get_code:
                getCode();
                break;

            case R.id.tv_use_password:
                // Hands the same condition to the password screen and closes this one.
                FragmentJumper.jump(mActivity, LoginPasswordFragment.class, new IFragmentParams<>(mCondition));
                mActivity.finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch views after destroy. LAST_CODE_TIME
        // keeps its value for the next instance.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
