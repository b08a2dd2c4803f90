/*
 * Shows a cargo order's status history as a vertical timeline inside a dialog. bindOrder clears
 * the timeline and picks, from the order's status, a fixed sequence of add*Item helpers, calling
 * them oldest step first. Each helper inflates the same item_order_status row, fills a title and a
 * description, and inserts the row at index 0, so the step added last ends up on top. The current
 * step is drawn in main_green with the iv_status icon; finished steps show iv_complete and a
 * dotted connector line. show() fixes the width before the window appears.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.OrderConverter;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.widget.BaseDialog;

import java.util.Date;

public class CargoOrderDialog extends BaseDialog {


    /**
     * Container rebuilt by each bindOrder call; its children run newest step first because every
     * row is inserted at index 0.
     */
    private LinearLayout timeline;
    /**
     * Status read from the order on the last bindOrder; the switch in bindOrder branches on it.
     */
    private OrderStatus orderStatus;

    /**
     * BaseDialog inflates dialog_order_timeline into rootView, and timeline must be found before
     * bindOrder runs because bindOrder clears and fills it.
     */
    public CargoOrderDialog(Context context, CargoOrder order) {
        super(context, R.layout.dialog_order_timeline);
        rootView.findViewById(R.id.ll_back).setOnClickListener(v -> dismiss());
        timeline = rootView.findViewById(R.id.timeline);

        bindOrder(order);
    }

    /**
     * With latest true the accepted step is styled as the current step (green text, status icon);
     * with false it is styled as finished (complete icon, status icon, dotted line). The title is
     * the accept date.
     */
    private void addAcceptedItem(CargoOrder order, boolean latest) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(order.getAcceptOrderDate());
        description.setText(R.string.order_status_accepted_order);
        if (latest) {
            title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
            description.setTextColor(ContextCompat.getColor(context, R.color.main_green));
            item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        } else {
            item.findViewById(R.id.iv_complete).setVisibility(View.VISIBLE);
            item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
            item.findViewById(R.id.v_line).setBackground(ContextCompat.getDrawable(context, R.drawable.line_dotted));
        }
        timeline.addView(item, 0);
    }

    private void addExpectItem(CargoOrder order) {
        // The expected distance goes through formatAmount and the expected duration through
        // formatPrice, and they fill the order_status_expect placeholders in that order.
        String distance = OrderConverter.formatAmount(context, order.getExpectDistance());
        String duration = OrderConverter.formatPrice(context, order.getExpectDuration());
        String content = context.getString(R.string.order_status_expect, distance, duration);
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(R.string.title_expect);
        description.setText(content);
        title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        description.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        timeline.addView(item, 0);
    }

    /**
     * The pickup row is always styled as a finished step; in bindOrder a delivery or overdue row
     * is always added after it, so it never sits on top.
     */
    private void addPickupItem(CargoOrder order) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(order.getPickupDate());
        description.setText(R.string.order_status_driver_picked_up);
        item.findViewById(R.id.iv_complete).setVisibility(View.VISIBLE);
        item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        item.findViewById(R.id.v_line).setBackground(ContextCompat.getDrawable(context, R.drawable.line_dotted));
        timeline.addView(item, 0);
    }

    /**
     * Reads the same expected distance and duration fields as addExpectItem but formats them with
     * order_expect_delivery, and is always styled as the current step.
     */
    private void addDeliveryItem(CargoOrder order) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(context.getString(R.string.title_delivery));
        String distance = OrderConverter.formatAmount(context, order.getExpectDistance());
        String duration = OrderConverter.formatPrice(context, order.getExpectDuration());
        description.setText(context.getString(R.string.order_expect_delivery, distance, duration));
        title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        description.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        timeline.addView(item, 0);
    }

    /**
     * For the three cancelled statuses this is added last, so it is the top row.
     */
    private void addCancelItem(CargoOrder order) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(order.getCancelOrderDate());
        description.setText(R.string.order_status_order_canceled);
        title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        description.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        timeline.addView(item, 0);
    }


    /**
     * The title is the order's over date; it is added last for cargo_signed_goods, so it becomes
     * the top row.
     */
    private void addOverdueItem(CargoOrder order) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(order.getOverDate());
        description.setText(R.string.order_status_overdue);
        title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        description.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        timeline.addView(item, 0);
    }


    /**
     * The waiting time is computed once, when the row is built, so the text does not change while
     * the dialog stays open.
     */
    private void addWaitingItem(CargoOrder order) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(R.string.order_status_waiting_driver_receiving);
        String time = context.getString(R.string.order_status_wating_time);
        description.setText(time + formatWaitingTime(order));
        title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        description.setTextColor(ContextCompat.getColor(context, R.color.main_green));
        item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        timeline.addView(item, 0);
    }

    private String formatWaitingTime(CargoOrder order) {
        // The millisecond value of DateUtil.diff's result is subtracted from the current time. The
        // remainder is truncated to whole seconds and cast to int before formatting.
        long duration = DateUtil.diff(order.getCreateOrderDate(), new Date()).getTime();
        int seconds = (int) ((System.currentTimeMillis() - duration) / 1000);
        return formatDuration(seconds);
    }


    /**
     * Back press does not dismiss; only ll_back does. Width is four fifths of the screen width (1080 gives
     * 864) and is set before super.show().
     */
    @Override
    public void show() {
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() * 4 / 5;
        getWindow().setAttributes(params);
        super.show();
    }

    /**
     * Can be called again on an open dialog to refresh it, because it removes all rows first. A
     * status with no case below leaves the timeline empty. A null status throws
     * NullPointerException at the enum switch.
     */
    public void bindOrder(CargoOrder order) {
        orderStatus = order.getOrderStatus();
        timeline.removeAllViews();
        // Example: cargo_accepted_order adds create, then accepted (finished), then expect.
        // Because each row is inserted at index 0, the screen shows expect, accepted, create from
        // top to bottom.
        switch (orderStatus) {
            case cargo_waiting_driver_receiving_order:
                addCreateItem(order);
                addWaitingItem(order);
                break;
            case cargo_order_none_started:
                addCreateItem(order);
                addAcceptedItem(order, true);
                break;
            case cargo_accepted_order:
                addCreateItem(order);
                addAcceptedItem(order, false);
                addExpectItem(order);
                break;
            // These three statuses share one timeline that ends at the arrival step highlighted as
            // current.
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment:
            case cargo_passenger_paid:
                addCreateItem(order);
                addAcceptedItem(order, false);
                addArriveItem(order, true);
                break;
            // Both statuses mark arrival and pickup as finished and put the delivery estimate on
            // top.
            case cargo_driver_picked_up:
            case cargo_arrival_receipt_point:
                addCreateItem(order);
                addAcceptedItem(order, false);
                addArriveItem(order, false);
                addPickupItem(order);
                addDeliveryItem(order);
                break;
            case cargo_signed_goods:
                addCreateItem(order);
                addAcceptedItem(order, false);
                addArriveItem(order, false);
                addPickupItem(order);
                addOverdueItem(order);
                break;
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Cancelled_by_system:
                addCreateItem(order);
                // The accepted step appears only when an accept date exists, so an order cancelled
                // before acceptance shows just created and cancelled.
                if (order.getAcceptOrderDate() != null) {
                    addAcceptedItem(order, false);
                }
                addCancelItem(order);
                break;
        }
    }

    /**
     * Added first in every branch, so it is the bottom row. It shows only the complete icon and no
     * status icon.
     */
    private void addCreateItem(CargoOrder order) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(order.getCreateOrderDate());
        description.setText(R.string.order_status_created_order);
        item.findViewById(R.id.iv_complete).setVisibility(View.VISIBLE);
        item.findViewById(R.id.v_line).setBackground(ContextCompat.getDrawable(context, R.drawable.line_dotted));
        timeline.addView(item, 0);
    }

    /**
     * Follows the same split between current and finished styling as addAcceptedItem; the title is
     * the arrive start date.
     */
    private void addArriveItem(CargoOrder order, boolean latest) {
        View item = View.inflate(context, R.layout.item_order_status, null);
        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        title.setText(order.getArriveStartDate());
        description.setText(R.string.order_status_arrival_receipt_point);
        if (latest) {
            title.setTextColor(ContextCompat.getColor(context, R.color.main_green));
            description.setTextColor(ContextCompat.getColor(context, R.color.main_green));
            item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        } else {
            item.findViewById(R.id.iv_complete).setVisibility(View.VISIBLE);
            item.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
            item.findViewById(R.id.v_line).setBackground(ContextCompat.getDrawable(context, R.drawable.line_dotted));
        }
        timeline.addView(item, 0);
    }

    /**
     * Leftover seconds are dropped, and the minute part is always appended, even when hours are
     * present. Example: 3725 s gives 3725/3600 = 1 hour and 3725%3600/60 = 2 minutes, so the
     * result is "1", the hour label, "2", then minute_more. A value of 0 or 1 minute uses
     * minute_one.
     */
    private String formatDuration(int ss) {
        int minutes = ss % 3600 / 60;
        int hours = ss / 3600;
        StringBuffer buffer = new StringBuffer();
        if (hours != 0) {
            buffer.append(hours);
            buffer.append(context.getString(R.string.hour));
        }
        if (minutes == 0 || minutes == 1) {
            buffer.append(minutes);
            buffer.append(context.getString(R.string.minute_one));
        } else {
            buffer.append(minutes);
            buffer.append(context.getString(R.string.minute_more));
        }
        return buffer.toString();
    }
}
