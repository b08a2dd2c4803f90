/*
 * Shows a list of cancellation reasons for a cargo order and sends the chosen reason to the
 * presenter. initData reads the order from the arguments, asks the presenter for the labels and
 * creates the adapter. The presenter then fills that adapter through getLabelListOnResult. A tap
 * on tv_ok picks one of two cancel calls by order status. On the cancel result, the updated order
 * is posted on EventBus and the activity is closed. While the fragment lives it is registered with
 * PushManager, and some push types close the screen early.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.ReasonAdapter;
import com.telrobex.person.user.presenter.CancelOrderPresenter;
import com.telrobex.person.user.presenter.view.OrderCancelView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.PushManager;
import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.util.push.PushReceiver;
import com.ixdatro.common.util.language.LanguageUtil;
import com.ixdatro.common.widget.MulaTitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderFragment extends BaseFragment<CancelOrderPresenter> implements OrderCancelView, PushReceiver {

    @BindView(R.id.mtb_title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    private CargoOrder cargoOrder;
    private ReasonAdapter mAdapter;
    /**
     * Stores the order under the "CargoOrder" key, which initData reads back with the same key.
     */
    public static CancelOrderFragment newInstance(IFragmentParams<CargoOrder> cargoOrderIFragmentParams){

        Bundle bundle = new Bundle();
        bundle.putSerializable("CargoOrder", cargoOrderIFragmentParams.params);
        CancelOrderFragment cancelOrderFragment = new CancelOrderFragment();
        cancelOrderFragment.setArguments(bundle);
        return cancelOrderFragment;
    }

    /**
     * Builds one display string per label object, then rebuilds the adapter list. For example, two
     * labels give three rows, with R.string.other always at index 2.
     */
    @Override
    public void getLabelListOnResult(JsonArray labelList) {
        List labelStrList = new ArrayList();
        for (int i=0; i<labelList.size(); i++){
            JsonObject jsonObject = labelList.get(i).getAsJsonObject();
            // The language is checked again for each label, so every row uses labelContentZh for
            // Chinese and labelContentUs for any other language.
            if (LanguageUtil.getLanguage(mActivity) == LanguageType.CHINESE) {
                labelStrList.add(GsonUtil.getString(jsonObject,"labelContentZh"));
            }else{
                labelStrList.add(GsonUtil.getString(jsonObject,"labelContentUs"));
            }
        }
        // Clearing first means a repeated result replaces the rows instead of appending
        // duplicates.
        mAdapter.items.clear();
        mAdapter.items.addAll(labelStrList);
        mAdapter.items.add(getString(R.string.other));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Without arguments, cargoOrder stays null.
        if(getArguments()!=null){
            cargoOrder = (CargoOrder) getArguments().getSerializable("CargoOrder");
        }
        mvpPresenter.getLabelList(mActivity, 3);
        // The listener runs when the adapter reports a selection change. It paints tv_ok purple
        // when some reason is selected and gray when none is.
        mAdapter = new ReasonAdapter(mActivity, v -> {
            if (!TextUtils.isEmpty(mAdapter.getSelectedItem())) {
                tvOk.setBackgroundResource(R.drawable.purple_btn_bg_none_radius);
            } else {
                tvOk.setBackgroundResource(R.drawable.gray_btn_bg_none_radius);
            }

            // When the custom entry is selected, the list jumps to its last row, where the
            // R.string.other entry sits. Any other choice hides the soft keyboard instead.
            if (mAdapter.isCustomSelected()) {
                listView.setSelection(listView.getCount() - 1);
            } else {
                AppUtil.hideKeyboard(mActivity);
            }
        });
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // Paired with the unregister call in onDestroy, so push messages reach this fragment only
        // while it exists.
        PushManager.getInstance().register(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getResources().getString(R.string.cancel_order));
    }

    @OnClick({R.id.tv_ok})
    public void onClick(View view){
        if(view.getId() == R.id.tv_ok){
            String selectedItem = mAdapter.getSelectedItem();
            // With an empty or null selection, the tap does nothing.
            if(!TextUtils.isEmpty(selectedItem)){
                // An order still waiting for a driver goes through userCancleCargoTask, which also
                // gets the activity. Every other status goes through userCancleCargoOrder.
                if(cargoOrder.getOrderStatus() == OrderStatus.cargo_waiting_driver_receiving_order){
                    mvpPresenter.userCancleCargoTask(mActivity, cargoOrder.getId(), selectedItem);

                }else{//其他状态
                    mvpPresenter.userCancleCargoOrder(cargoOrder.getId(), selectedItem);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancel_order;
    }

    @Override
    public CancelOrderPresenter createPresenter() {

        return new CancelOrderPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so PushManager stops calling receiveMessage on a
        // destroyed fragment.
        PushManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReturnCancleOrderResult(CargoOrder cargoOrder) {
        // The status is set locally on the returned order before posting, so subscribers receive
        // it already marked Cancelled_by_user.
        cargoOrder.setOrderStatus(OrderStatus.Cancelled_by_user);
        //EventBus返回到上面页面
        EventBus.getDefault().post(cargoOrder);
        mActivity.finish();
    }

    @Override
    public void receiveMessage(PushMessage pushMessage) {
        String pushType = pushMessage.getType();
        //收到这些推送时关闭页面
        if ("232".equals(pushType)
                || "239".equals(pushType)
                || "240".equals(pushType)
                || "245".equals(pushType)) {
            mActivity.finish();
        }
    }
}
