/*
 * Horizontal bar of equal-width text buttons whose set depends on an order status plus evaluated
 * and accepted flags. When updateStatus sees a change, getControlContent maps the state to a list
 * of name/type/highlight maps, and renderControls rebuilds the child views with thin dividers
 * between them. Each button carries its type string as its tag and reports it to the listener
 * given to setOnItemClickListener. The constructor renders the bar for
 * cargo_waiting_driver_receiving_order before any status arrives.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatro.common.entity.OrderStatus;
import com.telrobex.person.user.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelTripControlBar extends LinearLayout {

    /**
     * Together with the two flags below, this decides which buttons show; updateStatus compares
     * all three to skip needless rebuilds.
     */
    private OrderStatus currentStatus;
    private boolean isEvaluated;
    private boolean isAccepted;

    /**
     * type is one of the strings used when the items are built: cancel, customService,
     * evaluateDriver or reorder.
     */
    public interface OnControlClickListener {
        void onControlClick(View view, String type);
    }

    private OnControlClickListener clickListener;

    public ParcelTripControlBar(Context context) {
        this(context, null);
    }

    public ParcelTripControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar();
    }

    private void initBar() {
        currentStatus = OrderStatus.cargo_waiting_driver_receiving_order;
        setOrientation(HORIZONTAL);
        List<Map<String, String>> controls = getControlContent();
        renderControls(controls);
    }

    public void updateStatus(OrderStatus status, Map<String, Boolean> attributes) {
        // The map keys are "isEvaluate" and "isAccepted"; a missing key or a null map reads as
        // false.
        boolean isEvaluate = getBooleanOrDefault(attributes, "isEvaluate", false);
        boolean isAccept = getBooleanOrDefault(attributes, "isAccepted", false);
        // Identical updates return early, so the existing views and their listeners stay in place.
        if (currentStatus == status && isEvaluated == isEvaluate && isAccepted == isAccept)
            return;
        currentStatus = status;
        isEvaluated = isEvaluate;
        isAccepted = isAccept;
        List<Map<String, String>> controls = getControlContent();
        renderControls(controls);
    }

    public boolean getBooleanOrDefault(Map<String, Boolean> data, String key, boolean defaultValue) {
        // The null check on the first lookup keeps the second lookup from unboxing null.
        return data == null || data.get(key) == null ? defaultValue : data.get(key);
    }

    private List<Map<String, String>> getControlContent() {
        List<Map<String, String>> result = new ArrayList<>();
        // Items are added in left-to-right order on the bar.
        switch (currentStatus) {
            case cargo_waiting_driver_receiving_order: {
                result.add(createControlItem(getContext().getString(R.string.control_cancel), "cancel"));
                break;
            }
            case cargo_order_none_started:
            case cargo_accepted_order:
            case cargo_arrival_delivery_point:
            case cargo_initiate_payment: {
                result.add(createControlItem(getContext().getString(R.string.control_cancel), "cancel"));
                result.add(createControlItem(getContext().getString(R.string.control_custom_service), "customService"));
                break;
            }
            case cargo_passenger_paid: {
                result.add(createControlItem(getContext().getString(R.string.control_custom_service), "customService"));
                break;
            }
            case cargo_driver_picked_up:
            case cargo_arrival_receipt_point: {
                result.add(createControlItem(getContext().getString(R.string.control_custom_service), "customService"));
                break;
            }
            case cargo_signed_goods: {
                // A signed order that has been evaluated shows only customer service; an
                // unevaluated one also gets a highlighted evaluate button.
                if (isEvaluated)
                    result.add(createControlItem(getContext().getString(R.string.control_custom_service), "customService"));
                else {
                    result.add(createControlItem(getContext().getString(R.string.control_custom_service), "customService"));
                    result.add(createHighlightedControlItem(getContext().getString(R.string.control_evaluate_driver), "evaluateDriver", true));
                }
                break;
            }
            case Cancelled_by_user:
            case Cancelled_by_driver:
            case Cancelled_by_system: {
                // A cancelled order gets no buttons unless isAccepted is true, which leaves the
                // bar empty.
                if (isAccepted) {
                    result.add(createControlItem(getContext().getString(R.string.control_custom_service), "customService"));
                    result.add(createHighlightedControlItem(getContext().getString(R.string.control_reorder), "reorder", true));
                }
                break;
            }
            // Any other status gives an empty list, and renderControls then clears the bar.
            default:
        }
        return result;
    }

    private void renderControls(List<Map<String, String>> controls) {
        // Both branches remove the old children first. With n controls, the bar ends with n
        // buttons and n-1 dividers; for example, 2 controls give button, line, button.
        if (controls.size() == 0) {
            removeAllViews();
        } else {
            removeAllViews();
            for (int i = 0; i < controls.size(); i++) {
                // Width 0 with weight 1 splits the space equally among the buttons; the dividers
                // keep their own fixed width.
                addView(createControlView(controls.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                if (i != controls.size() - 1)
                    addView(getLine());
            }
        }
    }

    private View getLine() {
        // At density 1.0, 0.5 dp gives (int)(0.5+0.5) = 1 px; at density 0.75 it gives (int)0.875
        // = 0 px.
        LinearLayout.LayoutParams lp = new LayoutParams(dpToPx(0.5f), LayoutParams.MATCH_PARENT);
        lp.topMargin = dpToPx(10);
        lp.bottomMargin = dpToPx(10);
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        line.setLayoutParams(lp);
        return line;
    }

    private TextView createControlView(Map<String, String> alItem) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(alItem.get("name"));
        textView.setTextSize(13);
        // Only "0" gives the plain colour; any other value, including a missing key, gives the
        // highlight colour.
        if ("0".equals(alItem.get("isHighLight")))
            textView.setTextColor(Color.parseColor("#666666"));
        else
            textView.setTextColor(Color.parseColor("#00adef"));

        // The type is stored as the tag and read back on click, so the listener gets it without a
        // lookup.
        textView.setTag(alItem.get("type"));
        textView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after rendering still receives
            // clicks; clicks before any listener is set are ignored.
            if (clickListener != null)
                clickListener.onControlClick(v, v.getTag().toString());
        });
        return textView;
    }

    private Map<String, String> createControlItem(String name, String type) {
        Map<String, String> item = new HashMap<>();
        item.put("name", name);
        item.put("type", type);
        item.put("isHighLight", "0");
        return item;
    }

    /**
     * Passing false yields the same map as createControlItem; every call in this class passes
     * true.
     */
    private Map<String, String> createHighlightedControlItem(String name, String type, boolean isHighLight) {
        Map<String, String> item = new HashMap<>();
        item.put("name", name);
        item.put("type", type);
        item.put("isHighLight", isHighLight ? "1" : "0");
        return item;
    }

    public void setOnItemClickListener(OnControlClickListener listener) {
        clickListener = listener;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at density
     * 2.75 gives (int)(27.5+0.5) = 28 px.
     */
    private int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
