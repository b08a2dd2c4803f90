/*
 * Lays out a top panel (child 0) and a draggable bottom sheet (child 1) and moves them together as
 * the finger drags. Every touch is intercepted, so children never get events directly.
 * onTouchEvent turns a down, move, up sequence into one of two things. A drag shifts the sheet
 * between maxBottomTop and the container's bottom and pulls the top panel up when the two meet. A
 * tap is forwarded by dispatchClick to the clickViews list through a screen-coordinate hit test.
 * Children are read in onAttachedToWindow, and setShowedNavBar resets the start positions and
 * rebuilds the click list.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telrobex.person.user.R;
import com.ixdatro.common.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class CargoDetailView extends ViewGroup {

    /**
     * Finger position from the previous event, in this view's coordinates; handleMove takes each
     * step from lastY and then updates both.
     */
    private float lastX;
    private float lastY;
    /**
     * Y of the ACTION_DOWN, kept so the slop check measures total travel from the press rather
     * than the last step.
     */
    private float downY;
    private ViewGroup headerView; //黑色半透明部分

    private ViewGroup bottomView; // 订单的灰色大表
    private View anchorView; // 底部灰色大表锚点
    private int headerMaxBottom; // 黑色头部最大的Bottom值
    private int maxBottomTop; // 底部灰色大表最大top值
    /**
     * False until onLayout has set the start positions; later passes keep the current tops, and
     * setShowedNavBar sets it false again.
     */
    private boolean layoutDone;
    private List<View> clickViews = new ArrayList<>(); // 可点击区域
    /**
     * System drag threshold in pixels, read on attach; travel of at least this much from downY
     * marks the gesture as a drag.
     */
    private int touchSlop;
    private boolean hasMoved; // 是否触发了滑动
    /**
     * When true, onLayout raises the sheet's lowest top by the navigation bar height.
     */
    private boolean showedNavBar;

    public CargoDetailView(Context context) {
        this(context, null);
    }

    public CargoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 获取滑动阈值
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        ensureViews();
    }

    /**
     * 拦截所有事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event means children never receive touches; taps reach them
        // only through dispatchClick on ACTION_UP.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Start positions are set only on the first layout, or after setShowedNavBar clears the flag.
        // Later layout passes keep the offsets made by dragging.
        if (!layoutDone) {
            layoutDone = true;

            // 最高只能到黑色区域底部
            headerMaxBottom = headerView.getMeasuredHeight();

            // 最低只能到可点击布局底部
            maxBottomTop = ScreenUtils.getScreenHeight() - (bottomView.getChildAt(0).getMeasuredHeight()
                    + bottomView.getChildAt(1).getMeasuredHeight() + SizeUtils.dp2px(30.0F));
            // With the nav bar shown its height is taken off as well, e.g. 1410 - 126 = 1284.
            maxBottomTop = showedNavBar ? maxBottomTop - BarUtils.getNavBarHeight() : maxBottomTop;

            // The top panel starts at the container top, so headerMaxBottom is its starting
            // bottom; handleMove never moves it lower than that.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            bottomView.layout(0, maxBottomTop, bottomView.getMeasuredWidth(), maxBottomTop + bottomView.getMeasuredHeight());
            ErrorLogger.log("bottomView.getMeasuredHeight()--->" + bottomView.getMeasuredHeight());
        } else {
            // Each child is re-laid at its current top, so a layout pass, such as the one
            // handleMove requests, does not snap the panels back.
            headerView.layout(0, headerView.getTop(), headerView.getMeasuredWidth(), headerView.getTop() + headerView.getMeasuredHeight());
            bottomView.layout(0, bottomView.getTop(), bottomView.getMeasuredWidth(), bottomView.getTop() + bottomView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get full screen width and unbounded height, so the sheet reports its whole
        // content height even when taller than the container.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, childCount = getChildCount(); childCount > i; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * 滑动逻辑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If handleDown returns false on ACTION_DOWN, the framework sends no further events of
        // that gesture here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                return handleDown(event);
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that passed the slop is a drag, so no click is dispatched.
                if (hasMoved) return true;
                dispatchClick(event);
                break;
        }
        return true;
    }

    public void setShowedNavBar(boolean showedNavBar) {
        this.showedNavBar = showedNavBar;
        // Clearing the flag makes the next onLayout recompute maxBottomTop for the new nav-bar
        // state and put both panels back at their start positions.
        layoutDone = false;
        initClickViews();
        requestLayout();
    }

    private void initClickViews() {
        // Views are found by id within this view's tree, and the last two inside their named
        // parent layouts. List order matters because dispatchClick clicks the first match.
        clickViews.clear();
        clickViews.add(findViewById(R.id.fl_mark));
        clickViews.add(findViewById(R.id.iv_help));
        clickViews.add(findViewById(R.id.ll_price));
        clickViews.add(findViewById(R.id.iv_callback));
        clickViews.add(findViewById(R.id.iv_help));
        clickViews.add(findViewById(R.id.ll_driver_view));
        clickViews.add(findViewById(R.id.btn_cheap_predict));
        clickViews.add(findViewById(R.id.btn_driver_cancel));
        clickViews.add(findViewById(R.id.share_layout).findViewById(R.id.btn_order_detail_things_share));
        clickViews.add(findViewById(R.id.order_charge_layout).findViewById(R.id.btn_order_detail_things_share));
    }

    /**
     * 判断触点是否在锚点以下或在点击区域
     */
    private boolean isInDragArea(MotionEvent event) {
        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        // Both values are screen coordinates: any press at or below the anchor's top counts, and
        // so does one on a visible click view.
        int dragTop = position[1];
        boolean inDragArea = event.getRawY() >= dragTop;
        return inDragArea || isTouchInClickViews(event);
    }

    /**
     * 手指按下的处理
     *
     * @return 是否处理此次事件
     */
    private boolean handleDown(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        float startX = lastX;
        downY = lastY;
        float startY = lastY;
        // 点击区域直接处理
        if (isTouchInClickViews(event)) {
            return true;
        }

        // A press above the anchor and off every click view is refused here, which ends this
        // gesture for the view.
        if (!isInDragArea(event)) {
            return false;
        }

        // 控制滑动拦截在底部灰色大表范围
        return isInsideBottomView(startX, startY);
    }

    /**
     * 手指移动的处理逻辑
     */
    private void handleMove(MotionEvent event) {
        // Step since the last event: positive drags down, negative drags up. A zero step returns
        // before lastX and lastY are updated.
        int offsetY = (int) (event.getY() - lastY);
        if (offsetY == 0) {
            return;
        }
        // The slop is checked from the down point, so a slow drag made of small steps also
        // sets hasMoved.
        if (!hasMoved && Math.abs(event.getY() - downY) >= touchSlop) {
            hasMoved = true;
        }

        lastX = event.getX();
        lastY = event.getY();

        // The sheet is already at its lowest point and the finger moves down, so there is nothing
        // to move.
        if (bottomView.getTop() >= maxBottomTop && offsetY >= 0) {
            return;
        }

        // 底部view不超过可点击区域
        if (bottomView.getTop() + offsetY >= maxBottomTop) {
            // Clamp downward: top 1400, step +30 and limit 1410 give offsetY = 10.
            offsetY = maxBottomTop - bottomView.getTop();
        } else {
            // 底部view不超过控件底部
            if (bottomView.getBottom() > getBottom() || offsetY >= 0) {
                // Moving up, the sheet's bottom may not rise above the container's bottom. For
                // example, bottom 2100, step -150 and container bottom 2000 clamp offsetY to -100.
                if (bottomView.getBottom() + offsetY <= getBottom()) {
                    offsetY = getBottom() - bottomView.getBottom();
                }
            } else {
                // The sheet's bottom is already at or above the container bottom and the finger
                // moves up, so the sheet is fully raised and the step is dropped.
                return;
            }
        }
        bottomView.offsetTopAndBottom(offsetY); //bottomView text展现范围动态改变（范围只能在max bottom和控件底部之内）

        // 底部到达顶部时 黑色区域和灰色区域联动
        if (bottomView.getTop() <= headerView.getBottom()) {
            // offsetTop is zero or negative and puts the panel's bottom on the sheet's top, e.g.
            // sheet top 500 and panel bottom 520 move the panel by -20.
            int offsetTop = bottomView.getTop() - headerView.getBottom();
            headerView.offsetTopAndBottom(offsetTop);//bottomView和headerView连接 在一起
            // 灰色大表向下滑动，黑色区域bottom增大
        } else if (offsetY > 0 && headerView.getBottom() + offsetY < headerMaxBottom) {
            headerView.offsetTopAndBottom(offsetY);
        } else {
            // 黑色区域bottom不超过最大值
            if (headerView.getBottom() < headerMaxBottom
                    && headerView.getBottom() + offsetY > headerMaxBottom) {
                // The step would carry the panel past its limit, so it moves only the remainder:
                // bottom 580, limit 600 and step +50 give 20.
                int headerOffset = headerMaxBottom - headerView.getBottom();
                headerView.offsetTopAndBottom(headerOffset);
                return;
            }

            // The panel is at or above its limit and apart from the sheet; the layout pass keeps
            // its current top through onLayout's else branch.
            if (headerView.getBottom() <= headerMaxBottom && bottomView.getTop() > headerView.getBottom()) {
                // 重新布局黑色区域
                headerView.requestLayout();
            }
        }
    }

    /**
     * 是否位于点击区域
     */
    private boolean isTouchInClickViews(MotionEvent event) {
        for (View view : clickViews) {
            // Hidden or gone views are skipped. The hit test compares raw screen coordinates with
            // the view's visible rect, edges included.
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            if (rawX >= rect.left && rawX <= rect.right && rawY >= rect.top && rawY <= rect.bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * 触点是否在灰色大表区域内
     */
    private boolean isInsideBottomView(float x, float y) {
        int left = bottomView.getLeft();
        int top = bottomView.getTop();
        int right = bottomView.getRight();
        int bottom = bottomView.getBottom();
        // The point and the bounds are both in this container's coordinates and edges are
        // excluded, so a press exactly on the sheet's top line is refused.
        if (x > left && x < right && y > top && y < bottom) {
            return true;
        }
        return false;
    }

    /**
     * 处理ACTION_UP 事件分发 点击事件在可点击区域则交给点击区域处理
     */
    private void dispatchClick(MotionEvent event) {
        // Visible click views are tried in list order and the first hit is clicked. For a
        // ViewGroup, a child with its own click listener under the finger wins over the group.
        for (View view : clickViews) {
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    if (childView.hasOnClickListeners() && isTouchInView(childView, event)) {
                        childView.performClick();
                        return;
                    }
                }
                if (isTouchInView(view, event)) {
                    view.performClick();
                    return;
                }
            } else {
                if (isTouchInView(view, event)) {
                    view.performClick();
                    break;
                }

            }
        }
    }

    /**
     * 触点是否在view上
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        // Same inclusive screen-space test as isTouchInClickViews, for a single view.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        return rawX >= rect.left && rawX <= rect.right && rawY >= rect.top && rawY <= rect.bottom;
    }

    /**
     * 初始化view
     */
    private void ensureViews() {
        // Assumes child 0 and child 1 are ViewGroups and that a view with id view_anchor exists.
        // The null check keeps the first references when the view is attached again.
        if (headerView == null || bottomView == null) {
            headerView = (ViewGroup) getChildAt(0);
            bottomView = (ViewGroup) getChildAt(1);
            anchorView = findViewById(R.id.view_anchor);
            initClickViews();
        }
    }
}
