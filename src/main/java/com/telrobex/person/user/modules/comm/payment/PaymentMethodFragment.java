/*
 * Lets the user pick one of four payment modes and returns the choice to the calling activity. A
 * PaymentMethodInfo arrives as a serialized fragment argument. initData checks the radio button
 * that matches its current mode code, then hides or flags the wallet and LR options it does not
 * support. A tap on any radio button writes that button's mode code into the same
 * PaymentMethodInfo, sends it back as the activity result and finishes the host.
 */
package com.telrobex.person.user.modules.comm.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.BankCard;
import com.telrobex.person.user.entity.PaymentMethodInfo;
import com.telrobex.person.user.presenter.PaymentMethodPresenter;
import com.telrobex.person.user.presenter.view.NullView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PaymentMethodFragment
        extends BaseFragment<PaymentMethodPresenter>
        implements NullView {

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    @BindView(R.id.rb_cash_pay)
    RadioButton rbCashPay;

    @BindView(R.id.rb_wallet_pay)
    RadioButton rbWalletPay;

    @BindView(R.id.rb_lrcash_pay)
    RadioButton rbLrCashPay;

    @BindView(R.id.rb_tng_pay)
    RadioButton rbTngPay;

    @BindView(R.id.ll_wallet_disabled)
    LinearLayout llWalletDisabled;

    @BindView(R.id.ll_lrcash_disabled)
    LinearLayout llLrcashDisabled;

    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.view_line2)
    View viewLine2;

    @BindView(R.id.view_line3)
    View viewLine3;

    @BindView(R.id.tv_wallet_balance)
    TextView tvWalletBalance;

    /**
     * The whole screen works on this one argument object, and setResultData changes and returns
     * this same instance. Every field the caller sent comes back as it was, except the payment
     * mode.
     */
    private PaymentMethodInfo mPaymentInfo;

    private boolean isSelectMode;

    public static PaymentMethodFragment newInstance() {
        return new PaymentMethodFragment();
    }

    /**
     * params.params must implement Serializable, or the cast throws ClassCastException. It is
     * stored under "paymentInfo", the key initData reads back.
     */
    public static PaymentMethodFragment newInstance(IFragmentParams params) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paymentInfo", (Serializable) params.params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_method;
    }

    @Override
    public PaymentMethodPresenter createPresenter() {
        return new PaymentMethodPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitleText(getString(R.string.text_select_pay_method));
        titleBar.getTitleText().setTextColor(ContextCompat.getColor(mActivity, R.color.colorBlack3));
    }

    @Override
    protected void initData() {
        // Arguments exist only when the fragment was built through the params overload of
        // newInstance.
        if (getArguments() != null) {
            mPaymentInfo = (PaymentMethodInfo) getArguments().getSerializable("paymentInfo");
            isSelectMode = true;
            setSelectedInfo(mPaymentInfo.getPaymentMode(), mPaymentInfo.getCards());
            // The balance is turned into a BigDecimal only for the positive-balance test in
            // setDisabled; the label below formats the raw value.
            setDisabled(mPaymentInfo.isSupportWalletPay(), mPaymentInfo.isSupportLRPay(), new BigDecimal(mPaymentInfo.getWalletBalance()));
            tvWalletBalance.setText(String.format(getString(R.string.text_wallet_balance_value), mPaymentInfo.getWalletBalance()));
        } else {
            // Without a PaymentMethodInfo the options stay visible but disabled, so a tap on them
            // never reaches onClick.
            rbCashPay.setEnabled(false);
            rbWalletPay.setEnabled(false);
            rbLrCashPay.setEnabled(false);
            rbTngPay.setEnabled(false);
        }
    }

    /**
     * Mode codes sent back are 3 for rbCashPay, 7 for rbWalletPay, 11 for rbLrCashPay and 12 for
     * rbTngPay; setSelectedInfo maps the same codes the other way. A click that FastClickUtil
     * reports as too fast is dropped before any result is set.
     */
    @OnClick({R.id.rb_cash_pay, R.id.rb_wallet_pay, R.id.rb_lrcash_pay, R.id.rb_tng_pay})
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.rb_cash_pay) {
            setResultData("3", Activity.RESULT_OK);
        } else if (v.getId() == R.id.rb_wallet_pay) {
            setResultData("7", Activity.RESULT_OK);
        } else if (v.getId() == R.id.rb_lrcash_pay) {
            setResultData("11", Activity.RESULT_OK);
        } else if (v.getId() == R.id.rb_tng_pay) {
            setResultData("12", Activity.RESULT_OK);
        }
    }

    private void setResultData(String type, int result) {
        mPaymentInfo.setPaymentMode(type);
        Intent intent = new Intent();
        intent.putExtra("paymentMethodResult", mPaymentInfo);

        // setResult must come before finish for the caller to receive the intent under
        // "paymentMethodResult".
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * All four buttons are cleared first, so at most one ends up checked. A null or unknown code
     * leaves none checked, and the comparisons are written as "3".equals(payMethod), so they
     * cannot throw.
     */
    public void setSelectedInfo(String payMethod, List<BankCard> cards) {
        rbCashPay.setChecked(false);
        rbTngPay.setChecked(false);
        rbWalletPay.setChecked(false);
        rbLrCashPay.setChecked(false);
        if ("3".equals(payMethod)) {
            rbCashPay.setChecked(true);
        } else if ("7".equals(payMethod)) {
            rbWalletPay.setChecked(true);
        } else if ("11".equals(payMethod)) {
            rbLrCashPay.setChecked(true);
        } else if ("12".equals(payMethod)) {
            rbTngPay.setChecked(true);
        }
    }

    /**
     * This method only hides or reveals notices for unsupported options; nothing here makes a
     * hidden option visible again.
     */
    public void setDisabled(boolean supportWalletPay, boolean supportLrPay, BigDecimal walletBalance) {
        if (!supportWalletPay) {
            rbWalletPay.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            // compareTo returns 1 only when the balance is strictly above zero. A balance of 0 or
            // 0.00 keeps the wallet notice hidden, while 12.50 shows it.
            if (walletBalance.compareTo(new BigDecimal(0)) == 1) {
                llWalletDisabled.setVisibility(View.VISIBLE);
            }
        }
        if (!supportLrPay) {
            // Unlike the wallet notice, the LR notice appears whatever the balance.
            rbLrCashPay.setVisibility(View.GONE);
            llLrcashDisabled.setVisibility(View.VISIBLE);
        }
    }
}
