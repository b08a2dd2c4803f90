/*
 * Binds cargo orders to list rows in one of two modes. In normal mode a row shows a status label
 * and, for signed and evaluated orders, a formatted final price; a click opens the order through
 * the owning order fragment. In select mode, used with the receipt fragment, a row shows a check
 * box and the raw price. A click there toggles the order's id in selectedIds and updates that
 * fragment's running count and money total, then calls its dataChanged. The orders list is final
 * and has no setter, so it is filled only by changing the list that getOrders returns.
 */
package com.telrobex.person.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrobex.person.user.R;
import com.telrobex.person.user.modules.parcel.order.TruckOrderFragment;
import com.telrobex.person.user.modules.parcel.order.TruckReceiptFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.OrderJourney;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

public class CargoOrderAdapter extends BaseAdapter {

    /**
     * Set only by the single-argument constructor; openOrder calls into it when a row is clicked
     * outside select mode.
     */
    private TruckOrderFragment orderFragment;
    /**
     * Set only by the two-argument constructor; the select-mode click handler updates its
     * progressNums and allMoney.
     */
    private TruckReceiptFragment receiptFragment;
    private Activity activity;
    private final List<CargoOrder> orders = new ArrayList<>();
    /**
     * Ids of checked orders. addSelected appends without checking for duplicates, and
     * removeSelected drops only the first matching entry.
     */
    private List<String> selectedIds = new ArrayList<>();
    // In select mode items show a check box and clicks toggle the selection
    private boolean selectMode = false;

    /**
     * Leaves selectMode false, so rows built by this adapter open orders when clicked.
     */
    public CargoOrderAdapter(TruckOrderFragment fragment) {
        this.activity = fragment.mActivity;
        this.orderFragment = fragment;
    }

    public CargoOrderAdapter(TruckReceiptFragment fragment, boolean selectMode) {
        this.activity = fragment.mActivity;
        this.receiptFragment = fragment;
        this.selectMode = selectMode;
    }

    public void addSelected(String orderId) {
        selectedIds.add(orderId);
    }

    public void removeSelected(String orderId) {
        selectedIds.remove(orderId);
    }

