/*
 * Lets the user choose between the ride order list and the parcel order list, and closes its
 * activity when an RE_ORDER event arrives. onClick maps each row to its target screen.
 * handleEventBusCmd runs on the main thread, so it can finish the activity directly, and ignores
 * every other event type.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.modules.car.order.MyOrderMainFragment;
import com.telrobex.person.user.modules.parcel.order.TruckOrderFragment;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class StepOrderFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.rl_travel_order)
    RelativeLayout rlTravelOrder;
    @BindView(R.id.rl_parcel_order)
    RelativeLayout rlParcelOrder;

    public static StepOrderFragment newInstance() {
        return new StepOrderFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_order;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getResources().getString(R.string.step_order_title));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleEventBusCmd(EventBusMsg cmd) {
        EventType e = cmd.getCommand();
        // Any command other than RE_ORDER falls through to default and is ignored.
        switch (e) {
            case RE_ORDER:
                // Finishes the whole host activity, not just this fragment.
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rl_travel_order, R.id.rl_parcel_order})
    public void onClick(View v) {
        // MyOrderMainFragment receives the parameter 0, while the parcel list opens with no
        // parameters; ids other than these two do nothing.
        if (v.getId() == R.id.rl_travel_order)
            FragmentJumper.jump(mActivity, MyOrderMainFragment.class, new IFragmentParams<>(0));
        else if (v.getId() == R.id.rl_parcel_order)
            FragmentJumper.jump(mActivity, TruckOrderFragment.class, null);
    }
}
