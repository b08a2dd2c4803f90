/*
 * Shows the user's wallet totals and links to related screens. initData asks RechargePresenter for
 * the wallet info, and the presenter reports back through the WalletView callback
 * getWalletInfoResult, which fills the balance, available and frozen amount views. The title bar's
 * right text opens a common web page for the CommonProblem request type. The two bound click
 * targets open the balance detail list or the order list through FragmentJumper.
 */
package com.telrobex.person.user.modules.comm.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.entity.WalletInfo;
import com.telrobex.person.user.modules.car.order.MyOrderMainFragment;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.presenter.RechargePresenter;
import com.telrobex.person.user.presenter.view.WalletView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

public class RechargeFragment extends BaseFragment<RechargePresenter> implements WalletView {

  @BindView(R.id.titleBar) MulaTitleBar titleBar;
  @BindView(R.id.tvBalance) TextView tvBalance;
  @BindView(R.id.tvAvailableAmount) TextView tvAvailableAmount;
  @BindView(R.id.tvFreezeAmount) TextView tvFreezeAmount;

  public static RechargeFragment newInstance() {
    return new RechargeFragment();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_car_recharge;
  }

  /**
   * Each amount is written only when present, so a null value leaves that view's earlier text
   * unchanged; the available and frozen amounts go through the R.string.unit format string, while
   * the total balance is shown as its plain toString.
   */
  @Override public void getWalletInfoResult(WalletInfo info) {
    if(info.getTotalBalance() != null){
      tvBalance.setText(info.getTotalBalance().toString());
    }

    if(info.getModianMy() != null){
      tvAvailableAmount
          .setText(String.format(getString(R.string.unit), info.getModianMy().toString()));
    }

    if(info.getOccupy() != null){
      tvFreezeAmount
          .setText(String.format(getString(R.string.unit), info.getOccupy().toString()));
    }

  }

  @Override protected void initData() {
    mvpPresenter.getWalletInfo(mActivity);
  }

  @Override protected void initView() {
    titleBar.setTitleText(getString(R.string.my_wallet));
    titleBar.setRightText(getString(R.string.common_issue)).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FragmentJumper
            .jump(mActivity, CommonWebFragment.class, new IFragmentParams<>(new RequestParam(RequestType.CommonProblem)));
      }
    });
  }

  @Override public RechargePresenter createPresenter() {
    return new RechargePresenter(this);
  }

  @OnClick({ R.id.tvRestDetail, R.id.tvRefreshOrder }) public void onClick(View view) {
    // Returns early on a click that FastClickUtil reports as too soon after the previous one, so a
    // double tap does not open the same screen twice.
    if(FastClickUtil.isFastClick())
      return;

    switch (view.getId()) {
      case R.id.tvRestDetail:
        FragmentJumper.jump(mActivity, WalletRestDetailFragment.class, null);
        break;
      case R.id.tvRefreshOrder://订单
        FragmentJumper.jump(mActivity, MyOrderMainFragment.class, new IFragmentParams<Integer>(1));
        break;
      default:
        break;
    }
  }
}