    public void clearSelected() {
        selectedIds.clear();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates and caches view references only for a new row; a recycled row reuses the
            // holder stored in its tag.
            convertView = View.inflate(activity, R.layout.item_truck_order, null);
            viewHolder = new ViewHolder();
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_root);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.text_status);
            viewHolder.orderNoText = (TextView) convertView.findViewById(R.id.text_order_no);
            viewHolder.useCarTimeText = (TextView) convertView.findViewById(R.id.text_use_car_time);
            viewHolder.journeyLayout = (LinearLayout) convertView.findViewById(R.id.layout_journey);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.text_detail);
            viewHolder.endUserText = (TextView) convertView.findViewById(R.id.text_end_user);
            viewHolder.finalPriceText = (TextView) convertView.findViewById(R.id.text_final_price);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindItem(viewHolder, position);
        return convertView;
    }

    public List<CargoOrder> getOrders() {
        return orders;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    private void bindItem(ViewHolder viewHolder, final int position) {
        // Returns before binding if there are no orders, leaving the row as it was.
        if (orders == null || orders.size() == 0) {
            return;
        }
        CargoOrder order = orders.get(position);
        viewHolder.orderNoText.setText(getStringRes(R.string.order_number) + order.getOrderNo());
        // Joins name, country code and phone, e.g. "Ali", "60", "123" gives "Ali    +60 123".
        viewHolder.endUserText.setText(order.getEndUserName() + "    +" + order.getEndUserCode() + " " + order.getEndUserPhone());
        viewHolder.useCarTimeText.setText(order.getUseCarTime());
        // The price text shows the raw payPrice string, while the final price below goes through
        // formatMoney.
        viewHolder.priceText.setText("RM " + orders.get(position).getPayPrice());
        // Only order types 4 and 5 set the status label and background; for any other type the
        // view keeps what it last showed.
        switch (order.getOrderType()) {
            case 4:
                viewHolder.statusText.setText(activity.getString(R.string.truck_scheduled_text));
                viewHolder.statusText.setBackgroundResource(R.drawable.item_scheduled_bg);
                break;
            case 5:
                viewHolder.statusText.setText(getStringRes(R.string.truck_meeting_text));
                viewHolder.statusText.setBackgroundResource(R.drawable.item_meeting_bg);
                break;
        }
        applyStatusStyle(activity, order.getOrderStatus(), order.isUserEvaluate(), viewHolder.detailText);
        // Every row gets a 10dp top margin, and the last row also gets a 10dp bottom margin. The
        // cast requires the root layout to sit inside a RelativeLayout.
        if (position != orders.size() - 1) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) viewHolder.rootLayout.getLayoutParams();
            params.setMargins(0, com.blankj.utilcode.util.SizeUtils.dp2px(10.0F), 0, 0);
        } else {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) viewHolder.rootLayout.getLayoutParams();
            params.setMargins(0, com.blankj.utilcode.util.SizeUtils.dp2px(10.0F), 0, com.blankj.utilcode.util.SizeUtils.dp2px(10.0F));
        }
        // Clears the journey views first because the row may be recycled. Only the last journey
        // entry's address is then added.
        viewHolder.journeyLayout.removeAllViews();
        List<OrderJourney> journeyList = orders.get(position).getJourneyList();

        if (journeyList != null && journeyList.size() > 0) {
            View journeyItemView = View.inflate(activity, R.layout.item_truck_order_journey, null);
            TextView addressText = (TextView) journeyItemView.findViewById(R.id.text_address);
            addressText.setText(journeyList.get(journeyList.size() - 1).getAddress());
            viewHolder.journeyLayout.addView(journeyItemView);
        }

        if (!selectMode) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.priceText.setVisibility(View.GONE);
            viewHolder.detailText.setVisibility(View.VISIBLE);
            // The formatted final price appears only when the order is signed and the user has
            // evaluated it. Double.valueOf throws NumberFormatException if payPrice is not
            // numeric.
            if (order.getOrderStatus() == OrderStatus.cargo_signed_goods && order.isUserEvaluate()) {
                viewHolder.finalPriceText.setVisibility(View.VISIBLE);
                viewHolder.finalPriceText.setText("RM " + AppUtil.formatMoney(Double.valueOf(order.getPayPrice())));
            } else {
                viewHolder.finalPriceText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.detailText.setVisibility(View.GONE);
            viewHolder.finalPriceText.setVisibility(View.GONE);
            // Restores the check state from selectedIds, since a recycled row may still show the
            // state of another order.
            viewHolder.checkBox.setChecked(selectedIds.contains(orders.get(position).getId()));
        }
        // Replaces the listener on every bind so that it captures this row's position and holder.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectMode) {
                    openOrder(position);
                } else {
                    // Toggles first, then follows the new state. For example, checking orders
                    // priced 12.5 and 7.5 gives progressNums 2 and allMoney 20.0. Unchecking the
                    // first then leaves 1 and 7.5.
                    viewHolder.checkBox.toggle();
                    if (viewHolder.checkBox.isChecked()) {
                        addSelected(orders.get(position).getId());
                        receiptFragment.progressNums++;
                        receiptFragment.allMoney += Double.valueOf(orders.get(position).getPayPrice());
                    } else {
                        removeSelected(orders.get(position).getId());
                        receiptFragment.progressNums--;
                        receiptFragment.allMoney -= Double.valueOf(orders.get(position).getPayPrice());
                    }
                    receiptFragment.dataChanged();
                }
            }
        });
    }

    private void openOrder(int position) {
        // Ignores clicks that FastClickUtil reports as too quick.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Orders still waiting for a driver load through getTaskById; all other statuses load
        // through getOrderById.
        if ((this.orders.get(position)).getOrderStatus() == OrderStatus.cargo_waiting_driver_receiving_order) {
            this.orderFragment.getTaskById(this.activity, this.orders.get(position).getId());
        } else {
            this.orderFragment.getOrderById(this.activity, this.orders.get(position).getId());
        }
    }

    private class ViewHolder {
        public LinearLayout rootLayout;
        public TextView orderNoText;
        public TextView endUserText;
        public TextView statusText;
        public LinearLayout journeyLayout;
        public TextView useCarTimeText;
        public TextView detailText;
        public CheckBox checkBox;
        public TextView priceText;
        public TextView finalPriceText;
    }

    /**
     * Maps an order status to a label and colour on the given view. For signed orders, salute
     * picks between the completed text and the user-payment text. Statuses not listed leave the
     * view's text and colour unchanged.
     */
    public static void applyStatusStyle(Context context, OrderStatus orderType, boolean salute, TextView textView) {
        switch (orderType) {
            case cargo_waiting_driver_receiving_order:
                textView.setText(context.getString(R.string.text_finding_truck));
                textView.setTextColor(ContextCompat.getColor(context, R.color.primary_brown));
                return;
            case cargo_order_none_started:
                textView.setText(context.getString(R.string.text_order_none_started));
                textView.setTextColor(ContextCompat.getColor(context, R.color.primary_brown));
                return;
            case cargo_initiate_payment:
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_passenger_paid:
                textView.setText(context.getString(R.string.status_feedback_payment));
                textView.setTextColor(ContextCompat.getColor(context, R.color.primary_brown));
                return;
            case cargo_driver_picked_up:
            case cargo_arrival_receipt_point:
                textView.setText(context.getString(R.string.text_finding_shopper));
                textView.setTextColor(ContextCompat.getColor(context, R.color.primary_brown));
                return;
            case cargo_signed_goods:
                if (salute) {
                    textView.setText(context.getString(R.string.text_order_completed));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.item_desc_text));
                    return;
                }
                textView.setText(context.getString(R.string.text_user_payment));
                textView.setTextColor(ContextCompat.getColor(context, R.color.primary_brown));
                return;
            case Cancelled_by_user:
            case Cancelled_by_driver:
                textView.setText(context.getString(R.string.text_order_cancel));
                textView.setTextColor(ContextCompat.getColor(context, R.color.item_desc_text));
                return;
        }
    }

    /**
     * Resolves the string through the adapter's activity resources.
     */
    public String getStringRes(int resId) {
        return activity.getResources().getString(resId);
    }

}
