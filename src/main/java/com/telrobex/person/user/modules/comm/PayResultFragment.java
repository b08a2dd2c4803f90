/*
 * Shows the result of a payment for either a manned order or a cargo order. initView reads the
 * PayModel argument and, depending on its order type, asks the presenter to load the matching
 * order by id. The presenter answers through one of the two showPayResult overloads. Each overload
 * stores its order and calls showPayInfo, which picks the layout. A manned order paid with pay
 * type "LR" shows an online amount, a cash remainder and a service charge line. Every other case
 * shows a single total. The back arrow posts a close event and finishes the activity.
 */
package com.telrobex.person.user.modules.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.PayModel;
import com.telrobex.person.user.presenter.PayResultPresenter;
import com.telrobex.person.user.presenter.view.PayView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.SupportContacts;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class PayResultFragment extends BaseFragment<PayResultPresenter> implements PayView {

    @BindView(R.id.tv_lr_amount)
    TextView tvLrAmount;
    @BindView(R.id.tv_cash_amount)
    TextView tvCashAmount;
    @BindView(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R.id.ll_online_pay)
    LinearLayout llOnlinePay;
    @BindView(R.id.ll_cash_pay)
    LinearLayout llCashPay;
    @BindView(R.id.mtb_title_bar)
    MulaTitleBar mtbTitleBar;
    @BindView(R.id.tv_pay_success)
    TextView tvPaySuccess;

    private PayModel payModel;
    private MulaOrder mulaOrder;
    private CargoOrder cargoOrder;

    /**
     * The params object is stored as Serializable, and initView casts it back to PayModel, so
     * callers must pass a PayModel or the cast fails.
     */
    public static PayResultFragment newInstance(IFragmentParams payModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payModel", (Serializable) payModel.params);
        PayResultFragment fragment = new PayResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        //顶部标题栏处理
        payModel = (PayModel) getArguments().getSerializable("payModel");
        mtbTitleBar.setTitle(getString(R.string.tip_pay_result));
        mtbTitleBar.getTitleText().setTextColor(ContextCompat.getColor(mActivity, R.color.color_000000));
        // For any other order type nothing is fetched, so showPayInfo never runs and the layout
        // keeps its defaults.
        if("manned".equals(payModel.getOrderType())){
            mvpPresenter.getOrderById(payModel.getOrderId());
        }else if("cargo".equals(payModel.getOrderType())){
            mvpPresenter.getCargoOrderById(payModel.getOrderId());
        }
    }

    private void showPayInfo(){
        llOnlinePay.setVisibility(View.VISIBLE);
        // This branch reads only mulaOrder, which is set for manned orders. A cargo order never
        // reaches it, even with pay type "LR".
        if("LR".equals(payModel.getPayType()) && "manned".equals(payModel.getOrderType())){
            llCashPay.setVisibility(View.VISIBLE);
            tvPaySuccess.setText(mActivity.getString(R.string.tip_pay_success_low));
            // Appends the order's pay type string directly after the online amount.
            tvLrAmount.setText(mulaOrder.getOrderPrice().getUserPayAmountOnline()+mulaOrder.getPayType());
            tvCashAmount.setText("RM "+getCashPayAmount(mulaOrder.getOrderPrice().getLrProportion(),mulaOrder.getOrderPrice().getOfficeBackPrice()));
            tvServiceCharge.setText(String.format(getString(R.string.tip_lower_payment_price),SupportContacts.prefix+"%"));
        }else{
            llCashPay.setVisibility(View.GONE);
            tvPaySuccess.setText(mActivity.getString(R.string.tip_pay_success));
            tvServiceCharge.setVisibility(View.GONE);
            // If the order type is neither value, no amount text is set; the online block is still
            // shown.
            if("manned".equals(payModel.getOrderType())) {
                tvLrAmount.setText(mulaOrder.getOrderPrice().getOfficeBackPrice() + "RM");
            }else if ("cargo".equals(payModel.getOrderType())){
                tvLrAmount.setText(cargoOrder.getAcAllPrice()+"RM");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_result;
    }

    @Override
    protected void initEvent() {
        mtbTitleBar.getBackImage().setOnClickListener(view -> {
            // Posts the event before finishing, so subscribers elsewhere can also close their
            // screens.
            EventBus.getDefault().post(new EventBusMsg(EventType.CLOSE_MAP_JUMP_HOME));
            mActivity.finish();
        });
    }

    /**
     * 低比例支付乘客应付的现金
     */
    private String getCashPayAmount(String  lrProportion,String countPrice){
        // The cash part is the total minus the "LR" part. With lrProportion "0.3", countPrice
        // "100" and crossing price "20", the "LR" part is 0.3*(100-20)=24, so the cash part is
        // 100-24=76. The "LR" part goes through formatDecimal before it is subtracted, and any
        // non-numeric string throws NumberFormatException.
        String cashPayAmount = String.valueOf(Float.parseFloat(countPrice)-Float.parseFloat(getLrPayAmount(lrProportion,countPrice)));
        return AppUtil.formatDecimal(cashPayAmount);
    }

    /**
     * 低比例支付乘客应付金额
     */
    private String getLrPayAmount(String  lrProportion,String countPrice){
        // The crossing price is taken off the total before the proportion is applied, so the
        // proportion never applies to it.
        String lrPayAmount = String.valueOf(Float.parseFloat(lrProportion)*(Float.parseFloat(countPrice)-
                Float.parseFloat(mulaOrder.getOrderPrice().getCrossingPrice())));
        return AppUtil.formatDecimal(lrPayAmount);
    }

    @Override
    public PayResultPresenter createPresenter() {
        return new PayResultPresenter(this);
    }

    @Override
    public void showPayResult(MulaOrder mulaOrder) {
        this.mulaOrder = mulaOrder;
        showPayInfo();
    }

    @Override
    public void showPayResult(CargoOrder cargoOrder) {
        this.cargoOrder = cargoOrder;
        showPayInfo();
    }
}
