/*
 * Builds a horizontal row of text buttons whose set depends on the current order status.
 * getControlContent maps the status to name and type pairs. addControlButtons turns each pair into
 * an equal-width button with a thin divider between neighbours, and a click passes the button's
 * type string to the registered listener. setOrderStatus clears and rebuilds the row. The
 * two-argument constructor starts it in the not-yet-started state.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.ixdatro.common.entity.OrderStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripControlBar extends LinearLayout {
    /**
     * Must not be null when getControlContent runs, since a switch on a null enum throws
     * NullPointerException.
     */
    private OrderStatus orderStatus;
    private OnItemClickListener itemClickListener;

    public TripControlBar(Context context) {
        this(context, null);
    }

    /**
     * Statuses before service get cancel, customer service and sharing. In-service and completed
     * ones drop cancel. Cancelled, reassigned or refused ones keep only customer service. Any
     * status not listed yields an empty list, and so an empty bar.
     */
    private List<Map<String, String>> getControlContent() {
        List<Map<String, String>> contents = new ArrayList<>();
        switch (orderStatus) {
            case Running_order_none_started:
            case Running_accepted_order:
            case Running_waiting_for_passenger: {
                {
                    contents.add(createControlItem(getContext().getString(R.string.order_cancel), "cancel"));
                }
                {
                    contents.add(createControlItem(getContext().getString(R.string.users_title_customer_service), "customService"));
                }
                {
                    contents.add(createControlItem(getContext().getString(R.string.order_sharing), "travelSharing"));
                }
                break;
            }
            case Running_in_service:
            case Completed_arrived_the_destination:
            case Completed_receipt_money: {
                {
                    contents.add(createControlItem(getContext().getString(R.string.users_title_customer_service), "customService"));
                }
                {
                    contents.add(createControlItem(getContext().getString(R.string.order_sharing), "travelSharing"));
                }
                break;
            }
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Reassignment_by_driver:
            case Cancelled_by_system:
            case Reassignment_order_failed:
            case Driver_refused_order: {
                {
                    contents.add(createControlItem(getContext().getString(R.string.users_title_customer_service), "customService"));
                }
                break;
            }
        }
        return contents;
    }

    private View getLine() {
       // The width rounds 0.5 dp to pixels: at density 3 that is (int)(1.5 + 0.5) = 2 px, and at
       // density 2 it is 1 px.
       LayoutParams lineParam = new LayoutParams(dpToPx(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        lineParam.topMargin = dpToPx(10);
        lineParam.bottomMargin = dpToPx(10);
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#E5E5E5"));
        view.setLayoutParams(lineParam);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public TripControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        orderStatus = OrderStatus.Running_order_none_started;
        setOrientation(LinearLayout.HORIZONTAL);
        addControlButtons(getControlContent());
    }

    /**
     * 函数功能：设置订单状态
     *
     * @param status
     */
    public void setOrderStatus(OrderStatus status) {
        // Old buttons are cleared first; otherwise the new set would be appended after them.
        removeAllViews();
        orderStatus = status;
        addControlButtons(getControlContent());
    }

    private void addControlButtons(List<Map<String, String>> contents) {
        if (contents.size() == 0)
            removeAllViews();
        // Dividers go only between buttons. Three items give five children, and one item gives a
        // lone button.
        for (int i = 0; i < contents.size(); i++) {
            TextView button = createButton(contents.get(i));
            // Zero width with weight 1 splits the row equally among the buttons, while dividers
            // take only their fixed width.
            LayoutParams buttonLayout = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(button, buttonLayout);
            if (i != contents.size() - 1)
                addView(getLine());
        }
    }

    private TextView createButton(Map<String, String> content) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(content.get("name"));
        button.setTextSize(13.0f);
        button.setTextColor(Color.parseColor("#666666"));
        // The type string is stored on the tag so the shared click code can tell buttons apart. It
        // is the value the listener receives, for example cancel.
        button.setTag(content.get("type"));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after the buttons exist.
                // Clicks before one is set are ignored.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, v.getTag().toString());

            }
        });
        return button;
    }

    /**
     * Items are string maps under the keys name and type, which createButton reads back.
     */
    private Map<String, String> createControlItem(String name, String type) {
        Map<String, String> item = new HashMap<>();
        {
            item.put("name", name);
            item.put("type", type);
        }
        return item;
    }

    private int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel instead of
        // truncating.
        return (int) (dp * scale + 0.5f);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String type);
    }
}
