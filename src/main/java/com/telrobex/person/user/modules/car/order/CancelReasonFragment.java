/*
 * Lets the user pick why an order is being cancelled and sends that reason. initData reads the
 * order id from the arguments, installs a ReasonAdapter and asks the presenter for the reasons.
 * The presenter answers through getCancelReason, which fills the list, and through cancelSuccess,
 * which closes the host activity with RESULT_OK. The adapter's selection callback marks tvOk as
 * enabled or disabled, and tapping tvOk submits only when a reason is selected.
 */
package com.telrobex.person.user.modules.car.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.ReasonAdapter;
import com.telrobex.person.user.presenter.CancelReasonPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.List;

public class CancelReasonFragment extends BaseFragment<CancelReasonPresenter>
    implements CancelReasonPresenter.CancelReasonView {

  @BindView(R.id.titleBar) MulaTitleBar titleBar;
  @BindView(R.id.listView) ListView listView;
  @BindView(R.id.tvOk) TextView tvOk;
  private ReasonAdapter mAdapter;
  private String mOrderId;

  public static CancelReasonFragment newInstance() {
    return new CancelReasonFragment();
  }

  /**
   * The order id is stored under "orderId", the key initData reads back.
   */
  public static CancelReasonFragment newInstance(IFragmentParams<String> params){
    Bundle args = new Bundle();
    String orderId = params.params;
    args.putString("orderId",orderId);
    CancelReasonFragment fragment =  new CancelReasonFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick({R.id.tvOk}) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvOk:
        String selectedItem = mAdapter.getSelectedItem();
        // With no reason selected (null or empty), the tap sends nothing.
        if (!TextUtils.isEmpty(selectedItem)) {
          mvpPresenter.cancelOrder(mActivity, mOrderId, selectedItem);
        }
        break;
    }
  }

  @Override protected void initData() {
    Bundle arguments = getArguments();
    mOrderId = arguments.getString("orderId");
    mAdapter = new ReasonAdapter(mActivity, new View.OnClickListener() {
      @Override public void onClick(View v) {
        String selectedItem = mAdapter.getSelectedItem();
        // The confirm background shows that a reason is chosen; the disconfirm background shows
        // that none is.
        if (!TextUtils.isEmpty(selectedItem)) {
          tvOk.setBackgroundResource(R.drawable.bg_dialog_confirm);
        } else {
          tvOk.setBackgroundResource(R.drawable.bg_dialog_disconfirm);
        }

        if (mAdapter.isCustomSelected()) {
          listView.setSelection(listView.getBottom());
        } else {
          // Picking a listed reason hides the keyboard.
          AppUtil.hideKeyboard(mActivity);
        }
      }
    });
    listView.setAdapter(mAdapter);
    // The request is made after the adapter is attached, so the getCancelReason callback has a
    // list to fill.
    mvpPresenter.getCancelReason(mActivity);
  }

  @Override protected void initView() {
    titleBar.setTitle(getString(R.string.innersite_cancel_order));
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_cancel_reason;
  }

  @Override public CancelReasonPresenter createPresenter() {
    return new CancelReasonPresenter(this);
  }

  @Override public void getCancelReason(List<String> list) {
    // The items are replaced, not appended, and the other-reason entry always goes last; for
    // example, three reasons from the presenter give four rows.
    mAdapter.items.clear();
    mAdapter.items.addAll(list);
    mAdapter.items.add(getString(R.string.other_reason));
    mAdapter.notifyDataSetChanged();
  }

  @Override public void cancelSuccess() {
    // RESULT_OK tells the activity that started this screen that the cancellation succeeded.
    mActivity.setResult(Activity.RESULT_OK);
    mActivity.finish();
  }
}
