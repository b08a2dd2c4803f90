/*
 * Shows a full-width payment sheet at the bottom of the screen with the order amount, an optional
 * coupon deduction, the chosen payment method and an optional e-mail receipt field, then reports
 * the user's choice through PayCallback. A constructor stores the amounts as strings and calls
 * initViews, which fills the views, builds the method list and ends with updatePayMode.
 * updatePayMode maps a mode code to a row index, and refreshPayMode uses both to set the amount
 * text, the service charge line, the confirm button and the payMode string that submitPayment
 * later sends.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mmin18.widget.FlexLayout;
import com.ixdatro.common.R;
import com.ixdatro.common.R2;
import com.ixdatro.common.entity.MulaPayBean;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.SupportContacts;
import com.ixdatro.common.util.toast.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MulaPayDialog extends BaseDialog {

    @BindView(R2.id.iv_close)
    ImageView ivClose;

    @BindView(R2.id.pay_sos)
    ImageView paySos;

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.tv_unit_rm)
    TextView tvUnitRm;

    @BindView(R2.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R2.id.tv_check_detail)
    TextView tvCheckDetail;

    @BindView(R2.id.tv_commit_pj)
    TextView tvCommitPj;

    @BindView(R2.id.cb_electronic_receipt)
    CheckBox cbElectronicReceipt;

    @BindView(R2.id.et_electronic_receipt)
    EditText etElectronicReceipt;

    @BindView(R2.id.tv_coupon_status)
    TextView tvCouponStatus;

    @BindView(R2.id.sp_space)
    Space spSpace;

    @BindView(R2.id.tv_pay_amount)
    TextView tvPayAmount;

    @BindView(R2.id.rl_amount)
    RelativeLayout rl_amount;

    @BindView(R2.id.rl_electronic_receipts)
    FlexLayout rl_electronic_receipts;

    @BindView(R2.id.rl_discount)
    LinearLayout rl_discount;

    @BindView(R2.id.ll_default_pay_mode)
    LinearLayout ll_default_pay_mode;

    @BindView(R2.id.s_space)
    Space s_space;

    @BindView(R2.id.tv_service_charge)
    TextView tv_service_charge;

    @BindView(R2.id.tv_pay_mode)
    TextView tvPayMode;

    /**
     * Label passed to onPay, set only by the second switch in refreshPayMode to "cash", "wallet",
     * "LR" or "TNG eWALLET"; it stays as it was when the mode code matches none of these.
     */
    private String payMode;

    /**
     * Filled in initViews with four entries in the order cash, wallet, LR, TNG, which matches
     * indexes 0 to 3 of payModeIndex.
     */
    private List<MulaPayBean> payBeans = new ArrayList<>();

    /**
     * Numeric string compared against amount in hasEnoughBalance.
     */
    private String balance;

    private String amount;

    private String email;

    /**
     * Subtracted from amount only when computing the LR share in discountedAmount; the RM totals
     * of the other modes ignore it.
     */
    private String discount;

    private PayCallback callback;

    /**
     * Leaves lrRatio null, so lrScaleText yields an empty label for the LR entry.
     */
    public MulaPayDialog(Context context, String balance, String email, int orderSource, String mode,
            String amount, String couponCost, String discount2, PayCallback callback) {
        super(context, R.layout.layout_mula_pay_dialog);
        this.balance = balance;
        this.amount = amount;
        this.discount = discount2;
        this.email = email;
        this.callback = callback;
        // initViews reads the bound view fields, so it must run after the super constructor has
        // set up the layout.
        initViews(mode, couponCost);
    }

    public MulaPayDialog(Context context, String lrRatio, String balance, String email, int orderSource,
            String mode, String amount, String couponCost, String discount, PayCallback callback) {
        super(context, R.layout.layout_mula_pay_dialog);
        this.lrRatio = lrRatio;
        this.balance = balance;
        this.amount = amount;
        this.discount = discount;
        this.email = email;
        this.callback = callback;
        initViews(mode, couponCost);
    }
    /**
     * Fraction of the discounted amount payable in LR, as a decimal string such as "0.3"; null
     * when the first constructor is used.
     */
    private String lrRatio;

    private void initViews(String mode, String couponCost) {
        this.setCancelable(false);
        etElectronicReceipt.setText(email);
        tvTotalPrice.setText(formatMoney(amount));
        // The coupon row shows only for a non-empty cost that parses to a nonzero number, so "0"
        // or "0.00" hides the row and its spacer. updatePayMode later overwrites the pay amount
        // written here, except in wallet mode when the balance is too low.
        if (!TextUtils.isEmpty(couponCost) && Double.parseDouble(couponCost) != 0) {
            tvCouponStatus.setText(getContext().getString(R.string.order_coupon_deduction_cost, couponCost));
            tvCouponStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00adef));
            tvPayAmount.setText(couponCost);
        } else {
            tvCouponStatus.setVisibility(View.GONE);
            spSpace.setVisibility(View.GONE);
        }
        payBeans.add(new MulaPayBean(R.mipmap.pay_crash, getContext().getString(R.string.cs_pay)));
        // The wallet entry is flagged available only when the balance covers the amount; the LR
        // entry's flag comes from isLrPayAvailable, which returns false.
        payBeans.add(new MulaPayBean(R.mipmap.wallet_pay, walletLabel(), hasEnoughBalance()));
        payBeans.add(new MulaPayBean(R.mipmap.lr_pay, lrScaleText(lrRatio), isLrPayAvailable()));
        payBeans.add(new MulaPayBean(R.mipmap.icon_tng_pay, getContext().getString(R.string.tng_pay)));
        // submitPayment checks the visibility of the receipt field, not the checkbox, so this
        // listener is what turns the e-mail requirement on and off.
        cbElectronicReceipt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etElectronicReceipt.setVisibility(View.VISIBLE);
                s_space.setVisibility(View.VISIBLE);
            } else {
                etElectronicReceipt.setVisibility(View.GONE);
                s_space.setVisibility(View.GONE);
            }
        });
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);  //设置窗口弹出动画
        // Full screen width plus bottom gravity makes the dialog sit as a sheet along the bottom
        // edge.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ScreenUtils.getScreenWidth();
        wl.gravity = Gravity.BOTTOM; //对话框显示的位置
        getWindow().setAttributes(wl);
        // Called last so the selected mode's amount text replaces any coupon text set above.
        updatePayMode(mode);
    }


    /**
     * Maps a mode code to its entry's index in payBeans; any unrecognised code falls back to 0,
     * the cash row.
     */
    private int payModeIndex(String mode) {
        switch (mode) {
            case "3"://3现金
                return 0;
            case "7"://7钱包
                return 1;
            case "11"://11 LR
                return 2;
            case "12"://12tng
                return 3;
            default:
                return 0;
        }
    }

    private String walletLabel() {
        return String.format(getContext().getString(R.string.wallet_pay), balance);
    }

    /**
     * The index sets the amount line and confirm button, then the raw code sets the label and
     * payMode. An unknown code therefore gets the cash layout from the first switch but leaves the
     * label and payMode unchanged.
     */
    private void refreshPayMode(int paymodeIndex,String mode) {
        switch (paymodeIndex) {
            //余额
            case 1:
                // With too little balance nothing here changes, so the amount text and button keep
                // their previous state.
                if (hasEnoughBalance()) {
                    tvPayAmount.setText(String.format(getContext().getString(R.string.pay_amount), "RM" + formatMoney(amount)));
                    tv_service_charge.setVisibility(View.GONE);
                    tvCommitPj.setVisibility(View.VISIBLE);
                }
                break;
            //现金
            case 0:
                tvPayAmount.setText(String.format(getContext().getString(R.string.pay_amount), "RM" + formatMoney(amount)));
                tv_service_charge.setVisibility(View.GONE);
                // INVISIBLE rather than GONE hides the confirm button for cash while keeping its
                // space in the layout.
                tvCommitPj.setVisibility(View.INVISIBLE);
                break;
            case 2://lr
                // Example: amount "100", discount "10" and lrRatio "0.3" give "27.00LR + RM 73.00"
                // inside the pay_amount string.
                tvPayAmount.setText(String.format(getContext().getString(R.string.pay_amount), discountedAmount(lrRatio, amount) + "LR + RM " + remainingAmount(lrRatio, amount)));
                tv_service_charge.setText(String.format(getContext().getString(R.string.lr_service_charge), SupportContacts.prefix + "%"));
                tv_service_charge.setVisibility(View.VISIBLE);
                tvCommitPj.setVisibility(View.VISIBLE);
                break;
            //tng
            case 3:
                tvPayAmount.setText(String.format(getContext().getString(R.string.pay_amount), "RM" + formatMoney(amount)));
                tv_service_charge.setVisibility(View.GONE);
                tvCommitPj.setVisibility(View.VISIBLE);
                break;
        }
        switch (mode) {
            case "3"://现金
                showPayMode(R.mipmap.pay_crash, getContext().getString(R.string.cs_pay));
                payMode = "cash";
                break;

            case "7"://钱包
                showPayMode(R.mipmap.wallet_pay, walletLabel());
                payMode = "wallet";
                break;
            case "11"://LR

                showPayMode(R.mipmap.lr_pay, lrScaleText(lrRatio));
                payMode = "LR";
                break;
            case "12"://tng
                showPayMode(R.mipmap.icon_tng_pay, getContext().getString(R.string.tng_pay));
                payMode = "TNG eWALLET";
                break;
        }

    }

    private void showPayMode(int resId, String label) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPayMode.setCompoundDrawables(drawable, null, null, null);
        tvPayMode.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        tvPayMode.setText(label);
    }

    /**
     * Reads the e-mail only when its field is visible. An empty or badly formed address shows a
     * toast and returns without dismissing, so the user can correct it. Otherwise the dialog is
     * dismissed, whether or not a callback was set.
     */
    private void submitPayment() {
        String email = etElectronicReceipt.getText().toString();
        boolean needReceipt = etElectronicReceipt.getVisibility() == View.VISIBLE;
        if (callback != null) {
            if (needReceipt) {
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show(getContext().getString(R.string.please_input_your_email));
                    return;
                } else if (!AppUtil.isEmail(email)) {
                    ToastUtil.show(getContext().getString(R.string.plesae_input_right_email));
                    return;
                } else {
                    callback.onPay(payMode, email);
                }
            } else {
                callback.onPay(payMode, null);
            }
        }
        dismiss();
    }

    @OnClick({R2.id.iv_close, R2.id.tv_commit_pj, R2.id.tv_check_detail, R2.id.pay_sos})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_commit_pj) {
            // submitPayment closes the dialog itself unless the receipt email needs correcting.
            submitPayment();
        } else if (v.getId() == R.id.tv_check_detail) {
            // Detail and help call back first and then dismiss the sheet.
            callback.onCheckDetail();
            dismiss();
        } else if (v.getId() == R.id.pay_sos) {
            callback.onSos();
            dismiss();
        }
    }

    public boolean hasEnoughBalance() {
        // An equal balance and amount counts as enough: balance "50" with amount "50" returns
        // true.
        return !(Double.parseDouble(balance) < Double.parseDouble(amount));
    }

    public void updatePayMode(String mode) {
        refreshPayMode(payModeIndex(mode),mode);
    }

    /**
     * Subtracts the LR share from the full amount, not from amount minus discount, using float
     * arithmetic; for example 100 - 27.00 gives "73.00".
     */
    private String remainingAmount(String lrRatio, String amount) {
        float totalAmount = Float.parseFloat(amount);
        return formatMoney(String.valueOf(totalAmount - Float.parseFloat(discountedAmount(lrRatio, amount))));
    }

    /**
     * A missing ratio returns ""; "0.3" becomes "30%" for LR and "70%" for cash, each rounded to a
     * whole percent.
     */
    private String lrScaleText(String lrRatio) {
        if (TextUtils.isEmpty(lrRatio)) return "";
        float ratio = Float.parseFloat(lrRatio);
        String lrPart = Math.round(ratio * 100f) + "%";
        String cashPart = Math.round((1 - ratio) * 100f) + "%";
        return String.format(getContext().getString(R.string.lr_cash_scale), lrPart, cashPart);
    }

    /**
     * Computes ratio × (amount − discount), for example 0.3 × (100 − 10) = "27.00".
     */
    private String discountedAmount(String lrRatio, String amount) {
        float ratio = Float.parseFloat(lrRatio);
        float totalAmount = Float.parseFloat(amount);
        return formatMoney(String.valueOf(ratio * (totalAmount - Float.parseFloat(discount))));
    }

    /**
     * Empty or null input yields "0.00"; otherwise the value is formatted with two decimals using
     * DecimalFormat's default half-even rounding, so "12.5" becomes "12.50".
     */
    private String formatMoney(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            double totalMoney = Double.valueOf(amount);
            DecimalFormat moneyFormat = new DecimalFormat("0.00");
            String calculatedMoney = moneyFormat.format(totalMoney);
            return calculatedMoney;
        }
        return "0.00";
    }

    /**
     * Returns false in every case, so the LR entry is always flagged unavailable.
     */
    public boolean isLrPayAvailable() {
        return false;
    }

    /**
     * onPay receives the payMode label and either the validated receipt address or null when no
     * receipt was requested.
     */
    public interface PayCallback {
        void onPay(String mode, String receiptEmail);

        void onCheckDetail();

        void onSos();
    }

}
