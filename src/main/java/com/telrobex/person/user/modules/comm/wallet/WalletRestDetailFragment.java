/*
 * Lists the user's bill entries with pull-to-refresh and paged loading. initView installs the
 * adapter and triggers autoRefresh, and the resulting onRefresh asks WalletRestDetailPresenter for
 * page 1. The presenter answers through getBillListSuccess, which replaces or appends items, and
 * getBillListCompleted, which ends the refresh or load-more animation. Tapping a row opens
 * BillingRecordFragment with that row's BillInfo.
 */
package com.telrobex.person.user.modules.comm.wallet;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.BillListAdapter;
import com.telrobex.person.user.entity.BillInfo;
import com.telrobex.person.user.presenter.WalletRestDetailPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class WalletRestDetailFragment extends BaseFragment<WalletRestDetailPresenter>
    implements WalletRestDetailPresenter.WalletRestDetailView {

  @BindView(R.id.titleBar) MulaTitleBar titleBar;
  @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
  @BindView(R.id.listView) ListView listView;
  @BindView(R.id.tvEmpty) View tvEmpty;

  private BillListAdapter adapter;
  /**
   * Page of the request in flight; refresh resets it to 1, and load more sets it from mLastPage.
   */
  private int mPage = 1;
  /**
   * Page of the latest request that succeeded.
   */
  private int mLastPage = 1;

  public static WalletRestDetailFragment newInstance() {
    return new WalletRestDetailFragment();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_car_rest_detail;
  }

  @Override public WalletRestDetailPresenter createPresenter() {
    return new WalletRestDetailPresenter(this);
  }

  @Override
  public void getBillListCompleted() {
    refreshLayout.closeHeaderOrFooter();
    // The empty view is attached only after the first request completes, so the empty hint does
    // not appear while the initial load is still running.
    if (listView.getEmptyView() == null) {
      listView.setEmptyView(tvEmpty);
    }
  }

  @Override
  public void getBillListSuccess(List<BillInfo> list) {
    // Page 1 means a refresh, so old rows are dropped before the new ones are added; any other
    // page is appended.
    if (mPage == 1) {
      adapter.items.clear();
    }
    adapter.items.addAll(list);
    adapter.notifyDataSetChanged();
    mLastPage = mPage;

    // a page shorter than 20 items means there is nothing more to load
    refreshLayout.setNoMoreData(list.size() < 20);
  }

  @Override protected void initEvent() {
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

      @Override public void onRefresh(RefreshLayout layout) {
        mPage = 1;
        mvpPresenter.getBillList(mPage);
      }

      @Override public void onLoadMore(RefreshLayout layout) {
        // Advances from the last loaded page before the request so the next page is fetched and appended.
        mPage = mLastPage + 1;
        // For example, with pages 1 and 2 loaded mLastPage is 2 and page 3 is requested; if that
        // request fails, mLastPage stays 2, so the next load more asks for page 3 again.
        mvpPresenter.getBillList(mPage);
      }
    });

    listView.setOnItemClickListener((parent, view, position, id) -> {
      BillInfo info = adapter.items.get(position);
      FragmentJumper.jump(mActivity, BillingRecordFragment.class, new IFragmentParams(info));
    });
  }

  @Override protected void initView() {
    titleBar.setTitleText(getString(R.string.billing_record));
    adapter = new BillListAdapter(mActivity);
    listView.setAdapter(adapter);

    refreshLayout.setEnableLoadMore(true);
    refreshLayout.autoRefresh();
  }
}
