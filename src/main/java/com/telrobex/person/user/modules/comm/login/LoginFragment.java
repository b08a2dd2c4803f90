/*
 * Shows the first login screen. Once the view is set up, an animated GIF is loaded into the image
 * view. The next button opens the phone-number login screen, and pressing back closes every
 * activity on the stack. Repeat taps that FastClickUtil flags as too fast are dropped before any
 * navigation.
 */
package com.telrobex.person.user.modules.comm.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrobex.person.user.R;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.iv_animation)
    ImageView ivAnimation;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        Glide.with(mActivity)
                .asGif()
                .load(R.drawable.gif_login_animation)
                .into(ivAnimation);
    }

    @Override
    public boolean onBackPressed() {
        // All activities are closed before the base handler runs, so back leaves the app instead
        // of returning to an earlier screen. The base handler's result is still returned.
        ActivityStack.getInstance().finishAll();
        return super.onBackPressed();
    }

    @OnClick({R.id.tv_next})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_next:
                FragmentJumper.jump(mActivity, LoginPhoneFragment.class, null);
                break;
        }
    }
}
