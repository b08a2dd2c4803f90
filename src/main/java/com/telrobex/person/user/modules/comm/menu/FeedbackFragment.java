/*
 * Sends free-text feedback from one input field. The submit click drops rapid repeat taps,
 * validates the field, and passes a parameter map to the presenter. When sending succeeds, the
 * presenter calls sendFeedback, which shows a toast and finishes the host activity.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.presenter.FeedbackPresenter;
import com.telrobex.person.user.presenter.view.FeedbackView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 *
 */

public class FeedbackFragment extends BaseFragment<FeedbackPresenter> implements FeedbackView{

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.titlebar)
    MulaTitleBar titleBar;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.string_feedback));
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // Drops taps that FastClickUtil judges too close together, so a double tap does not send
        // two requests.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Stops when TextUtil.checkInvalid rejects the field. The rule it applies lives in
        // TextUtil.
        if (TextUtil.checkInvalid(mActivity, new EditText[]{etContent})){
            return;
        }

        // An empty text gets its own toast and no request is made.
        if(TextUtil.isEmpty(etContent.getText().toString())){
            ToastUtil.show(getString(R.string.string_feed_back_null));
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("feedbackContent",etContent.getText().toString());
        // The type value 2 goes to the server unchanged next to the text.
        map.put("type",2);
        mvpPresenter.sendFeedback(mActivity,map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Success callback from the presenter. Finishing mActivity closes the whole screen, not only
     * this fragment.
     */
    @Override
    public void sendFeedback() {
        ToastUtil.show(getString(R.string.string_feedback_success));
        mActivity.finish();
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }
}
