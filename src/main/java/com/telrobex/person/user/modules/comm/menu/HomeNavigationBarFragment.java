/*
 * Drives the home screen's side drawer. A header shows the user's name or phone and avatar, or a
 * login prompt, and is refreshed on every resume. Below it a list of eleven fixed menu entries is
 * drawn by MenuAdapter from menuList. A menu entry's position in menuList is used three times:
 * getMenuList fixes it, the item-click switch picks the destination screen by it, and getView
 * chooses badges and hidden rows by it. Reordering entries in one place without the other two
 * would send taps to the wrong screens. setUnReadNum supplies the counts and the URL that the
 * badges and the last entry depend on.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.entity.UnReadBean;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.modules.comm.login.LoginFragment;
import com.telrobex.person.user.modules.comm.payment.PaymentMethodFragment;
import com.telrobex.person.user.modules.comm.userinfo.UserInfoFragment;
import com.telrobex.person.user.modules.comm.wallet.RechargeFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.SupportContacts;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeNavigationBarFragment extends BaseFragment {
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.lv_navigation)
    ListView lvNavigation;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;

    /**
     * Starts as an empty bean, so getView and the last menu entry can read counts and the URL
     * before setUnReadNum is ever called.
     */
    private UnReadBean mUnReadBean = new UnReadBean();
    /**
     * Each map holds two resource ids, a string under "menuName" and a drawable under "menuIcon".
     */
    private List<Map<String, Integer>> menuList = new ArrayList<>();
    private MenuAdapter mMenuAdapter;

    /**
     * Assumes the host activity is a StepHomeActivity. Any other host fails with a
     * ClassCastException here.
     */
    private void closeDrawer() {
        ((StepHomeActivity) mActivity).getDrawerLayout().closeDrawer(Gravity.START);
    }

    /**
     * The order of the list.add calls, not the local variable names, fixes each entry's position
     * from 0 to 10.
     */
    private List<Map<String, Integer>> getMenuList() {
        Map<String, Integer> code = new HashMap<>();
        code.put("menuName", R.string.string_recharge);
        code.put("menuIcon", R.mipmap.icon_menu_recharge);

        Map<String, Integer> code1 = new HashMap<>();
        code1.put("menuName", R.string.repair_record);
        code1.put("menuIcon", R.mipmap.icon_menu_step_order);

        Map<String, Integer> code2 = new HashMap<>();
        code2.put("menuName", R.string.payment_title);
        code2.put("menuIcon", R.mipmap.icon_menu_pay_ment_method);

        Map<String, Integer> wallet = new HashMap<>();
        wallet.put("menuName", R.string.coupon);
        wallet.put("menuIcon", R.mipmap.ic_coupon);

        Map<String, Integer> order = new HashMap<>();
        order.put("menuName", R.string.message_center);
        order.put("menuIcon", R.mipmap.ic_setting_msg);

        Map<String, Integer> account = new HashMap<>();
        account.put("menuName", R.string.string_about_us);
        account.put("menuIcon", R.mipmap.ic_about_us);

        Map<String, Integer> driver = new HashMap<>();
        driver.put("menuName", R.string.collect_driver);
        driver.put("menuIcon", R.mipmap.ic_collect_driver);

        Map<String, Integer> customer = new HashMap<>();
        customer.put("menuName", R.string.customer_service);
        customer.put("menuIcon", R.mipmap.ic_setting_customer);

        Map<String, Integer> feedback = new HashMap<>();
        feedback.put("menuName", R.string.string_feedback);
        feedback.put("menuIcon", R.mipmap.ic_feedback);

        Map<String, Integer> settings = new HashMap<>();
        settings.put("menuName", R.string.more_products);
        settings.put("menuIcon", R.mipmap.ic_more_product);

        Map<String, Integer> activity = new HashMap<>();
        activity.put("menuName", R.string.coupon_normal);
        activity.put("menuIcon", R.mipmap.ic_activity);

        List<Map<String, Integer>> list = new ArrayList<>();
        list.add(code);
        list.add(code1);
        list.add(code2);
        list.add(wallet);
        list.add(order);
        list.add(account);
        list.add(driver);
        list.add(customer);
        list.add(feedback);
        list.add(settings);
        list.add(activity);

        return list;
    }

    @Override
    protected void initView() {
        // Adds the entries to the list the adapter reads, so the adapter must be set after this
        // step to see them.
        menuList.addAll(getMenuList());
        mMenuAdapter = new MenuAdapter();

        lvNavigation.setAdapter(mMenuAdapter);
        updateUserInfo();

        String version = AppUtil.getVersionName(mActivity);
        // Fills the version name into the current_version format string.
        tvCurrentVersion.setText(String.format(getString(R.string.current_version), version));

        // The case numbers follow the order built in getMenuList. Position 0 is recharge, 3 is
        // coupons, 4 is messages and 10 is the entry that opens a web page.
        lvNavigation.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    FragmentJumper.jump(mActivity, RechargeFragment.class, null);
                    break;
                case 1:
                    FragmentJumper.jump(mActivity, StepOrderFragment.class, null);
                    break;
                case 2:
                    FragmentJumper.jump(mActivity, PaymentMethodFragment.class, null);
                    break;
                case 3:
                    FragmentJumper.jump(mActivity, CouponNewFragment.class, null);
                    break;
                case 4:
                    FragmentJumper.jump(mActivity, MessageCenterFragment.class, null);
                    break;
                case 5:
                    FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams(new RequestParam(RequestType.AboutWe)));
                    break;
                case 6:
                    // Passes the literal 1 through IFragmentParams to CollectDriverFragment.
                    FragmentJumper.jump(mActivity, CollectDriverFragment.class, new IFragmentParams(1));
                    break;
                case 7:
                    // Position 7 starts a call to customer service instead of opening a screen.
                    DeviceUtil.callService(mActivity);
                    break;
                case 8:
                    FragmentJumper.jump(mActivity, FeedbackFragment.class, null);
                    break;
                case 9:
                    FragmentJumper.jump(mActivity, MoreSettingFragment.class, null);
                    break;
                case 10:
                    // Opens whatever becomeDriverUrl the latest UnReadBean carries. getView hides
                    // this row when that URL is empty.
                    FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams(new RequestParam(mUnReadBean.getBecomeDriverUrl())));
                    break;
                default:
                    break;
            }

            // The drawer closes after every entry except the call entry, which leaves the drawer
            // open behind the call.
            if (position != 7) {
                closeDrawer();
            }
        });
    }

    /**
     * Tapping the avatar opens the profile when logged in and the login screen otherwise, then
     * closes the drawer either way.
     */
    @OnClick({R.id.btn_avatar})
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_avatar:
                if (UserHelper.isLoggedIn()) {
                    FragmentJumper.jump(mActivity, UserInfoFragment.class, null);
                } else {
                    FragmentJumper.jump(mActivity, LoginFragment.class, null);
                }
                closeDrawer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on each return to this screen, so changes made after logging in or
        // editing the profile show up.
        updateUserInfo();
    }

    /**
     * 设置未读消息数字
     */
    public void setUnReadNum(UnReadBean unReadBean) {
        mUnReadBean = unReadBean;
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        // A logged-in user with an empty name is shown by phone number instead.
        if (UserHelper.isLoggedIn()) {
            User user = UserSession.getUser();
            if (!TextUtils.isEmpty(user.getName())) {
                tvNickname.setText(user.getName());
            } else {
                tvNickname.setText(user.getPhone());
            }
            ImageLoader.load(imageAvatar, user.getImage());

        } else {
            tvNickname.setText(getString(R.string.click_and_login));
            imageAvatar.setImageResource(R.mipmap.avatar_default);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_navigation;
    }

    /**
     * Caches the child views of one row in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class MenuItemViewHolder {
        private RelativeLayout layout;
        private TextView titleText;
        private ImageView iconView;
        private TextView badgeText;
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since the entries have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder menuItemViewHolder;
            View view;
            // A null convertView means a new row is inflated. Otherwise the recycled row and its
            // cached holder are reused.
            if (convertView == null) {
                menuItemViewHolder = new MenuItemViewHolder();
                view = View.inflate(mActivity, R.layout.item_menu_item, null);
                menuItemViewHolder.layout = view.findViewById(R.id.layout);
                menuItemViewHolder.titleText = view.findViewById(R.id.txt01);
                menuItemViewHolder.iconView = view.findViewById(R.id.iv_menu_icon);
                menuItemViewHolder.badgeText = view.findViewById(R.id.txt_badge);
                view.setTag(menuItemViewHolder);
            } else {
                menuItemViewHolder = (MenuItemViewHolder) convertView.getTag();
                view = convertView;
            }

            menuItemViewHolder.titleText.setText(getString(menuList.get(position).get("menuName")));
            menuItemViewHolder.iconView.setImageResource(menuList.get(position).get("menuIcon"));
            // Visibility is reset on each call because rows are recycled. Without this, a row
            // reused at a new position could keep a hidden layout or a badge from its old
            // position.
            menuItemViewHolder.layout.setVisibility(View.VISIBLE);
            menuItemViewHolder.badgeText.setVisibility(View.GONE);
            // The messages entry at position 4 shows the unread count only when it is above zero.
            // For example, getMessageNum() of 3 shows "3", and 0 leaves the badge hidden.
            if (position == 4 && mUnReadBean.getMessageNum() > 0) {
                menuItemViewHolder.badgeText.setVisibility(View.VISIBLE);
                menuItemViewHolder.badgeText.setText(String.valueOf(mUnReadBean.getMessageNum()));
            }
            // The coupons entry at position 3 shows a badge the same way, using getCouponNum().
            if (position == 3 && mUnReadBean.getCouponNum() > 0) {
                menuItemViewHolder.badgeText.setVisibility(View.VISIBLE);
                menuItemViewHolder.badgeText.setText(String.valueOf(mUnReadBean.getCouponNum()));
            }

            // The recharge entry is shown only when SupportContacts.counter equals 1.
            if (position == 0 && SupportContacts.counter != 1) {
                menuItemViewHolder.layout.setVisibility(View.GONE);
            }

            // The entry at position 2 is hidden in every case.
            if (position == 2) {
                menuItemViewHolder.layout.setVisibility(View.GONE);
            }

            // Hides the last entry until a non-empty URL is available for its click.
            if (position == 10 && TextUtils.isEmpty(mUnReadBean.getBecomeDriverUrl())) {
                menuItemViewHolder.layout.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
