/*
 * Backs the order list in two settings: a plain history list that opens an order's map screen on
 * tap, and a selection mode that toggles check boxes and updates totals kept on a receipt
 * fragment. getView picks one of two layouts by order type. bindOrderInfo then fills the fields
 * both layouts share, and bindJourneys or bindTimeAndAddress fills the rest. The ids of selected
 * orders live in selectedIds, which survives row recycling and sets each check box's state. Only
 * the second constructor sets receiptFragment and can turn on selection mode, and the selection
 * click path depends on that.
 */
package com.telrobex.person.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.car.order.MyOrderSubFragment;
import com.telrobex.person.user.modules.car.order.ReceiptFragment;
import com.ixdatro.common.entity.OrderJourney;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, resolve strings and colors, and host the jump to another screen.
     */
    private Activity activity;
    /**
     * Set only by the selection constructor and read only in the selection-mode click branch.
     */
    private ReceiptFragment receiptFragment;
    private boolean selectionMode = false;
    /**
     * Ids of checked orders; each check box is re-derived from this list on every bind because row
     * views are reused.
     */
    private List<String> selectedIds = new ArrayList();
    /**
     * Final and exposed through getOrders, so callers change its contents and then refresh the
     * list.
     */
    private final List<MulaOrder> orders = new ArrayList();

    public OrderAdapter(MyOrderSubFragment myOrderSubFragment) {
        activity = myOrderSubFragment.mActivity;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The three view types match the values getItemViewType returns for order types 1 to 3.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MulaOrder order = orders.get(position);

        // Order type 1 or 2 maps to 0 or 1 and uses the journey layout; type 3 maps to 2 and uses
        // the receipt layout.
        return order.getOrderType() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // A recycled convertView always has the same view type, so its tag already holds the right
        // holder subclass.
        if (convertView == null) {
            switch (type) {
                case 0:
                case 1:
                    convertView = View.inflate(activity, R.layout.journey_order_item_layout, null);
                    JourneyViewHolder journeyViewHolder = new JourneyViewHolder();
                    journeyViewHolder.cardLayout = convertView
                            .findViewById(R.id.card_layout);
                    journeyViewHolder.typeLabel = convertView
                            .findViewById(R.id.type_label);
                    journeyViewHolder.taskNoText = convertView
                            .findViewById(R.id.task_no_text);
                    journeyViewHolder.appointedDateText = convertView
                            .findViewById(R.id.appointed_date_text);
                    journeyViewHolder.priceLabel = convertView
                            .findViewById(R.id.pice_label_text);
                    journeyViewHolder.journeyContainer = convertView
                            .findViewById(R.id.journey_container);
                    journeyViewHolder.statusText = convertView
                            .findViewById(R.id.status_text);
                    journeyViewHolder.checkBox = convertView
                            .findViewById(R.id.check_box);
                    journeyViewHolder.priceText = convertView
                            .findViewById(R.id.price_text);
                    convertView.setTag(journeyViewHolder);
                    break;
                case 2:
                    convertView = View.inflate(activity, R.layout.receipt_order_item_layout, null);
                    ReceiptViewHolder receiptViewHolder = new ReceiptViewHolder();
                    receiptViewHolder.cardLayout = convertView
                            .findViewById(R.id.card_layout);
                    receiptViewHolder.taskNoText = convertView
                            .findViewById(R.id.task_no_text);
                    receiptViewHolder.typeLabel = convertView
                            .findViewById(R.id.type_label);
                    receiptViewHolder.appointedDateText = convertView
                            .findViewById(R.id.appointed_date_text);
                    receiptViewHolder.priceLabel = convertView
                            .findViewById(R.id.pice_label_text);
                    receiptViewHolder.statusText = convertView
                            .findViewById(R.id.status_text);
                    receiptViewHolder.expectedTimeText = convertView
                            .findViewById(R.id.expected_time_text);
                    receiptViewHolder.startAddressText = convertView
                            .findViewById(R.id.start_address_text);
                    receiptViewHolder.checkBox = convertView
                            .findViewById(R.id.check_box);
                    receiptViewHolder.priceText = convertView
                            .findViewById(R.id.price_text);
                    convertView.setTag(receiptViewHolder);
                    break;
            }
        }

        // Both holder types extend OrderViewHolder, so the shared fields are bound through the
        // base type before the type-specific part.
        OrderViewHolder viewHolder = (OrderViewHolder) convertView.getTag();
        bindOrderInfo(viewHolder, position);

        switch (type) {
            case 0:
            case 1:
                JourneyViewHolder journeyViewHolder = (JourneyViewHolder) convertView.getTag();
                bindJourneys(journeyViewHolder, position);
                break;
            case 2:
                ReceiptViewHolder receiptViewHolder = (ReceiptViewHolder) convertView.getTag();
                bindTimeAndAddress(receiptViewHolder, position);
                break;
        }


        return convertView;
    }

    public List<MulaOrder> getOrders() {
        return orders;
    }

    private void bindJourneys(JourneyViewHolder viewHolder, int position) {
        // The container of a reused row still holds the previous order's stops, so it is emptied
        // before the new ones are added.
        viewHolder.journeyContainer.removeAllViews();

        MulaOrder order = orders.get(position);
        List<OrderJourney> journeys = order.getJourneyList();
        for (int i = 0; i < journeys.size(); i++) {
            View view = View.inflate(activity, R.layout.order_journey_item_layout, null);
            ImageView typeIconView = view.findViewById(R.id.type_icon);
            TextView addressText = view.findViewById(R.id.journey_address_text);

            // The last stop gets the end icon and every earlier one gets the middle icon; e.g.
            // three stops give middle, middle, end.
            if (i == journeys.size() - 1) {
                typeIconView.setImageResource(R.mipmap.end_icon);
            } else {
                typeIconView.setImageResource(R.mipmap.middle_icon);
            }

            addressText.setText(journeys.get(i).getAddress());
            addressText.setTextColor(ContextCompat.getColor(activity, R.color.surface_text_color));

            viewHolder.journeyContainer.addView(view);
        }
    }

    private void bindTimeAndAddress(ReceiptViewHolder viewHolder, int position) {
        // The expected time is turned into text and placed into the format slot of the string
        // resource.
        viewHolder.expectedTimeText.setText(String.format(getString2(R.string.expected_time_text), orders.get(position).getExpectedTime() + ""));
        viewHolder.startAddressText.setText(orders.get(position).getStartAddressName());
        viewHolder.startAddressText.setTextColor(ContextCompat.getColor(activity, R.color.surface_text_color));
        viewHolder.expectedTimeText.setTextColor(ContextCompat.getColor(activity, R.color.surface_text_color));
    }

    private void bindOrderInfo(final OrderViewHolder viewHolder, final int position) {
        final MulaOrder order = orders.get(position);

        // The status label depends on the status plus whether the user has rated and paid; see
        // setStatusText.
        setStatusText(viewHolder.statusText, order.getOrderStatus(), order.isUserEvaluate(), order.isPaid());

        viewHolder.taskNoText.setText(getString2(R.string.task_number_text) + order.getTaskNo());
        // priceText is shown only in selection mode; outside it, the same amount appears in
        // priceLabel for completed, rated orders.
        viewHolder.priceText.setText("RM " + order.getActualAllPrice());

        // Each type sets its own label text and background, so a recycled row never keeps the
        // previous type's label.
        int orderType = order.getOrderType();
        switch (orderType) {
            case 1: {
                viewHolder.typeLabel.setText(getString2(R.string.instant_label_text));
                viewHolder.typeLabel.setBackgroundResource(R.drawable.label_red_text);
                viewHolder.appointedDateText.setText(order.getAppointedDate());
            }
            break;
            case 2:
                viewHolder.typeLabel.setText(getString2(R.string.reservation_label_text));
                viewHolder.typeLabel.setBackgroundResource(R.drawable.label_blue_text);
                viewHolder.appointedDateText.setText(order.getAppointedDate());
                break;
            case 3:
                viewHolder.typeLabel.setText(getString2(R.string.regular_ride_text));
                viewHolder.typeLabel.setBackgroundResource(R.drawable.label_orange_text);
                viewHolder.appointedDateText.setText(order.getAppointedDate());
                break;
        }
        viewHolder.taskNoText.setTextColor(ContextCompat.getColor(activity, R.color.surface_text_color));
        viewHolder.appointedDateText.setTextColor(ContextCompat.getColor(activity, R.color.surface_text_color));

        // Every card gets a 10 dp top margin, and only the last also gets 10 dp below it so the
        // list ends with a gap. The cast needs the card's parent in both layouts to be a
        // RelativeLayout.
        if (position != orders.size() - 1) {
            ((RelativeLayout.LayoutParams) viewHolder.cardLayout.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.SizeUtils.dp2px(10.0F), 0, 0);
        } else {
            ((RelativeLayout.LayoutParams) viewHolder.cardLayout.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.SizeUtils.dp2px(10.0F), 0, com.blankj.utilcode.util.SizeUtils.dp2px(10.0F));
        }

        // Outside selection mode the status is shown and the check box and price text are hidden.
        // Inside it the reverse holds, and the check box is set from selectedIds.
        if (!selectionMode) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.priceText.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            if (order.getOrderStatus() == OrderStatus.Completed_receipt_money && order.isUserEvaluate()) {
                viewHolder.priceLabel.setText("RM " + order.getActualAllPrice());
                viewHolder.priceLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceLabel.setVisibility(View.GONE);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.priceLabel.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(selectedIds.contains(order.getId()));
        }

        viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectionMode) {
                    openOrderMap(position);
                } else {
                    // The box is toggled first, and its new state decides whether the order is
                    // added or removed. The count and total on the receipt fragment then move by
                    // one order and its actual price, e.g. a total of 10.00 plus an order at 5.50
                    // gives 15.50. Finally the fragment is told to refresh.
                    viewHolder.checkBox.toggle();
                    if (viewHolder.checkBox.isChecked()) {
                        addSelected(order.getId());
                        receiptFragment.progressNums++;
                        receiptFragment.allMoney += Double.valueOf(order.getActualAllPrice());
                    } else {
                        removeSelected(order.getId());
                        receiptFragment.progressNums--;
                        receiptFragment.allMoney -= Double.valueOf(order.getActualAllPrice());
                    }
                    receiptFragment.dataChanged();
                }
            }
        });
    }

    /**
     * Removes one matching id if it is present.
     */
    public void removeSelected(String id) {
        selectedIds.remove(id);
    }

    /**
     * Maps a status to a label and color. Completed_receipt_money splits three ways: rated shows
     * complete in green, unpaid shows in progress, and paid but unrated asks for a comment. A
     * status not listed leaves the view's text and color unchanged.
     */
    public void setStatusText(TextView textView, OrderStatus status, boolean isUserEvaluate, boolean isPaid) {
        switch (status) {

            case Waiting_for_confirmation:
                textView.setText(activity.getString(R.string.wait_for_confirmation));
                textView.setTextColor(ContextCompat.getColor(activity, R.color.red_text_color));
                break;

            case Running_order_none_started:
            case Running_waiting_driver_receiving_order:
                textView.setText(activity.getString(R.string.on_orders_status));
                textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text_color));
                break;

            case Running_accepted_order:
            case Running_waiting_for_passenger:
            case Running_in_service:
            case Completed_arrived_the_destination:
                textView.setText(activity.getString(R.string.in_progress_status));
                textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text_color));
                break;

            case Completed_receipt_money:
                if (isUserEvaluate) {
                    textView.setText(activity.getString(R.string.order_complete_status));
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.green_text_color));
                } else {
                    if (!isPaid) {
                        textView.setText(activity.getString(R.string.in_progress_status));
                    } else {
                        textView.setText(activity.getString(R.string.wait_for_comment_status));
                    }
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text_color));
                }
                break;

            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Driver_refused_order:
            case Cancelled_by_system:
            case Reassignment_order_failed:
                textView.setText(activity.getString(R.string.order_canceled_status));
                textView.setTextColor(ContextCompat.getColor(activity, R.color.green_text_color));
                break;
        }
    }

    private void openOrderMap(int position) {
        // Skips the jump when isFastClick() returns true.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        MulaOrder mulaOrder = orders.get(position);
        OrderCondition orderCondition = new OrderCondition(mulaOrder.getId());

        // Every path opens the same map fragment; only an order still waiting for a driver to
        // accept it is marked as a task with setTask(true).
        if (mulaOrder.getOrderStatus() == OrderStatus.Running_waiting_driver_receiving_order
                || mulaOrder.getOrderStatus() == OrderStatus.Waiting_for_confirmation) {
            if (mulaOrder.getOrderStatus() == OrderStatus.Waiting_for_confirmation) {
                FragmentJumper.startFragment(activity,
                        MannedOrderMapFragment.class, new IFragmentParams(orderCondition));
            } else {
                orderCondition.setTask(true);
                FragmentJumper.startFragment(activity,
                        MannedOrderMapFragment.class, new IFragmentParams(orderCondition));
            }
        } else {
            FragmentJumper.startFragment(activity,
                    MannedOrderMapFragment.class, new IFragmentParams(orderCondition));
        }
    }

    /**
     * Shorthand for resolving a string resource through the activity.
     */
    public String getString2(int resources) {
        return activity.getResources().getString(resources);
    }

    public void addSelected(String id) {
        selectedIds.add(id);
    }

    /**
     * Only empties the id list; the counts and totals on the receipt fragment are not touched
     * here.
     */
    public void clearSelected() {
        selectedIds.clear();
    }

    /**
     * The only way to set receiptFragment and selection mode. The plain constructor leaves
     * selection mode off, so its click path never reaches receiptFragment.
     */
    public OrderAdapter(ReceiptFragment receiptFragment, boolean selectionMode) {
        this.activity = receiptFragment.mActivity;
        this.receiptFragment = receiptFragment;
        this.selectionMode = selectionMode;
    }

    /**
     * Fields common to both layouts, which lets bindOrderInfo work on either holder.
     */
    private class OrderViewHolder {
        public LinearLayout cardLayout;
        public TextView typeLabel;
        public TextView taskNoText;
        public TextView appointedDateText;
        public TextView statusText;
        public TextView priceLabel;
        public CheckBox checkBox;
        public TextView priceText;
    }

    class JourneyViewHolder extends OrderViewHolder {
        public LinearLayout journeyContainer;

    }

    class ReceiptViewHolder extends OrderViewHolder {
        public TextView expectedTimeText;
        public TextView startAddressText;

    }
}
