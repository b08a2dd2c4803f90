/*
 * Bottom sheet listing price options. Tapping a row marks it selected in PriceListAdapter, reports
 * it to the listener and closes the dialog. setPriceData replaces the adapter's rows and shows a
 * peak-time banner only for order type 1 when some row has peak pricing. It keeps the previous
 * selection if its index is still valid, or else picks the first default row. The selection lives
 * in the adapter, so it survives data refreshes until clearSelection resets it.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.PriceListAdapter;
import com.telrobex.person.user.entity.HomePriceBean;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.widget.BaseDialog;

/**
 * PriceList
 */

public class PriceListDialog extends BaseDialog {
    private ListView v_priceList;
    private OnPriceSelectedListener selectListener;
    private PriceListAdapter priceAdapter;

    public PriceListDialog(Context context, OnPriceSelectedListener listener) {
        super(context, R.layout.dialog_price_list);
        this.selectListener = listener;
        // Tapping outside closes the sheet without a selection, so the listener is not called.
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        v_priceList=findViewById(R.id.v_priceList);
        initAdapter();
        bindItemClick();

    }

    private void initAdapter() {
        // The context must be a FragmentActivity, or this cast throws.
        priceAdapter = new PriceListAdapter((FragmentActivity)context);
        v_priceList.setAdapter(priceAdapter);
    }


    private void bindItemClick() {
        v_priceList.setOnItemClickListener(((parent, view, position, id) -> {
            // The selection is stored before the listener runs, so getSelectedPrice already
            // returns the tapped row inside the callback. The listener is called without a null
            // check and must not be null.
            priceAdapter.setSelectedPosition(position);
            selectListener.onPriceSelected(priceAdapter.getSelectedItem());
            dismiss();
        }));
    }

    /**
     * 清除上次选择
     */
    public void clearSelection(){
        // -1 marks no selection; the next setPriceData treats it as out of range and falls back to
        // the default row.
        priceAdapter.setSelectedPosition(-1);
    }


    public HomePriceBean.PriceListBean getSelectedPrice() {
        return priceAdapter.getSelectedItem();
    }

    /**
     * 设置地址
     *
     * @param pickup      上车点条目
     * @param destination 目的地条目
     */
    public void setPlaces(PlaceAutocomplete pickup, PlaceAutocomplete destination) {
        priceAdapter.setLocations(pickup, destination);
    }

    /**
     * 设置价格列表
     *
     * @param priceInfo 价格信息实体类
     */
    public void setPriceData(HomePriceBean priceInfo, int orderType) {
        // The peak-time banner appears only for order type 1, and only when at least one row has
        // peak pricing; every other case hides it.
        if (orderType == 1) {
            boolean flag = false;
            for (HomePriceBean.PriceListBean item : priceInfo.getPriceList()) {
                if (item.isPeakFloat()) {
                    rootView.findViewById(R.id.lyt_peak_time).setVisibility(View.VISIBLE);
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                rootView.findViewById(R.id.lyt_peak_time).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.lyt_peak_time).setVisibility(View.GONE);
        }
        priceAdapter.setOrderType(orderType);
        priceAdapter.items.clear();
        priceAdapter.items.addAll(priceInfo.getPriceList());
        priceAdapter.notifyDataSetChanged();
        // Example: a previous selection at index 4 with a new list of 3 rows is out of range, so
        // the default is chosen again.
        if (priceAdapter.getSelectedPosition() < 0
                || priceAdapter.getSelectedPosition() >= priceInfo.getPriceList().size()) {
            int defaultPosition = 0;
            // Picks the first row flagged default; if no row is flagged, row 0 is selected.
            for (int i = 0; i < priceAdapter.items.size(); i++) {
                if (priceAdapter.items.get(i).isDefault()) {
                    defaultPosition = i;
                    break;
                }
            }
            priceAdapter.setSelectedPosition(defaultPosition);
        }
    }




    public interface OnPriceSelectedListener {
        /**
         * 价格选中监听回调
         *
         * @param priceBean 价格条目
         */
        void onPriceSelected(HomePriceBean.PriceListBean priceBean);
    }
}
