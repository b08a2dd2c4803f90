/*
 * Lists the user's collected drivers in a pull-to-refresh swipe-menu list. Each refresh asks the
 * presenter for the list, and the presenter's results fill the adapter. Drivers are added through
 * search or QR scan. A scan needs the camera permission, then runs a plate-number lookup, then
 * opens the detail screen. Both paths return a bean under REQUEST_CODE_SEARCH, which is put at the
 * top of the list before a full reload. Swiping a row offers delete, which asks for confirmation
 * and removes the row once the presenter confirms. initView reads the mode, remove flag and car
 * type from the arguments. initData then builds the adapter with them, so initView has to run
 * first.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.DriverAdapter;
import com.telrobex.person.user.entity.CollectDriverBean;
import com.telrobex.person.user.presenter.CollectDriverPresenter;
import com.telrobex.person.user.presenter.view.CollectorDriversView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.permission.PermissionRequester;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.swipe.SwipeMenuCreator;
import com.ixdatro.common.widget.swipe.SwipeMenuItem;
import com.ixdatro.common.widget.swipe.SwipeMenuListView;
import com.ixdatro.common.widget.zxing.CaptureActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

public class CollectDriverFragment extends BaseFragment<CollectDriverPresenter> implements CollectorDriversView {

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    @BindView(R.id.tv_no_driver)
    TextView tvNoDriver;

    @BindView(R.id.ll_remove)
    LinearLayout llRemove;

    @BindView(R.id.list_view)
    SwipeMenuListView mListView;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private TextView tvFooterView;

    private DriverAdapter mAdapter;

    /**
     * Chooses the title and is passed to the adapter. It stays SELECT_DRIVER unless the arguments
     * carry a "mode".
     */
    private int mMode = SELECT_DRIVER;

    /**
     * When true, the ll_remove "done" button is shown. Nothing here hides it again.
     */
    private boolean isRemove = false;

    /**
     * Passed to the adapter and to every list request. It stays an empty string unless a Map
     * argument supplies it.
     */
    private String carTypeId = "";

    public static final int SELECT_DRIVER = 0; // 选择司机
    public static final int LOOK_DRIVER = 1; // 查看收藏司机

    public static final int REQUEST_CODE_SCAN = 1001;
    public static final int REQUEST_CODE_SEARCH = 1002;
    /**
     * The request code that onRequestPermissionsResult matches before forwarding to
     * permissionHelper.
     */
    public static final int TAKEPERMISSION = 0x65;
    /**
     * Null until the first scan tap. Each tap replaces it, and results go to the latest one.
     */
    private PermissionRequester permissionHelper;


    public CollectDriverFragment() {

    }

    public static CollectDriverFragment newInstance() {
        return new CollectDriverFragment();
    }

    /**
     * The runtime type of params.params picks what is stored. Integer sets the mode, Boolean sets
     * isRemove, and Map sets both isRemove and carTypeId. Any other type leaves the defaults. Mode
     * and isRemove cannot be passed together. A Map must hold a Boolean under "isRemove", because
     * unboxing a missing value throws. Example: an Integer of 1 gives LOOK_DRIVER with isRemove
     * false.
     */
    public static CollectDriverFragment newInstance(IFragmentParams<Object> params) {
        Bundle bundle = new Bundle();
        if (params.params instanceof Integer) {
            bundle.putInt("mode", (Integer) params.params);
        } else if (params.params instanceof Boolean) {
            bundle.putBoolean("isRemove", (Boolean) params.params);
        } else if (params.params instanceof Map) {
            Map<String, Object> paramsMap = (Map<String, Object>) params.params;
            bundle.putBoolean("isRemove", (Boolean) paramsMap.get("isRemove"));
            bundle.putString("carTypeId", (String) paramsMap.get("carTypeId"));
        }


        CollectDriverFragment fragment = new CollectDriverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CollectDriverPresenter createPresenter() {
        return new CollectDriverPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_driver;
    }

    @Override
    protected void initData() {
        mAdapter = new DriverAdapter(mActivity, mMode, carTypeId);
        mListView.setAdapter(mAdapter);
        // Loading happens in the refresh listener registered in initEvent, not here.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh passes null as the activity argument, where the reload after a
            // search passes mActivity.
            mvpPresenter.getCollectorDrivers(null, carTypeId);
        });
    }


    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMode = bundle.getInt("mode", SELECT_DRIVER);
            isRemove = bundle.getBoolean("isRemove", false);
            carTypeId = bundle.getString("carTypeId", "");
        }


        if (isRemove) {
            llRemove.setVisibility(View.VISIBLE);
        }

        if (mMode == LOOK_DRIVER) {
            titleBar.setTitle(getResources().getString(R.string.collect_driver));
        } else {
            titleBar.setTitle(getResources().getString(R.string.tl_select_driver));
        }

        // The footer and swipe menu are set up on the list here. The adapter is attached later, in
        // initData.
        setTipFooter();
        initListViewMenu();
        // 扫码
        titleBar.addRightImage(R.mipmap.ic_title_scan).setOnClickListener(v -> {
            // A new requester is built on every tap. If CAMERA is granted, the scanner opens for
            // REQUEST_CODE_SCAN. Otherwise the camera rationale is shown.
            permissionHelper = new PermissionRequester(mActivity, TAKEPERMISSION, new String[]{
                    android.Manifest.permission.CAMERA,
            }, (granted, denied) -> {
                if (granted.contains(android.Manifest.permission.CAMERA)) {
                    // 打开相机
                    startActivityForResult(new Intent(mActivity, CaptureActivity.class), REQUEST_CODE_SCAN);
                } else {
                    permissionHelper.showRationale(getString(R.string.tl_permission_camera));
                }
            });
            permissionHelper.requestPermissions();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN: // 扫描二维码回传
                    // The scanned text is sent as a plate number. The lookup result opens the
                    // detail screen with REQUEST_CODE_SEARCH, so a confirmed scan also ends in the
                    // search branch below.
                    String result = data.getStringExtra("qr_scan_result");
                    mvpPresenter.getDriverByPlateNumber(mActivity, result);
                    break;

                case REQUEST_CODE_SEARCH: // 选择司机
                    CollectDriverBean driverBean = (CollectDriverBean) data.getSerializableExtra("driver");
                    // The returned bean is shown at the top at once. The reload that follows
                    // replaces the whole list with the server's order.
                    mAdapter.items.add(0, driverBean);
                    mAdapter.notifyDataSetChanged();

                    // 设置有无记录的显示
                    getCollectorDriversComplete();

                    // 刷新一遍列表
                    mvpPresenter.getCollectorDrivers(mActivity, carTypeId);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TAKEPERMISSION) {
            // Other request codes are left to the superclass call above.
            permissionHelper.dispatchResult();
        }
    }

    @OnClick({R.id.ll_remove, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            // 完成
            case R.id.ll_remove:
                // Sets RESULT_OK with no data Intent and closes the screen.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                break;

            // 搜索司机
            case R.id.tv_search:
                FragmentJumper.jumpForResult(mActivity, CollectDriverSearchFragment.class, null, REQUEST_CODE_SEARCH);
                break;
        }
    }

    @Override
    public void getCollectorDriversResult(List<CollectDriverBean> results) {
        // Replaces the list contents instead of appending, so repeated refreshes do not duplicate
        // rows.
        mAdapter.items.clear();
        mAdapter.items.addAll(results);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDriverByPlateNumberResult(CollectDriverBean bean) {
        FragmentJumper.jumpForResult(mActivity, CollectDriverDetailFragment.class, new IFragmentParams<>(bean), REQUEST_CODE_SEARCH);
    }

    @Override
    public void getCollectorDriversComplete() {
        // The empty view is attached only when the first load completes. Until then an empty
        // adapter does not show the "no driver" text.
        refreshLayout.closeHeaderOrFooter();


        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(tvNoDriver);
        }
    }

    @Override
    public void removeCollectorDriverSuccess(int position) {
        // The position is the one captured when the delete menu was tapped and passed back by the
        // presenter.
        mAdapter.items.remove(position);
        mAdapter.notifyDataSetChanged();

        getCollectorDriversComplete();
    }

    /**
     * Builds a swipe-to-delete hint row and adds it as a list footer, then hides it with GONE.
     */
    public void setTipFooter() {
        tvFooterView = new TextView(mActivity);
        tvFooterView.setText(getString(R.string.tl_tip_swipe_delete));
        tvFooterView.setTextColor(ContextCompat.getColor(mActivity, R.color.tl_hint));
        tvFooterView.setTextSize(12);
        tvFooterView.setHeight(SizeUtils.dp2px(40));
        tvFooterView.setGravity(Gravity.CENTER_VERTICAL);
        tvFooterView.setPadding(SizeUtils.dp2px(14), 0, 0, 0);
        mListView.addFooterView(tvFooterView);
        tvFooterView.setVisibility(View.GONE);
    }

    public void initListViewMenu() {
        // Every row gets one delete item: a fixed red background, 90 dp wide, with white 16-size
        // text.
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem item = new SwipeMenuItem(mActivity);
            item.setBackground(new ColorDrawable(Color.parseColor("#e83f22")));
            item.setWidth(SizeUtils.dp2px(90));
            item.setTitle(getString(R.string.delete));
            item.setTitleSize(16);
            item.setTitleColor(Color.WHITE);
            menu.addMenuItem(item);
        };
        mListView.setMenuCreator(creator);


        // listener item click event
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            // Index 0 is the only menu item, so it always means delete.
            switch (index) {
                case 0:
                    MessageDialog dialog = new MessageDialog(mActivity);
                    dialog.setMessage(getString(R.string.tl_remove_driver_tip));
                    dialog.setOnResultListener(is -> {
                        if (is) {
                            // The id is read from the adapter only after the user confirms, at the
                            // row's position at that moment.
                            mvpPresenter.removeCollectorDriver(mActivity, position, mAdapter.items.get(position).getId());
                        }
                    });
                    dialog.show();
                    break;
            }
            return false;
        });
    }
}
