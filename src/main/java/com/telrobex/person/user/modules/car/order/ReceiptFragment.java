/*
 * Lets the user pick orders and have receipts for them sent to an email address. initView creates
 * the list adapter and starts a refresh. Pages arrive through getOrderListSuccess, where page 1
 * also resets the selection. The select-all checkbox and the adapter's selection both update
 * progressNums and allMoney, which dataChanged shows as a count and an "RM" amount and uses to
 * sync the checkbox. The take-receipt button opens a MessageDialog prefilled with the user's
 * email; confirming validates the address, sends the selected ids through ReceiptPresenter, and
 * success closes the activity.
 */
package com.telrobex.person.user.modules.car.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.OrderAdapter;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.presenter.ReceiptPresenter;
import com.telrobex.person.user.data.UserSession;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ReceiptFragment extends BaseFragment<ReceiptPresenter> implements ReceiptPresenter.ReceiptView, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.title_bar)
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


    private OrderAdapter adapter;
    private int mPage = 1;  // 起始页
    /**
     * Page of the latest request that succeeded.
     */
    private int mLastPage = 1;
    /**
     * Number of selected orders; the take-receipt button needs it to be non-zero.
     */
    public int progressNums;
    /**
     * Sum of the selected orders' actual total prices.
     */
    public double allMoney;
    /**
     * Recreated by each showMessageDialog call and read by doTakeReceipt when the user confirms.
     */
    private MessageDialog dialog;


    public static ReceiptFragment newInstance() {
        ReceiptFragment fragment = new ReceiptFragment();
        return fragment;
    }

    @Override
    public void getOrderListCompleted() {
        refreshLayout.closeHeaderOrFooter();
        // From the first response on, the list controls llEmpty's visibility; the null check stops
        // it from being set again.
        if (listview.getEmptyView() == null) {
            listview.setEmptyView(llEmpty);
        }
    }

    @Override
    public void getOrderListSuccess(List<MulaOrder> list) {
        mLastPage = mPage;
        // Page 1 drops old orders and the selection and zeroes the totals before the new orders
        // are added.
        if (mPage == 1) {
            adapter.getOrders().clear();
            adapter.clearSelected();
            progressNums = 0;
            allMoney = 0;
            dataChanged();
            // Turning the box off can fire onCheckedChanged(false), which only clears the already
            // cleared selection.
            cbAll.setChecked(false);
        }

        adapter.getOrders().addAll(list);
        adapter.notifyDataSetChanged();

        // A page with fewer than 10 orders ends load-more.
        refreshLayout.setNoMoreData(list.size() < 10);
    }

    @Override
    public void takeReceiptsSuccess() {
        ToastUtil.show(getString(R.string.already_send_to_your_email));
        mActivity.finish();
    }

    public void dataChanged() {
        adapter.notifyDataSetChanged();
        tvProgressNum.setText(String.valueOf(progressNums));
        tvSelectMoney.setText("RM" + AppUtil.formatMoney(allMoney));
        // The box is forced off when nothing is selected and on when every loaded order is
        // selected; in between it is left as it is. This fragment is the box's listener, so a
        // change here re-enters onCheckedChanged.
        if (adapter.getSelectedIds().size() == 0) {
            cbAll.setChecked(false);
        } else if (adapter.getSelectedIds().size() == adapter.getOrders().size()) {
            cbAll.setChecked(true);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.clearSelected();
            allMoney = 0f;
            // Selects every loaded order and adds up its actual total; each price must be accepted
            // by Double.valueOf. Two orders priced 12.50 and 7.50 give allMoney 20.0 and
            // progressNums 2.
            for (int i = 0; i < adapter.getOrders().size(); i++) {
                adapter.addSelected(((MulaOrder) adapter.getOrders().get(i)).getId());
                allMoney += Double.valueOf(((MulaOrder) adapter.getOrders().get(i)).getActualAllPrice());
            }
            progressNums = adapter.getOrders().size();
        } else {
            adapter.clearSelected();
            progressNums = 0;
            allMoney = 0f;
        }
        // With no orders loaded, dataChanged sees zero selections and unchecks the box again at
        // once.
        dataChanged();
    }

    @OnClick({R.id.ll_button, R.id.ll_select_all, R.id.btn_take_receipt})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_button) {
            // Quick repeated taps are ignored before HomeActivity is opened.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else if (view.getId() == R.id.ll_select_all) {
            // Toggling the box runs onCheckedChanged, so the row acts like the checkbox itself.
            cbAll.setChecked(!cbAll.isChecked());
        } else if (view.getId() == R.id.btn_take_receipt) {
            if (progressNums != 0) {
                showMessageDialog();
            } else {
                ToastUtil.show(getString(R.string.choose_one_one));
            }
        }
    }

    private void doTakeReceipt() {
        // Checks run in order: non-empty, email format, then TextUtil.isIllegal; each failure
        // shows its own toast and sends nothing.
        if (!dialog.getInputText().equals("")) {
            if (AppUtil.isEmail(dialog.getInputText())) {
                if (TextUtil.isIllegal(dialog.getInputText())) {
                    ToastUtil.show(getString(R.string.please_enter_6));
                    return;
                }

                int size = adapter.getSelectedIds().size();
                // Copies the adapter's selected ids into an array; each must be a String, or the
                // cast throws.
                String[] ids = new String[size];

                for (int i = 0; i < size; i++) {
                    ids[i] = (String) adapter.getSelectedIds().get(i);
                }

                mvpPresenter.takeReceipts(dialog.getInputText(), ids, mActivity);
            } else {
                ToastUtil.show(getString(R.string.invalid_15));
            }
        } else {
            ToastUtil.show(getString(R.string.invalid_14));
        }
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                mPage = 1;
                mvpPresenter.getOrderList(mPage);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Load-more counts from the last successful page, so after a page that never
                // arrived the same page is requested again rather than skipped.
                mPage = mLastPage + 1;
                mvpPresenter.getOrderList(mPage);
            }
        });
        cbAll.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.my_order_receipt));

        adapter = new OrderAdapter(this, true);
        listview.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(true);
        // Starts the first load through onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public ReceiptPresenter createPresenter() {
        return new ReceiptPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_receipt;
    }

    private void showMessageDialog() {
        dialog = new MessageDialog(mActivity);
        // Prefills the address from the session user, or leaves the field empty when none is
        // stored.
        dialog.setInputText(isEmailBinding());
        dialog.setMoneyText("RM" + AppUtil.formatMoney(allMoney));
        // Only a confirm runs doTakeReceipt; the listener does nothing else on cancel.
        dialog.setOnResultListener(confirm -> {
            if (confirm) {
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
}
