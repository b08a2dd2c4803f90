/*
 * Goes straight to StepHomeActivity: as soon as initData runs, it starts that activity and
 * finishes the host. The transition_home layout is only shown until the host closes.
 */
package com.telrobex.person.user.modules.comm.more;

import android.content.Intent;

import com.telrobex.person.user.R;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.ixdatro.common.base.fragment.BaseFragment;

public class TransitionHomeFragment
        extends BaseFragment {

    public static TransitionHomeFragment newInstance() {
        return new TransitionHomeFragment();
    }

    @Override
    protected void initData() {
        Intent intent = new Intent(mActivity, StepHomeActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.transition_home;
    }

}
