/*
 * Shows one tab's orders, filtered by the OrderStatus code from its "status" argument, with
 * pull-to-refresh and paging through MyOrderPresenter. Refresh and load-more set mPage and request
 * that page. The presenter answers through getListSuccess or getListFailure, then
 * getListCompleted. mLastPage remembers the last page that succeeded, so a failure can roll mPage
 * back. The empty and no-network panels are switched by the results and by the retry button.
 */
package com.telrobex.person.user.modules.car.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.OrderAdapter;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.presenter.MyOrderPresenter;
import com.telrobex.person.user.presenter.view.OrderListView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.OrderStatus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 我的订单子Fragment
 * <p>
 * 一共有5种分页：全部，进行中，待评价，已完成，已取消
 */

public class MyOrderSubFragment extends BaseFragment<MyOrderPresenter> implements OrderListView {

    private OrderStatus mStatus = OrderStatus.All;  // 默认为全部

    private OrderAdapter mAdapter;

    private int mPage = 1;  // 起始页

    /**
     * Page of the latest successful response, not the page before mPage.
     */
    private int mLastPage = 1;  // 上一页

    /**
     * Lets onResume tell the first showing, which animates a refresh, apart from later returns.
     */
    private boolean isFirstResume = true;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.ll_empty)
    View llEmpty;

    @BindView(R.id.ll_no_net)
    View llNoNet;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order_sub;
    }

    /**
     * 获取订单列表完成
     */
    @Override
    public void getListCompleted() {
        // Ends whichever header or footer animation is running.
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 获取订单列表错误
     */
    @Override
    public void getListFailure() {
        // Undoes the load-more increment so the next load-more asks for the same page again: with
        // page 2 loaded, a failed page 3 sets mPage back to 2, and the next attempt requests 3
        // again.
        mPage = mLastPage;
        // The no-network panel replaces only an empty list; orders already shown stay visible.
        if (mAdapter.getOrders().size() == 0) {
            llEmpty.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取订单列表成功
     *
     * @param list 订单列表
     */
    @Override
    public void getListSuccess(List<MulaOrder> list) {
        mLastPage = mPage;

        // Page 1 replaces the list; later pages append to it.
        if (mPage == 1) {
            mAdapter.getOrders().clear();
        }

        mAdapter.getOrders().addAll(list);
        mAdapter.notifyDataSetChanged();

        // Pages are taken to hold 10 orders; a shorter page, such as 7 orders, turns off further
        // load-more.
        refreshLayout.setNoMoreData(list.size() < 10);

        // 空页面显示
        llEmpty.setVisibility(mAdapter.getOrders().size() == 0 ? View.VISIBLE : View.GONE);
        llNoNet.setVisibility(View.GONE);
    }


    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Falls back to All's code when the argument lacks the key.
            int status = getArguments().getInt("status", OrderStatus.All.getType());
            mStatus = OrderStatus.getOrderStatus(status);
        }
        mAdapter = new OrderAdapter(this);
        listView.setAdapter(mAdapter);

        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                mPage = 1;
                mvpPresenter.getOrderList(mStatus, mPage);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                mPage++;
                mvpPresenter.getOrderList(mStatus, mPage);
            }
        });

        // The empty panel's button opens HomeActivity.
        llEmpty.findViewById(R.id.ll_button).setOnClickListener(v -> startActivity(new Intent(mActivity, HomeActivity.class)));
    }

    @Override
    public MyOrderPresenter createPresenter() {
        return new MyOrderPresenter(this);
    }


    @OnClick({R.id.ll_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_retry:
                llEmpty.setVisibility(View.GONE);
                llNoNet.setVisibility(View.GONE);
                // autoRefresh runs the onRefresh handler above, which reloads page 1.
                refreshLayout.autoRefresh();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            // The delayed auto refresh shows the header animation and goes through onRefresh;
            // later resumes reload page 1 quietly, without the header.
            refreshLayout.autoRefresh(200);
        } else {
            mPage = 1;
            mvpPresenter.getOrderList(mStatus, mPage);
        }
    }
}
