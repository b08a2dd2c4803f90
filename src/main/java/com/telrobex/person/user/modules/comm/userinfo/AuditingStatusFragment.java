/*
 * Shows a real-name audit screen chosen by the integer "status" argument. Status 2, 3 and 4 each
 * set their own image and hint text. Status 4 also reveals the reauthentication link and the cause
 * line, and asks AuditingStatusPresenter for the cause, which comes back through getCauseResult.
 * Status 3 fills in the session user's name, formatted ID number and gender, and any other value
 * leaves only the title set.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.presenter.AuditingStatusPresenter;
import com.telrobex.person.user.presenter.view.CauseView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MulaTitleBar;

public class AuditingStatusFragment
        extends BaseFragment<AuditingStatusPresenter>
        implements CauseView {

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    @BindView(R.id.image_auditing)
    ImageView imageAuditing;

    @BindView(R.id.tv_auditing_hint)
    TextView tvAuditingHint;

    @BindView(R.id.tv_auditing_cause)
    TextView tvAuditingCause;

    @BindView(R.id.tv_reauthentication)
    TextView tvReauthentication;

    @BindView(R.id.tv_realName)
    TextView tvRealName;

    @BindView(R.id.tv_id_number)
    TextView tvIdNumber;

    @BindView(R.id.tv_gender)
    TextView tvGender;

    @BindView(R.id.ll_realname_info)
    LinearLayout llRealnameInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auditing_status;
    }

    /**
     * putInt unboxes params.params, so a null Integer throws NullPointerException here.
     */
    public static AuditingStatusFragment newInstance(IFragmentParams<Integer> params) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", params.params);
        AuditingStatusFragment fragment = new AuditingStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // getInt returns 0 when the key is missing, and 0 matches none of the branches below.
        int status = getArguments().getInt("status");

        titleBar.setTitleText(getString(R.string.main_authentication_resources));

        if (status == 2) {
            imageAuditing.setImageResource(R.mipmap.auditing_ing);
            tvAuditingHint.setText(getString(R.string.text_auditing_ing));
        } else if (status == 4) {
            imageAuditing.setImageResource(R.mipmap.auditing_fail);
            tvAuditingHint.setText(getString(R.string.text_auditing_fail));
            tvReauthentication.setVisibility(View.VISIBLE);
            // The cause line is made visible before the request, so the text set later in
            // getCauseResult shows with no further visibility change.
            tvAuditingCause.setVisibility(View.VISIBLE);

            String userId = UserSession.getUser().getId();
            mvpPresenter.getCause(mActivity, userId, 2);
        } else if (status == 3) {
            imageAuditing.setImageResource(R.mipmap.auid_successful);
            tvAuditingHint.setText(getString(R.string.text_auditing_success));
            llRealnameInfo.setVisibility(View.VISIBLE);

            User user = UserSession.getUser();
            tvRealName.setText(user.getUsername());
            tvIdNumber.setText(TextUtil.formatIdNumber(user.getCard()));

            // Any sex value other than 2, 0 included, is shown as male. CompleteInfoFragment
            // submits 1 for male and 2 for female under the key "sex".
            if (user.getSex() == 2) {
                tvGender.setText(getString(R.string.text_female));
            } else {
                tvGender.setText(getString(R.string.text_male));
            }
        }
    }

    @OnClick(R.id.tv_reauthentication)
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_reauthentication) {
            // This screen finishes after opening RealnameAuthentiFragment, so going back from
            // there does not return to this status screen.
            FragmentJumper.start(mActivity, RealnameAuthentiFragment.class, new IFragmentParams<>(2));
            mActivity.finish();
        }
    }

    @Override
    public AuditingStatusPresenter createPresenter() {
        return new AuditingStatusPresenter(this);
    }

    /**
     * Receives the cause text after the status 4 request and appends it to the text_auditing_cause
     * label.
     */
    @Override
    public void getCauseResult(String msg) {
        tvAuditingCause.setText(getString(R.string.text_auditing_cause) + msg);
    }
}
