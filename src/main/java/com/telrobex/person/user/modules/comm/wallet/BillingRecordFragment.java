/*
 * Shows the details of one bill entry. The parameterised factory stores a BillInfo under the
 * "billInfo" argument key, and initData reads it back and copies its fields into five text views,
 * while initView sets the title. The views are bound through BillingRecordFragment_ViewBinding.
 */
package com.telrobex.person.user.modules.comm.wallet;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.BillInfo;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

public class BillingRecordFragment extends BaseFragment {

    @BindView(R.id.titleBar) MulaTitleBar titleBar;
    @BindView(R.id.tvAmountMoney) TextView tvAmountMoney;
    @BindView(R.id.tvType) TextView tvType;
    @BindView(R.id.tvTime) TextView tvTime;
    @BindView(R.id.tvTransactionAccount) TextView tvTransactionAccount;
    @BindView(R.id.tvRemark) TextView tvRemark;

    public static BillingRecordFragment newInstance() {
        return new BillingRecordFragment();
    }

    /**
     * Wraps the bill carried by params in a Bundle under "billInfo", the same key initData reads;
     * the no-argument factory sets no arguments at all.
     */
    public static BillingRecordFragment newInstance(IFragmentParams<BillInfo>params) {
        Bundle args = new Bundle();
        args.putSerializable("billInfo", params.params);
        BillingRecordFragment fragment = new BillingRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_billing_record;
    }


    @Override
    protected void initData() {
        BillInfo info = (BillInfo)getArguments().getSerializable("billInfo");
        // A null amount becomes an empty string, so the line then shows only the prefix; for
        // example prefix "-" with amount 5.00 gives "-5.00".
        String text = (info.getRechargeModianMy() != null) ? info.getRechargeModianMy().toString() : "";
        tvAmountMoney.setText(info.getPrefix()+text);
        tvType.setText(info.getTitle());
        tvTime.setText(info.getCreateDate());
        tvTransactionAccount.setText(info.getSerialNumber());
        tvRemark.setText(info.getRemarks());
    }

    @Override
    protected void initView() {
        titleBar.setTitleText(getString(R.string.billing_record));
    }

}
