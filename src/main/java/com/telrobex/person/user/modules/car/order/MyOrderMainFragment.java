/*
 * Hosts the order list as a five-tab pager and opens the receipt screen from the title bar.
 * initData reads the starting tab from the "currentTab" argument. initTab then builds one
 * MyOrderSubFragment per OrderStatus, each given its status code under "status", inflates the
 * pager layout from a ViewStub and wires up the pager, adapter and TitleIndicator. Pager callbacks
 * pass scroll offsets and the selected page to the indicator and record the selection in
 * mCurrentTab. An EventBus RE_ORDER command closes the hosting activity.
 */
package com.telrobex.person.user.modules.car.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.EventBusMsg;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.entity.OrderTab;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.TitleIndicator;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 我的订单Fragment
 */

public class MyOrderMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Index into mTabs of the page to show first; 0 is the All tab, and after start-up it follows
     * the selected page.
     */
    private int mCurrentTab = 0;

    private ViewPager mViewPager;

    private TitleIndicator mIndicator;

    /**
     * Filled by initTab in the order All, Running, Evaluate, Completed, Cancelled; the pager
     * adapter and the indicator both index this list, so pager positions match tab order.
     */
    private ArrayList<OrderTab> mTabs = new ArrayList<>();

    @BindView(R.id.vt_order)
    ViewStub vtOrder;

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;

    /**
     * 实例化当前fragment
     *
     * @return 当前Fragment对象
     */
    public static MyOrderMainFragment newInstance() {
        return new MyOrderMainFragment();
    }

    /**
     * 用于EventBus消息传递需要做的事情
     *
     * @param msg 指令
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleEventBusCmd(EventBusMsg msg) {
        // Only RE_ORDER is handled; any other command is ignored.
        switch (msg.getCommand()) {
            case RE_ORDER:  // 重新下单
                mActivity.finish();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order_main;
    }

    /**
     * 真实数据初始化
     */
    @Override
    public void initData() {
        // Arguments exist only when the fragment is created through newInstance(IFragmentParams);
        // the no-argument factory leaves mCurrentTab at 0.
        if (getArguments() != null) {
            mCurrentTab = getArguments().getInt("currentTab");
        }
        // The receipt label is set only when starting on the All tab.
        if (mCurrentTab == 0) {
            titleBar.setRightText(getString(R.string.order_receipt));
        }
        initTab();

    }

    @Override
    protected void initEvent() {
        // The listener is attached to the right-hand text whatever the starting tab; it opens
        // ReceiptFragment with no parameters.
        titleBar.getRightText().setOnClickListener(v -> FragmentJumper.jump(mActivity, ReceiptFragment.class, null));
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getResources().getString(R.string.title_my_orders));
    }

    private OrderTab getOrderTab(OrderStatus status) {
        // Stays null for any status outside the five cases below.
        String tabName = null;
        switch (status) {
            case All:
                tabName = getString(R.string.order_tab_all);
                break;
            case Running:
                tabName = getString(R.string.order_tab_going);
                break;
            case Evaluate:
                tabName = getString(R.string.order_tab_evaluate);
                break;
            case Completed:
                tabName = getString(R.string.order_tab_completed);
                break;
            case Cancelled:
                tabName = getString(R.string.order_tab_cancelled);
                break;
        }

        MyOrderSubFragment fragment = new MyOrderSubFragment();

        Bundle bundle = new Bundle();
        // MyOrderSubFragment reads this code in its initData to choose which orders to request.
        bundle.putInt("status", status.getType());

        fragment.setArguments(bundle);

        return new OrderTab(status, tabName, fragment);
    }

    /**
     * 初始化TAB
     * <p>
     * 全部，进行中，待评价，已完成，已取消
     */
    private void initTab() {
        mTabs.add(getOrderTab(OrderStatus.All));
        mTabs.add(getOrderTab(OrderStatus.Running));
        mTabs.add(getOrderTab(OrderStatus.Evaluate));
        mTabs.add(getOrderTab(OrderStatus.Completed));
        mTabs.add(getOrderTab(OrderStatus.Cancelled));

        // A ViewStub can be inflated only once, and mTabs is appended to above, so initTab must
        // run a single time per view.
        View frameLayout = vtOrder.inflate();

        mViewPager = frameLayout.findViewById(R.id.viewpager);
        mIndicator = frameLayout.findViewById(R.id.indicator);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // A limit equal to the tab count (5) keeps every tab's page alive, so switching tabs does
        // not destroy and rebuild its list.
        mViewPager.setOffscreenPageLimit(mTabs.size()); // 缓存页面
        // The indicator gets the same start index and tab list as the pager.
        mIndicator.init(mCurrentTab, mTabs, mViewPager);  // 设置tab
        mViewPager.setCurrentItem(mCurrentTab); // 当前页
        // Resource id 0 removes the root background once the pager is in place.
        llRootView.setBackgroundResource(0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turns the page-relative callback into an absolute horizontal offset: (page width + page
        // margin) × position + pixels into the current page. With width 1080, margin 0, position 2
        // and 540 pixels, the indicator gets 2700.
        mIndicator.onScrolled((mViewPager.getWidth()
                + mViewPager.getPageMargin())
                * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator highlight and mCurrentTab in step with the page the user lands on.
        mIndicator.onSwitched(position);
        mCurrentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * ViewPager的适配器
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * Because only the shown tab is resumed, each MyOrderSubFragment's onResume, which loads
         * its list, runs when its tab becomes visible rather than when it is created offscreen.
         */
        public OrderPagerAdapter(FragmentManager fm) {
            // behavior 1: only the current fragment is resumed
            super(fm, 1);
        }

        @Override
        public int getCount() {
            // Count and items come straight from mTabs, so there is one page per tab and each
            // position returns the fragment built for it.
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs.get(position).getFragment();
        }
    }

    public static MyOrderMainFragment newInstance(IFragmentParams params) {
        MyOrderMainFragment myOrderMainFragment = new MyOrderMainFragment();
        // params.params must hold an Integer; a null or another type fails at this cast or its
        // unboxing.
        int position = (int) params.params;
        Bundle bundle = new Bundle();
        bundle.putInt("currentTab", position);
        myOrderMainFragment.setArguments(bundle);

        return myOrderMainFragment;
    }
}
