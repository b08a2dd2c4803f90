/*
 * Shows the user's cargo orders one page at a time, lets them pick orders, and sends the picked
 * order ids with an email address so receipts can be issued. Pull-to-refresh and load-more ask
 * TruckReceiptPresenter for a page, and the presenter answers through getOrderListSuccess,
 * getOrderListCompleted and takeReceiptsSuccess. Selection lives in the adapter, while this class
 * keeps the matching count and money total in progressNums and allMoney. Every change to the
 * selection has to end in dataChanged, which redraws the list and labels and keeps the select-all
 * checkbox in step with the adapter's selected ids.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CargoOrderAdapter;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.modules.parcel.CargoHomeActivity;
import com.telrobex.person.user.presenter.TruckReceiptPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TruckReceiptFragment extends BaseFragment<TruckReceiptPresenter> implements TruckReceiptPresenter.TruckReceiptView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.titlebar)
    MulaTitleBar titleBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_progress_num)
    TextView tvProgressNum;
    @BindView(R.id.tv_select_money)
    TextView tvSelectMoney;
    @BindView(R.id.ll_empty)
    View llEmpty;

    /**
     * Page currently being requested; refresh resets it to 1, and load-more sets it from
     * mLastPage.
     */
    private int mPage = 1;
    /**
     * Page of the latest request that succeeded.
     */
    private int mLastPage = 1;
    private CargoOrderAdapter adapter;
    /**
     * Number of selected orders shown in tvProgressNum; submitting is refused while it is 0.
     */
    public int progressNums;
    /**
     * Sum of the selected orders' pay prices, shown with an "RM" prefix here and in the confirm
     * dialog.
     */
    public double allMoney;
    /**
     * Kept as a field so doTakeReceipt can read the email typed into the dialog after the user
     * confirms.
     */
    private MessageDialog dialog;

    public static TruckReceiptFragment newInstance() {
        TruckReceiptFragment fragment = new TruckReceiptFragment();
        return fragment;
    }

    @Override
    public TruckReceiptPresenter createPresenter() {
        return new TruckReceiptPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_truck_receipt;
    }

    @Override
    protected void initView() {
        titleBar.setTitleText(getString(R.string.order_transportation_proof));
        adapter = new CargoOrderAdapter(this, true);
        listview.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        // Starts a refresh, which requests page 1 through the onRefresh listener.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                mvpPresenter.getOrderList(mPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Building on mLastPage rather than mPage means a failed request, which never
                // updates mLastPage, is asked for again: if page 2 fails, mLastPage stays 1 and
                // the next load-more asks for 2 again.
                mPage = mLastPage + 1;
                mvpPresenter.getOrderList(mPage);
            }
        });
        cbAll.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.ll_home, R.id.ll_select_all, R.id.tv_submit})
    public void onClick(View v) {
        if (v.getId() == R.id.ll_home) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            startActivity(new Intent(mActivity, CargoHomeActivity.class));
        } else if (v.getId() == R.id.ll_select_all) {
            // Toggling the checkbox fires onCheckedChanged, which selects every loaded order or
            // clears them all.
            cbAll.setChecked(!cbAll.isChecked());
        } else if (v.getId() == R.id.tv_submit) {
            // The dialog opens only when at least one order is selected.
            if (progressNums != 0) {
                showMessageDialog();
            } else {
                ToastUtil.show(getString(R.string.please_progress_shipmentorder));
            }

        }
    }

    private void showMessageDialog() {

        dialog = new MessageDialog(mActivity);
        // Prefills the dialog with the user's stored email, or an empty field when none is set.
        dialog.setEmail(isEmailBinding());
        dialog.setMoney("RM" + AppUtil.formatMoney(allMoney));
        dialog.setOnResultListener(isSure -> {
            if (isSure) {
                doTakeReceipt();
            }
        });
        dialog.show();
    }

    private String isEmailBinding() {
        if (UserSession.getUser().getEmail() != null) {
            return UserSession.getUser().getEmail();
        } else {
            return "";
        }
    }

    /**
     * Checks the dialog's email in order (not empty, valid address, no illegal characters) and
     * shows a toast at the first failure; only when all three pass are the selected ids sent.
     */
    private void doTakeReceipt() {
        if (!dialog.getEmail().equals("")) {
            if (AppUtil.isEmail(dialog.getEmail())) {
                if (TextUtil.containsIllegalChars(dialog.getEmail())) {
                    ToastUtil.show(getString(R.string.email_used));
                } else {
                    // Copies the adapter's selected id list into the array form that takeReceipts
                    // takes.
                    int size = adapter.getSelectedIds().size();
                    String[] ids = new String[size];
                    for (int i = 0; i < size; i++) {
                        ids[i] = adapter.getSelectedIds().get(i);
                    }
                    mvpPresenter.takeReceipts(dialog.getEmail(), ids, mActivity);
                }
            } else {
                ToastUtil.show(getString(R.string.please_input_correct_email));
            }
        } else {
            ToastUtil.show(getString(R.string.input_your_email_account));
        }

    }

    @Override
    public void getOrderListSuccess(List<CargoOrder> list) {
        // Only a successful response moves mLastPage, which is what lets load-more retry a failed
        // page.
        mLastPage = mPage;
        // Page 1 means a refresh, so old orders, selection, count and total are dropped before the
        // new rows are added.
        if (mPage == 1) {
            adapter.getOrders().clear();
            adapter.clearSelected();
            progressNums = 0;
            allMoney = 0;
            dataChanged();
            cbAll.setChecked(false);
        }
        // Worked out before appending: if select-all covered everything loaded so far, the new
        // page is selected too. For example, 10 orders all selected plus 10 more loaded gives 20
        // selected, with the total counted again from scratch.
        boolean allSelected = cbAll.isChecked() && adapter.getSelectedIds().size() == adapter.getOrders().size();
        adapter.getOrders().addAll(list);
        adapter.notifyDataSetChanged();
        if (allSelected) {
            onCheckedChanged(cbAll, true);
        }
        // A page of fewer than 10 orders ends paging; for example, 7 rows turns load-more off.
        refreshLayout.setNoMoreData(list.size() >= 10 ? false : true);
    }

    @Override
    public void takeReceiptsSuccess() {
        ToastUtil.show(getString(R.string.submit_resuccess));
        // Closes the host activity once the receipts were accepted.
        mActivity.finish();
    }


    @Override
    public void getOrderListCompleted() {
        refreshLayout.closeHeaderOrFooter();
        // The empty view is attached once, after the first request finishes, so the list shows it
        // only from then on.
        if (listview.getEmptyView() == null) {
            listview.setEmptyView(llEmpty);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //全选
            adapter.clearSelected();
            // Reset before summing so that repeated calls, such as after load-more, do not count
            // an order twice.
            allMoney = 0;
            for (int i = 0; i < adapter.getOrders().size(); i++) {
                adapter.addSelected(adapter.getOrders().get(i).getId());
                allMoney = allMoney + Double.valueOf(adapter.getOrders().get(i).getPayPrice());

            }
            progressNums = adapter.getOrders().size();
        } else {
            adapter.clearSelected();
            progressNums = 0;
            allMoney = 0;
        }
        dataChanged();
    }

    /**
     * After redrawing, the checkbox is set unchecked when nothing is selected and checked when
     * every loaded order is selected; a partial selection leaves it as it is. Picking the last
     * unselected order by hand therefore checks the box and runs the select-all branch.
     */
    public void dataChanged() {
        adapter.notifyDataSetChanged();
        tvProgressNum.setText(String.valueOf(progressNums));
        tvSelectMoney.setText("RM" + AppUtil.formatMoney(allMoney));
        if (adapter.getSelectedIds().size() == 0) {
            cbAll.setChecked(false);
        } else if (adapter.getSelectedIds().size() == adapter.getOrders().size()) {
            cbAll.setChecked(true);
        }
    }

}
