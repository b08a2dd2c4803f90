/*
 * ScrollView that accepts a touch only when it starts at or below a panel view, or inside one of
 * three control views; any other ACTION_DOWN is refused so that views behind it can handle the
 * gesture. On the first dispatched touch, it fixes the content's first child to its measured
 * height, switches the expand and collapse icons, and collects the panel and control views. While
 * the panel is GONE, it switches to whichever of two other panels applies. resetPanels restores
 * the flexible layout and re-runs that setup from a posted task.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import com.telrobex.person.user.R;

public class MannedMapControlScrollView extends ScrollView {

    private View panelView;
    private List<View> controlViews = new ArrayList<>();
    /**
     * Both flags are set on ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean startedBelowPanel;
    private boolean startedInsideControls;

    public MannedMapControlScrollView(Context context) {
        this(context, null);
    }

    public MannedMapControlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isTouchInsideControls(MotionEvent event) {
        for (View controlView: controlViews) {
            Rect rect = new Rect();
            controlView.getGlobalVisibleRect(rect);
            float x = event.getRawX();
            float y = event.getRawY();
            // Edges count as inside; the first control that contains the point ends the search.
            if ((x >= rect.left) && (x <= rect.right) && (y >= rect.top) && (y <= rect.bottom))
                return true;
        }
        return false;
    }

    private boolean isTouchBelowPanel(MotionEvent event) {
        int[] locations = new int[2];
        panelView.getLocationOnScreen(locations);
        int topY = locations[1];
        // A touch exactly on the panel's top edge counts as below it.
        return !(event.getRawY() < topY);
    }

    private void setupPanels() {
        // Expects the only child to be a LinearLayout. Its first child is pinned to its current
        // measured height so the content keeps that size.
        View contentView = ((LinearLayout)getChildAt(0)).getChildAt(0);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight()));
        findViewById(R.id.iv_panel_expand).setVisibility(View.GONE);
        findViewById(R.id.iv_panel_collapse).setVisibility(View.VISIBLE);
        panelView = findViewById(R.id.ll_control_panel);
        // controlViews is only ever appended to here, which is why resetPanels clears it before
        // calling this again.
        controlViews.add(findViewById(R.id.iv_sos));
        controlViews.add(findViewById(R.id.iv_location));
        controlViews.add(findViewById(R.id.iv_share_trip));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Setup waits for the first touch, by which point setupPanels can read a measured height.
        if (panelView == null) {
            setupPanels();
        } else if (panelView.getVisibility() == View.GONE) {
            // The multi-step panel is chosen if it is visible; otherwise the after-order panel is
            // chosen, whatever its own visibility.
            View multiStepPanel = findViewById(R.id.ll_multi_step_panel);
            View afterOrderPanel = findViewById(R.id.ll_after_order_panel);
            if (multiStepPanel.getVisibility() == View.VISIBLE)
                panelView = multiStepPanel;
            else
                panelView = afterOrderPanel;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startedBelowPanel = isTouchBelowPanel(ev);
            startedInsideControls = isTouchInsideControls(ev);
            // Returning false on ACTION_DOWN means this view receives none of the rest of that
            // gesture.
            if (!startedBelowPanel && !startedInsideControls)
                return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag that began above the panel, inside a control, is never taken over for scrolling,
        // so the control keeps the gesture.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !startedBelowPanel)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void resetPanels() {
        // Does nothing before the first touch has run setupPanels.
        if (panelView == null)
            return;
        findViewById(R.id.iv_panel_expand).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_panel_collapse).setVisibility(View.GONE);
        View contentView = ((LinearLayout) getChildAt(0)).getChildAt(0);
        // Height 0 with weight 1 lets the content fill the remaining space instead of keeping the
        // pinned measured height.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Posted rather than run inline, so setupPanels reads the measured height on a later turn
        // of the message queue instead of right after the layout params change.
        panelView.post(() -> {
            controlViews.clear();
            setupPanels();
        });
    }

}
