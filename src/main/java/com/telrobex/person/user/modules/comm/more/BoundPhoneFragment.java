/*
 * Shows the current user's bound phone number and opens BindPhoneFragment so it can be changed. It
 * reuses the bind-email layout, so the number goes into the tv_bind_email view. The
 * tv_change_phone button reaches onClick but is not held as a field. initView sets the title and
 * calls updatePhoneNum, and onHiddenChanged repeats the refresh each time the fragment is shown
 * again.
 */
package com.telrobex.person.user.modules.comm.more;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.widget.MulaTitleBar;

public class BoundPhoneFragment extends BaseFragment {
    @BindView(R.id.tv_bind_email)
    TextView tvBindPhone;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    public static BoundPhoneFragment newInstance() {
        return new BoundPhoneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.driver_bind_mul_style;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.bind_phone_title));
        updatePhoneNum();
    }

    private void updatePhoneNum() {
        User user = UserSession.getUser();
        // Reads the user from UserSession on each call and appends the phone directly after the
        // label.
        tvBindPhone.setText(getString(R.string.bind_mobile_phone_content) + user.getPhone());
    }

    @OnClick(R.id.tv_change_phone)
    public void onClick() {
        // Ignores a tap that FastClickUtil reports as too soon after the previous one.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        FragmentJumper.startFragment(mActivity, BindPhoneFragment.class, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updatePhoneNum();
        }
    }
}
