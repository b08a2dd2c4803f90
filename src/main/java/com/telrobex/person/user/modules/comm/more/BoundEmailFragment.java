/*
 * Shows the current user's bound email on a shared layout and opens BindEmailFragment so it can be
 * changed. initView sets the title, icon and button text, then calls updateEmail, which reads the
 * user from UserSession. onHiddenChanged calls updateEmail again each time the fragment becomes
 * visible, so the text follows the session. A CLOSE_BIND_EMAIL message on the event bus finishes
 * the host activity.
 */
package com.telrobex.person.user.modules.comm.more;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.User;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.widget.MulaTitleBar;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BoundEmailFragment extends BaseFragment {
    @BindView(R.id.tv_bind_email)
    TextView tvBindEmain;
    @BindView(R.id.iv_module_icon)
    ImageView ivModuleIcon;
    @BindView(R.id.tv_change_phone)
    TextView tvChangePhone;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;


    public static BoundEmailFragment newInstance() {
        return new BoundEmailFragment();
    }

    /**
     * The label string and the email are joined with no separator added here, and the user is read
     * again from UserSession on every refresh rather than cached.
     */
    private void updateEmail() {
        User user = UserSession.getUser();
        tvBindEmain.setText(getString(R.string.driver_bind_email_content) + user.getEmail());
    }

    /**
     * Runs on the main thread, so the activity is finished from the UI thread; every command other
     * than CLOSE_BIND_EMAIL is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleEventBusCmd(EventBusMsg event) {
        EventType type = event.getCommand();
        switch (type) {
            case CLOSE_BIND_EMAIL:
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.driver_bind_email_title));
        ivModuleIcon.setImageResource(R.mipmap.driver_bind_email_icon);
        // The layout is shared, so the view with id tv_change_phone carries the change-email text
        // on this screen.
        tvChangePhone.setText(getString(R.string.driver_modify_email_bound));
        updateEmail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.driver_bind_mul_style;
    }


    @OnClick(R.id.tv_change_phone)
    public void onClick() {
        // Drops a tap that FastClickUtil reports as coming too soon after the last one.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        FragmentJumper.startFragment(mActivity, BindEmailFragment.class, null);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible refreshes the text; hiding leaves it as it is.
        if (!hidden) {
            updateEmail();
        }
    }
}
