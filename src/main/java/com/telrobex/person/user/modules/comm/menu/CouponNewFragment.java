/*
 * Lists the user's coupons, lets the user search for one by code, and returns a chosen coupon to
 * the calling activity. The CouponCondition from the arguments drives the screen: its remove flag
 * shows a remove row, and its order type hides the code search when it equals TYPE_ALL. That order
 * type is also copied onto each coupon opened in CouponDetailFragment. Lists come back through
 * findCouponByUserIdResult and findCouponByCodeResult, each replacing the adapter's items, and
 * completeRequest ends the refresh. A coupon chosen in the detail screen returns through
 * onActivityResult and is passed on unchanged before this activity finishes.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CouponAdapter;
import com.telrobex.person.user.entity.CouponCondition;
import com.telrobex.person.user.entity.CouponNewBean;
import com.telrobex.person.user.presenter.CouponNewPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.text.SimpleTextWatcher;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class CouponNewFragment extends BaseFragment<CouponNewPresenter>
    implements CouponNewPresenter.CouponNewView {

  @BindView(R.id.title_bar)
  MulaTitleBar titleBar;

  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;

  @BindView(R.id.lv_coupon)
  ListView mListView;

  @BindView(R.id.tv_no_coupon)
  TextView tvNoCoupon;

  @BindView(R.id.et_code)
  EditText etCode;

  @BindView(R.id.ll_search)
  LinearLayout llSearch;

  @BindView(R.id.v_remove)
  View vRemove;

  @BindView(R.id.ll_remove)
  LinearLayout llRemove;

  /**
   * Extra keys and request code shared with CouponDetailFragment, which writes COUPON and MONEY
   * into its result.
   */
  public static final String COUPON = "coupon";
  public static final int REQUEST_COUPON = 1004;
  public static final String MONEY = "money";
  public static final int TYPE_ALL = 0;

  private CouponAdapter mAdapter;

  private CouponCondition mCondition;

  public static CouponNewFragment newInstance() {
    return new CouponNewFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_coupon_new;
  }

  @Override
  public CouponNewPresenter createPresenter() {
    return new CouponNewPresenter(this);
  }

  @Override
  protected void initView() {
    titleBar.setTitleText(getResources().getString(R.string.title_coupon));
    titleBar.setFocusable(true);
    titleBar.setFocusableInTouchMode(true);
    titleBar.requestFocus();
    // Focus goes to the title bar and the soft keyboard starts hidden, so the code box does not
    // open the keyboard when the screen appears.
    mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    mvpPresenter.setCouponRead();
  }

  @Override
  protected void initEvent() {
    refreshLayout.setOnRefreshListener(
        refreshLayout -> mvpPresenter.searchCoupon(null,etCode.getText().toString().trim(), mCondition));
    mListView.setOnItemClickListener((adapterView, view, i, l) -> {
      // The coupon gets this screen's order type so the detail screen can decide whether to show
      // its use button.
      CouponNewBean.TmsNewUserCoupon couponBean = mAdapter.items.get(i);
      couponBean.setOrderType(mCondition.getOrderType());
      FragmentJumper.startForResult(mActivity, CouponDetailFragment.class,
              new IFragmentParams<>(couponBean), REQUEST_COUPON);

    });
    etCode.addTextChangedListener(new SimpleTextWatcher() {
      // s.replace fires afterTextChanged again; the flag makes that nested call skip the
      // upper-casing, so typing "ab1" becomes "AB1" without endless recursion.
      boolean enabled = true;
      @Override
      public void afterTextChanged(Editable s) {
        if(enabled) {
          enabled = false;
          String upperCaseStr = s.toString().toUpperCase();
          s.replace(0, s.length(), upperCaseStr);
          enabled = true;
        }
        // Clearing the box reloads the user's full coupon list, undoing a code search.
        if (TextUtils.isEmpty(s.toString())) {
          mvpPresenter.findCouponByUserId(null,mCondition);
        }
      }
    });
  }

  @Override
  protected void initData() {
    Bundle bundle = getArguments();
    if (null != bundle) {
      this.mCondition = (CouponCondition) bundle.getSerializable("CouponCondition");
    }
    if (this.mCondition == null) {
      // Without arguments a default condition is used, so later reads of mCondition never see
      // null.
      this.mCondition = new CouponCondition();
    }
    if (mCondition.isRemove()) {
      llRemove.setVisibility(View.VISIBLE);
      vRemove.setVisibility(View.VISIBLE);
    }
    if (mCondition.getOrderType() == TYPE_ALL) {
      llSearch.setVisibility(View.GONE);
    }
    mAdapter = new CouponAdapter(mActivity,mCondition.getOrderType());
    mListView.setAdapter(mAdapter);
    // Starts the refresh shown by the header; the refresh listener set in initEvent sends the
    // searchCoupon request.
    refreshLayout.autoRefresh();
  }

  /**
   * 优惠券搜索结果
   */
  @Override
  public void findCouponByCodeResult(CouponNewBean.TmsNewUserCoupon bean) {
    // A code search yields one coupon; it is flagged as a search result and takes its code from
    // the nested coupon before it replaces the whole list.
    bean.setSearch(true);
    bean.setCode(bean.getTmsNewCoupon().getCode());
    mAdapter.items.clear();
    mAdapter.items.add(bean);
    mAdapter.notifyDataSetChanged();
  }

  /**
   * 優惠券列表
   */
  @Override
  public void findCouponByUserIdResult(List<CouponNewBean.TmsNewUserCoupon> couponBeans) {
    mAdapter.items.clear();
    mAdapter.items.addAll(couponBeans);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void completeRequest() {
    refreshLayout.closeHeaderOrFooter();
    // The empty view is set only after the first request completes, so the no-coupon text does not
    // show while the first load runs.
    if (mListView.getEmptyView() == null) {
      mListView.setEmptyView(tvNoCoupon);
    }
  }


  @OnClick({R.id.ll_remove, R.id.bt_search})
  public void onClick(View view) {
    if (view.getId() == R.id.ll_remove) {
      Intent intent = new Intent();
      // Remove returns an empty coupon code with RESULT_OK.
      intent.putExtra(COUPON, "");
      mActivity.setResult(Activity.RESULT_OK, intent);
      mActivity.finish();
    } else if (view.getId() == R.id.bt_search) {
      String codeStr = etCode.getText().toString().trim();
      if (TextUtils.isEmpty(codeStr)) {
        ToastUtil.show(getString(R.string.coupon_code_empty));
      } else {
        // The list is cleared before the lookup so old rows do not stay on screen during a code
        // search.
        mAdapter.items.clear();
        mAdapter.notifyDataSetChanged();
        mvpPresenter.findCouponByCode(mActivity,codeStr, mCondition);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == REQUEST_COUPON) {
      // The detail screen's result intent, with its COUPON and possibly MONEY extras, is handed on
      // unchanged to this activity's caller.
      mActivity.setResult(Activity.RESULT_OK, data);
      mActivity.finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  public static CouponNewFragment newInstance(IFragmentParams<CouponCondition> params) {
    Bundle args = new Bundle();
    args.putSerializable("CouponCondition", params.params);
    CouponNewFragment fragment = new CouponNewFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
