/*
 * Drives the home screen where the user picks a car or truck tab and enters the matching flow. The
 * screen also has an ad carousel, a bottom ad strip, a drawer menu and a running-order card.
 * Requests go out through StepHomePresenter, and results come back through the HomeView callbacks,
 * which update views and shared fields. Location events from the event bus fill lastLocation, and
 * the first fix triggers the location-based ad loads. The launcher badge is written only after
 * both the unread info and the chat unread count have arrived. Chat messages arrive through
 * MessageListener, registered in initData and removed in onDestroy.
 */
package com.telrobex.person.user.modules.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.chat.listener.MessageListener;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.entity.UnReadBean;
import com.telrobex.person.user.entity.VersionUpdateInfo;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.comm.menu.HomeNavigationBarFragment;
import com.telrobex.person.user.modules.comm.message.ChatListFragment;
import com.telrobex.person.user.modules.parcel.CargoHomeActivity;
import com.telrobex.person.user.modules.parcel.order.CargoOrderMapFragment;
import com.telrobex.person.user.presenter.StepHomePresenter;
import com.telrobex.person.user.presenter.view.HomeView;
import com.telrobex.person.user.widget.AdPopupDialog;
import com.telrobex.person.user.widget.cycle.AdItemFactory;
import com.telrobex.person.user.widget.cycle.BannerController;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.base.activity.BaseActivity;
import com.ixdatro.common.entity.AdBean;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.LocationHelper;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.permission.PermissionRequester;
import com.ixdatro.common.util.push.BadgeUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.UpdateDialog;
import com.ixdatro.common.widget.ad.AdLoader;
import com.ixdatro.map.google.MapConfig;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StepHomeActivity extends BaseActivity<StepHomePresenter> implements HomeView, MessageListener {
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.titleBar)
    MulaTitleBar titleBar;
    @BindView(R.id.bannerView)
    View bannerView;
    @BindView(R.id.ll_mulacar)
    LinearLayout llMulacar;
    @BindView(R.id.ll_mulatruck)
    LinearLayout llMulatruck;
    @BindView(R.id.ll_step_bg)
    LinearLayout llStepBg;
    @BindView(R.id.image_step_pic)
    ImageView imageStepPic;
    @BindView(R.id.tv_mulacar)
    TextView tvMulacar;
    @BindView(R.id.tv_mulatruck)
    TextView tvMulatruck;
    @BindView(R.id.tv_step_hint)
    TextView tvStepHint;
    @BindView(R.id.mulacar_line)
    View mulacarLine;
    @BindView(R.id.mulatruck_line)
    View mulatruckLine;
    @BindView(R.id.ll_order_running)
    CardView llOrderRunning;
    @BindView(R.id.ll_advertisement)
    LinearLayout llAdvertisement;

    /**
     * Created in initView and used unguarded in onPause and onResume, so initView must run before
     * those.
     */
    private BannerController bannerCarousel;
    /**
     * Created by requestLocationPermission from initData and used by onResume and
     * onRequestPermissionsResult.
     */
    private PermissionRequester permissionRequest;

    /**
     * Stays null until the first location event, and that null check is how handleLocationChanged
     * spots the first fix.
     */
    private LatLng lastLocation;
    /**
     * Kept so that repeated resumes with GPS off do not stack a second settings dialog over a
     * showing one.
     */
    private MessageDialog locationDialog;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Reused list that showBannerAds clears before each rebuild.
     */
    private List<View> bannerViews = new ArrayList<>();
    /**
     * Last result from updateUnReadNum, null until the first arrives. It feeds the badge sum and
     * the running-order click.
     */
    private UnReadBean unReadInfo;
    /**
     * A value of -1 means no chat count has arrived yet, and updateBadgeCount waits until it
     * changes.
     */
    private int unreadChatCount = -1;
    /**
     * True between onResume and onPause. It decides whether a new chat message triggers an unread
     * refresh.
     */
    private boolean isResumed;

    /**
     * Rebuilds the bottom ad strip with one inflated item per ad. Glide shows the placeholder
     * while loading and on error, with a 1000x1000 size override. A tap on an item goes to
     * AdPopupDialog. A null list leaves the current strip untouched.
     */
    private void showAdBanners(List<AdBean.ListBean> adList) {
        if (adList != null) {
            // Old items are removed first, because this runs on every refresh from onResume;
            // without it the strip would keep growing.
            llAdvertisement.removeAllViews();
            for (int i = 0; i < adList.size(); i++) {
                AdBean.ListBean adBean = adList.get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_home_advertisement, llAdvertisement, false);
                ImageView itemImage = view.findViewById(R.id.ad_item_image);
                Glide
                        .with(mActivity)
                        .load(ImageLoader.getUrl(adBean.getImage()))
                        .centerCrop()
                        .placeholder(R.drawable.ad_placeholder)
                        .error(R.drawable.ad_placeholder)
                        .override(1000, 1000)
                        .into(itemImage);
                llAdvertisement.addView(view);
                view.setOnClickListener(v -> AdPopupDialog.handleAdClick(mActivity, adBean));
            }
        }
    }

    private void showBannerAds(List<AdBean.ListBean> ads) {
        bannerViews.clear();
        // With more than one ad, the view list is padded with the last ad in front and the first
        // ad at the end. For ads A, B, C the views are C, A, B, C, A, used together with
        // setLoopEnabled(true). With a single ad there is one view and no loop, auto-scroll or
        // interval setting.
        if (ads.size() > 1) {
            bannerViews.add(AdItemFactory.createAdItemView(this, ads.get(ads.size() - 1), bannerCarousel));
        }
        for (int i = 0; i < ads.size(); i++) {
            bannerViews.add(AdItemFactory.createAdItemView(this, ads.get(i), bannerCarousel));
        }
        if (ads.size() > 1) {
            bannerViews.add(AdItemFactory.createAdItemView(this, ads.get(0), bannerCarousel));
        }
        if (ads.size() > 1) {
            bannerCarousel.setLoopEnabled(true);
        }
        bannerCarousel.setData(bannerViews, ads, bannerClickListener);
        if (ads.size() > 1) {
            bannerCarousel.setAutoScrollEnabled(true);
        }
        if (ads.size() > 1) {
            // 3000 ms interval for the auto-scroll.
            bannerCarousel.setIntervalMillis(3000);
        }
        bannerCarousel.layoutIndicators();
    }

    private void requestLocationPermission() {
        // Request code 201 must match the check in onRequestPermissionsResult, or results will not
        // reach this requester.
        permissionRequest = new PermissionRequester(mActivity, 201,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, (granted, denied) -> {
            // Only both location permissions are checked, so a denied storage permission still
            // starts location updates and the version check. If either location permission is
            // missing, the rationale is shown instead and no version check runs.
            if (granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    && granted.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LocationHelper.getInstance().start();
                checkAppVersion();
            } else {// 权限申请弹窗
                permissionRequest.showRationale(getString(R.string.location_permission_rationale));
            }
        });
        permissionRequest.requestPermissions();
    }

    private HomeNavigationBarFragment getLeftNavigationFragment() {
        // Looks up the drawer fragment by the tag "LEFT", and returns null if no fragment carries
        // that tag.
        return (HomeNavigationBarFragment) getSupportFragmentManager().findFragmentByTag("LEFT");
    }

    /**
     * Banner carousel taps go to the same ad handler as the bottom strip.
     */
    private BannerController.ItemClickListener<AdBean.ListBean> bannerClickListener =
            (bean, position, view) -> AdPopupDialog.handleAdClick(mActivity, bean);

    /**
     * A single empty ad gives the carousel one view, with no looping, until showBanner delivers
     * real data.
     */
    private void showPlaceholderBanner() {
        ArrayList<AdBean.ListBean> holders = new ArrayList<>();
        holders.add(new AdBean.ListBean());
        showBannerAds(holders);
    }

    private void loadNearbyAds() {
        // Does nothing before the first location fix. It is called again from
        // handleLocationChanged and onResume once a location exists.
        if (lastLocation != null) {
            AdPopupDialog.showAd(mActivity, lastLocation, "1");
        }
    }

    private void updateBadgeCount() {
        // The badge counts messages, coupons and chat together. For example, 2 messages, 1 coupon
        // and 3 chats set it to 6. Nothing is written until both sources have reported.
        if (unReadInfo != null && unreadChatCount != -1) {
            int allUnread = unReadInfo.getMessageNum() + unReadInfo.getCouponNum() + unreadChatCount;
            BadgeUtil.setBadgeCount(mActivity, allUnread);
        }
    }

    private void showLocationSettingsDialog() {
        // onResume calls this on every resume while GPS is off, so a dialog that is already
        // showing is kept as is.
        if (locationDialog != null && locationDialog.isShowing()) return;
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(getString(R.string.location_disabled_message));
        dialog.setOnResultListener(choose -> {
            // Only a positive choice opens the system location settings; a negative choice just
            // closes.
            if (choose) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        locationDialog = dialog;
        locationDialog.show();
    }

    private void checkAppVersion() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sends this app's version name and userType 2 to the presenter. It runs only from the
        // location-granted branch.
        hashMap.put("versionNumber", AppUtil.getVersionName(this));//版本号
        hashMap.put("userType", 2);
        mPresenter.checkVersionStatus(hashMap);
    }

    @Override
    public void showBanner(List<AdBean.ListBean> banners) {
        // A null or empty list keeps whatever the carousel already shows, such as the placeholder.
        if (banners != null && banners.size() > 0) {
            showBannerAds(banners);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back press handling works in steps. An open drawer is closed first. Otherwise, a press
        // more than 2000 ms after the last toast shows it again and restamps the time. A second
        // press within 2000 ms sets AdLoader.appExiting and finishes every activity in
        // ActivityStack. For example, presses at 0 ms and 1500 ms exit, while a press at 2500 ms
        // only toasts again. The down event is consumed in all cases.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(getString(R.string.press_again_to_exit));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    AdLoader.appExiting = true;
                    ActivityStack.getInstance().finishAll();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showChatConversations(List<ConversationBean> list) {
        int unreadCount = 0;
        // Sums ChatManager's unread count for each conversation's driver id. An empty list gives
        // 0, which shows the plain icon and still unlocks the badge sum.
        for (ConversationBean bean : list) {
            unreadCount += ChatManager.getInstance().getUnreadCount(bean.getTmsDriverId());
        }
        if (unreadCount > 0) {
            titleBar.setRightImage(R.mipmap.ic_title_chat_unread);
        } else {
            titleBar.setRightImage(R.mipmap.ic_title_chat);
        }
        unreadChatCount = unreadCount;
        updateBadgeCount();
    }

    @Override
    public void showBottomAd(List<AdBean.ListBean> ads) {
        if (ads != null && ads.size() > 0) {
            showAdBanners(ads);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleLocationChanged(Location location) {
        if (location == null) return;
        // Every fix updates lastLocation, but only the first loads banners, bottom ads and nearby
        // ads here. Later loads come from onResume using the newest fix.
        boolean isFirstLocation = lastLocation == null;
        lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstLocation) {
            mPresenter.getHomeBanner(mActivity, lastLocation);
            mPresenter.getHomeBottomAd(mActivity, lastLocation);
            loadNearbyAds();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleStatusChanged(EventBusMsg event) {
        // Only REORDER_CARGO is handled. Its data is cast to Serializable and passed to
        // CargoHomeActivity under the "CargoOrder" key.
        if (EventType.REORDER_CARGO == event.getCommand()) {
            Intent intent = new Intent(StepHomeActivity.this, CargoHomeActivity.class);
            intent.putExtra("CargoOrder", (Serializable) event.data);
            this.startActivity(intent);
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    protected void initData() {
        // Order of setup: the listener is registered before chat starts, the placeholder banner is
        // shown before any data arrives, and the permission request runs. On grant, location and
        // the version check start. The launching intent is checked for a deep link last.
        ChatManager.getInstance().addMessageListener(this);
        showPlaceholderBanner();
        mPresenter.getPayConfig();
        requestLocationPermission();
        MapConfig.loadApiKey(null);
        UserHelper.startChatAndPush(this);
        handleDeepLink(getIntent());
    }

    @Override
    protected void initView() {
        titleBar.clear();
        titleBar.setLeftImage(R.mipmap.ic_title_menu)
                .setOnClickListener(v -> {
                    if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                });
        titleBar.setRightImage(R.mipmap.ic_title_chat)
                .setOnClickListener(v -> FragmentJumper.jump(mActivity, ChatListFragment.class, new IFragmentParams(false)));
        titleBar.setImage(R.mipmap.ic_title_logo, MulaTitleBar.Position.MID, null);
        // The carousel must exist before onPause and onResume run, since both use it without a
        // null check.
        bannerCarousel = new BannerController<>(bannerView, this);
        // The car tab starts selected, so home_entry opens HomeActivity until the truck tab is
        // picked. The other tab views keep their layout state until switchTransportTab runs.
        llMulacar.setSelected(true);
        llMulatruck.setSelected(false);
    }

    @Override
    public void onAcceptedMessage(List<ChatMessage> list) {
        // The badge is raised by 1 per callback, whatever the list size. The count is refreshed
        // only while resumed; otherwise onResume asks for it anyway.
        BadgeUtil.addBadgeCount(mActivity, 1);
        if (isResumed) {
            mPresenter.unreadChatNum();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each non-null fragment held by the support fragment manager after
        // the activity handles it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment item : fragments) {
            if (item != null) {
                item.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the ChatManager singleton so no more messages are delivered
        // to it after destroy.
        ChatManager.getInstance().removeMessageListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link sent to an already running instance arrives here, not in initData.
        handleDeepLink(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the carousel check, so messages arriving while paused no longer trigger
        // chat refreshes.
        isResumed = false;
        if (bannerCarousel.isAutoScrolling()) {
            bannerCarousel.stopAutoScroll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only request code 201, used in requestLocationPermission, is dispatched; other codes are
        // ignored.
        if (requestCode == 201) {
            permissionRequest.dispatchResult();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerCarousel.isAutoScrolling()) {
            bannerCarousel.startAutoScroll();
        }
        isResumed = true;
        // Every resume refreshes unread counts, chat unread, banners and bottom ads. lastLocation
        // is passed even while it is still null before the first fix.
        mPresenter.getUnReadNum();
        mPresenter.unreadChatNum();
        mPresenter.getHomeBanner(mActivity, lastLocation);
        mPresenter.getHomeBottomAd(mActivity, lastLocation);
        // The rationale dialog is shown whenever any requested permission is still missing,
        // storage included.
        if (!permissionRequest.hasAllPermissions()) {
            permissionRequest.showRationaleDialog();
        }
        if (!DeviceUtil.isGpsEnabled(mActivity)) {
            showLocationSettingsDialog();
        }
        loadNearbyAds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_home;
    }

    @Override
    public StepHomePresenter createPresenter() {
        return new StepHomePresenter(this);
    }

    @OnClick({R.id.ll_mulacar, R.id.ll_mulatruck, R.id.home_entry, R.id.ll_order_running})
    public void onViewClicked(View view) {
        // Tapping the already selected tab does nothing. home_entry picks HomeActivity for the car
        // tab and CargoHomeActivity otherwise.
        if (view.getId() == R.id.ll_mulacar) {
            if (!llMulacar.isSelected()) {
                switchTransportTab(true);
            }
        } else if (view.getId() == R.id.ll_mulatruck) {
            if (!llMulatruck.isSelected()) {
                switchTransportTab(false);
            }
        } else if (view.getId() == R.id.home_entry) {
            if (llMulacar.isSelected()) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                startActivity(new Intent(this, CargoHomeActivity.class));
            }
        } else if (view.getId() == R.id.ll_order_running) {
            // A running-order tap acts only once unread info exists and its order value is
            // non-zero. A value of 2 sets the task flag and any other non-zero value clears it.
            // For example, 1 opens MannedOrderMapFragment with setTask(false).
            if (unReadInfo != null) {
                int orderType = unReadInfo.getIsOrder();
                if (orderType != 0) {
                    OrderCondition condition = new OrderCondition(unReadInfo.getOrderId())
                            .setTask(orderType == 2);
                    FragmentJumper.jump(mActivity, MannedOrderMapFragment.class, new IFragmentParams(condition));
                }
            }
        }
    }

    /**
     * 切换 [人巴] [货车] tab 视图
     */
    private void switchTransportTab(boolean isMulacar) {
        // Updates both containers, both labels, both underlines, the picture and the hint
        // together, so the two tabs never show as selected at once. INVISIBLE hides a line while
        // keeping its space.
        if (isMulacar) {
            llMulacar.setSelected(true);
            llMulatruck.setSelected(false);
            tvMulacar.setSelected(true);
            tvMulatruck.setSelected(false);
            mulacarLine.setVisibility(View.VISIBLE);
            mulatruckLine.setVisibility(View.INVISIBLE);
            imageStepPic.setImageResource(R.mipmap.ic_step_car);
            tvStepHint.setText(getString(R.string.step_hint_car));
        } else {
            llMulacar.setSelected(false);
            llMulatruck.setSelected(true);
            tvMulacar.setSelected(false);
            tvMulatruck.setSelected(true);
            mulacarLine.setVisibility(View.INVISIBLE);
            mulatruckLine.setVisibility(View.VISIBLE);
            imageStepPic.setImageResource(R.mipmap.ic_step_truck);
            tvStepHint.setText(getString(R.string.step_hint_truck));
        }
    }

    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String orderType = uri.getQueryParameter("orderType");
            String orderId = uri.getQueryParameter("orderId");
            // The orderType query parameter decides the target. Values 1, 2 and 3 open
            // MannedOrderMapFragment straight away with the link's orderId. Values 4 and 5 first
            // fetch the cargo order by id, and open CargoOrderMapFragment only in onSuccess. Other
            // values, or an intent without data, do nothing.
            if ("1".equals(orderType) || "2".equals(orderType) || "3".equals(orderType)) {
                OrderCondition condition = new OrderCondition(orderId).setTngCallback(true);
                FragmentJumper.jump(mActivity, MannedOrderMapFragment.class, new IFragmentParams(condition));
            } else if ("4".equals(orderType) || "5".equals(orderType)) {
                RequestUtil
                        .create(UserApi.class)
                        .getCargoById(orderId)
                        .enqueue(new HttpCallback<CargoOrder>() {
                            @Override
                            public void onSuccess(MulaResult<CargoOrder> result) {
                                CargoOrder order = result.getResult();
                                order.setTngCallback(true);
                                FragmentJumper.jump(mActivity, CargoOrderMapFragment.class, new IFragmentParams(order));
                            }
                        });
            }
        }
    }

    @Override
    public void showVersionUpdate(VersionUpdateInfo info) {
        // The dialog receives the mandatory flag and update text. Confirming opens the market page
        // for this package name, and declining dismisses the dialog.
        UpdateDialog dialog = new UpdateDialog(this, info.isMandatoryUpdating(), info.getUpdateContent());
        dialog.setOnResultListener(choose -> {
            if (choose) {
                AppSettingsJump.openMarket(this, getPackageName());
            } else {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void updateUnReadNum(UnReadBean unRedBean) {
        // The info is stored before updateBadgeCount so the badge can use it. The drawer fragment
        // is looked up by tag and updated right away.
        unReadInfo = unRedBean;
        updateBadgeCount();
        getLeftNavigationFragment().setUnReadNum(unRedBean);
        // The unread menu icon shows when messages plus coupons exceed 0. Chat is not counted
        // here.
        if (unRedBean.getMessageNum() + unRedBean.getCouponNum() > 0) {
            titleBar.setLeftImage(R.mipmap.ic_title_menu_unread);
        } else {
            titleBar.setLeftImage(R.mipmap.ic_title_menu);
        }
        // The card is shown only when the order value is non-zero and the order id is non-empty.
        // Only then is the id recorded as the running order in MulaApplication.
        if (unRedBean.getIsOrder() == 0 || TextUtils.isEmpty(unRedBean.getOrderId())) {
            llOrderRunning.setVisibility(View.GONE);
        } else {
            llOrderRunning.setVisibility(View.VISIBLE);
            MulaApplication.getInstance().setRunningOrderId(unRedBean.getOrderId());
        }
    }
}
