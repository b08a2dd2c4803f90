/*
 * Lists the user's truck orders page by page in a pull-to-refresh list. mPage is the page being
 * requested and mLastPage is the last page that loaded, so a failed load-more rolls mPage back.
 * The first resume starts the refresh animation and later resumes reload page 1 directly, while
 * the presenter's success, failure and completion callbacks update the list, the empty and
 * no-network views, and the refresh header and footer. The screen also opens order history,
 * booking and the order map.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CargoOrderAdapter;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.modules.parcel.CargoHomeActivity;
import com.telrobex.person.user.presenter.TruckOrderPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class TruckOrderFragment extends BaseFragment<TruckOrderPresenter> implements TruckOrderPresenter.TruckOrderView {

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_empty)
    View llEmpty;
    @BindView(R.id.ll_no_net)
    View llNoNet;
    private CargoOrderAdapter adapter;
    /**
     * Page being requested. Refresh and resume reset it to 1, load-more increments it, and a
     * failure restores mLastPage.
     */
    private int mPage = 1;
    private int mLastPage = 1;
    private boolean isFirstResume = true;

    public static TruckOrderFragment newInstance() {
        return new TruckOrderFragment();
    }

    @Override
    public TruckOrderPresenter createPresenter() {
        return new TruckOrderPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_truck_order;
    }

    @Override
    protected void initEvent() {
        // The right-hand title text opens TruckReceiptFragment with no parameters.
        titleBar.getRightText().setOnClickListener(view -> FragmentJumper.jump(mActivity, TruckReceiptFragment.class, null));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                mvpPresenter.getOrderList(mPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                mvpPresenter.getOrderList(mPage);
            }
        });
    }

    @Override
    protected void initView() {
        titleBar.setTitleText(getString(R.string.parcel_text_truck));
        titleBar.setRightText(getString(R.string.text_history));
        adapter = new CargoOrderAdapter(this);
        listview.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        // FastClickUtil drops rapid repeat taps, so booking opens only once per quick burst.
        llEmpty.findViewById(R.id.tv_to_book).setOnClickListener(view -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            startActivity(new Intent(mActivity, CargoHomeActivity.class));
        });
    }

    public void getOrderById(Activity activity, String orderId) {
        mvpPresenter.getOrderById(activity, orderId);
    }

    public void getTaskById(Activity activity, String taskId) {
        mvpPresenter.getTaskById(activity, taskId);
    }

    @Override
    public void loadTaskInfoResult(CargoOrder order) {
        // The order is wrapped in IFragmentParams, the type that CargoOrderMapFragment.newInstance
        // reads its order from.
        FragmentJumper.jump(mActivity, CargoOrderMapFragment.class, new IFragmentParams(order));
    }


    @Override
    public void getOrderListSuccess(List<CargoOrder> data) {
        // Page 1 replaces the list and later pages append to it. Fewer than 10 rows marks the end,
        // so 7 rows stops load-more while exactly 10 leaves it on. The empty view shows only when
        // the whole list is empty.
        mLastPage = mPage;
        if (mPage == 1) {
            adapter.getOrders().clear();
        }
        adapter.getOrders().addAll(data);
        adapter.notifyDataSetChanged();
        refreshLayout.setNoMoreData(data.size() >= 10 ? false : true);
        llEmpty.setVisibility(adapter.getOrders().size() == 0 ? View.VISIBLE : View.GONE);
        llNoNet.setVisibility(View.GONE);
    }

    @Override
    public void getOrderListFailure() {
        // The page number rolls back so the next load-more retries the same page. The no-network
        // view appears only when no rows are shown, so a failed load-more keeps the existing rows.
        mPage = mLastPage;
        if (adapter.getOrders().size() == 0) {
            llEmpty.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getOrderListCompleted() {
        // Runs after both success and failure, and closes whichever of the header or footer is
        // active.
        refreshLayout.closeHeaderOrFooter();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleEventBusCmd(EventBusMsg cmdMsg) {
        EventType eventType = cmdMsg.getCommand();
        // Only RE_ORDER is handled, by finishing the host activity. Other commands are ignored.
        switch (eventType) {
            case RE_ORDER:
                mActivity.finish();
                break;
        }
    }

    @OnClick({R.id.net_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_tv:
                // Retry hides both status views and then refreshes through the refresh layout.
                llEmpty.setVisibility(View.GONE);
                llNoNet.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume shows the refresh animation. Later resumes reload page 1 without it, so
        // returning to the screen refreshes the list.
        if (isFirstResume) {
            isFirstResume = false;
            refreshLayout.autoRefresh();
        } else {
            mPage = 1;
            mvpPresenter.getOrderList(mPage);
        }
    }
}
