/*
 * Lists the user's saved sender or receiver addresses, chosen by an integer "type" argument, with
 * swipe actions to edit or delete a row and a title-bar button to add one. The presenter loads the
 * list, and its callbacks fill the adapter's address list; fitAddressList then regroups that list
 * so open addresses come first, followed by a header item of type 2 and the addresses that are not
 * open. Adding and editing open DeliverInfoFragment for a result (request codes 1001 and 1002),
 * and onActivityResult splices the returned address into the list and regroups it. The adapter's
 * addresses list is shared state: every path changes it directly and then notifies the adapter.
 */
package com.telrobex.person.user.modules.parcel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CargoAddressAdapter;
import com.telrobex.person.user.entity.CargoAddress;
import com.telrobex.person.user.presenter.DeliverListPresenter;
import com.telrobex.person.user.presenter.view.CargoAddressView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.swipe.SwipeMenu;
import com.ixdatro.common.widget.swipe.SwipeMenuCreator;
import com.ixdatro.common.widget.swipe.SwipeMenuItem;
import com.ixdatro.common.widget.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descripiton: 常用发货/收货地址列表
 */

public class DeliverListFragment extends BaseFragment<DeliverListPresenter> implements CargoAddressView {

    @BindView(R.id.titleBar)
    MulaTitleBar titleBar;
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    @BindView(R.id.ll_no_address)
    LinearLayout llNoAddress;

    private CargoAddressAdapter mAdapter;
    public static final int COMMON_DELIVER = 1;//常用发货地址
    public static final int COMMON_RECEIVER = 2;//常用收货地址
    /**
     * Stays 0 when the fragment has no arguments (the no-argument newInstance); 0 matches neither
     * constant, so neither switch sets a title or opens the add page.
     */
    private int mType;//1显示发货地址，2显示收货地址

    public static DeliverListFragment newInstance() {
        return new DeliverListFragment();
    }

    /**
     * The integer in params is stored under "type", the key initView reads.
     */
    public static DeliverListFragment newInstance(IFragmentParams<Integer> params) {
        DeliverListFragment fragment = new DeliverListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", params.params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeliverListPresenter createPresenter() {
        return new DeliverListPresenter(this);
    }

    @Override
    protected void initData() {
        // The adapter's addresses list, created here, is the list every other method reads and
        // changes.
        mAdapter = new CargoAddressAdapter(mActivity);
        listView.setAdapter(mAdapter);

        // Results come back through getCargoAddressListSuccess, then getCargoAddressListCompleted,
        // which does the grouping.
        mvpPresenter.getCargoAddressList(mActivity, mType);
    }

    @Override
    protected void initEvent() {
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加地址
                switch (mType) {
                    case COMMON_DELIVER:
                        // The sender list passes 2 and the receiver list passes 3 to the detail
                        // page; the address it returns is handled under request code 1001.
                        FragmentJumper.startForResult(mActivity, DeliverInfoFragment.class, new IFragmentParams(2), 1001);
                        break;
                    case COMMON_RECEIVER:
                        FragmentJumper.startForResult(mActivity, DeliverInfoFragment.class, new IFragmentParams(3), 1001);
                        break;
                }
            }
        });
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key defaults to COMMON_DELIVER only when a bundle exists but has no "type"
            // entry.
            mType = bundle.getInt("type", COMMON_DELIVER);
        }
        switch (mType) {
            case COMMON_DELIVER:
                titleBar.setTitle(getString(R.string.common_deliver));
                break;
            case COMMON_RECEIVER:
                titleBar.setTitle(getString(R.string.common_receiver));
                break;
        }

        titleBar.setRightText(getString(R.string.add_new));

        initListViewMenu();
    }


    public void initListViewMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mActivity);
                // Items are added in order, so this first item arrives as index 0 in the click
                // listener and the delete item as index 1.
                openItem.setBackground(new ColorDrawable(Color.parseColor("#f5a623")));
                // set item width
                openItem.setWidth(SizeUtils.dp2px(70.0F));
                // set item title
                openItem.setTitle(getString(R.string.top));
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mActivity);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#e83f22")));
                // set item width
                deleteItem.setWidth(SizeUtils.dp2px(70.0F));
                // set item title
                deleteItem.setTitle(getString(R.string.del));
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };

        // set creator
        listView.setMenuCreator(creator);
        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the grouped list, header item included, so it matches the row
                // the user swiped.
                final CargoAddress address = mAdapter.addresses.get(position);
                //分组标题项不可编辑或删除
                if (address.type == 2) {
                    // The type 2 header row has no edit or delete action.
                    return false;
                }
                switch (index) {
                    case 0:
                        //编辑地址信息
                        Map map = new HashMap();
                        map.put("address", address);
                        map.put("position", position);
                        if (mType == COMMON_DELIVER) {
                            map.put("type", 4);//编辑发货地址
                        } else {
                            map.put("type", 5);//编辑收货地址
                        }
                        FragmentJumper.startForResult(mActivity, DeliverInfoFragment.class, new IFragmentParams(map), 1002);
                        break;
                    case 1:
                        //删除
                        MessageDialog messageDialog = new MessageDialog(mActivity);
                        messageDialog.setMessage(getString(R.string.delete_tip));
                        messageDialog.setConfirmText(mActivity.getString(R.string.delete));
                        // The delete request goes to the presenter only after confirmation; the
                        // row leaves the list in delCargoAddressSuccess.
                        messageDialog.setCallback(isConfirm -> {
                            if (isConfirm) {
                                mvpPresenter.delCargoAddress(mActivity, address);
                            }
                        });
                        messageDialog.show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

    }

    public void setListBg() {
        // The placeholder shows only for an empty list; a header is added only with at least one
        // closed address, so a list holding just a header never occurs.
        if (mAdapter.addresses.size() > 0) {
            llNoAddress.setVisibility(View.GONE);
        } else {
            llNoAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deliver_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                //添加成功
                CargoAddress address = (CargoAddress) data.getSerializableExtra("address");
                // The new address is inserted at the top, and fitAddressList then moves it into
                // its group; a closed one ends up after the header.
                mAdapter.addresses.add(0, address);
                mAdapter.notifyDataSetChanged();
                fitAddressList();

                showNoAvailableDialog(address);
                break;
            case 1002:
                //编辑成功
                CargoAddress address1 = (CargoAddress) data.getSerializableExtra("address");
                // position is the index sent when editing started, so it assumes the list has not
                // been reordered since; a missing extra means index 0.
                int position = data.getIntExtra("position", 0);
                // Removing and then inserting at the same index replaces the old entry in place.
                mAdapter.addresses.remove(position);
                mAdapter.addresses.add(position, address1);

                mAdapter.notifyDataSetChanged();
                fitAddressList();

                showNoAvailableDialog(address1);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getCargoAddressListSuccess(List<CargoAddress> addresses) {
        // The list is replaced but not grouped yet; getCargoAddressListCompleted calls
        // fitAddressList afterwards.
        mAdapter.addresses.clear();
        mAdapter.addresses.addAll(addresses);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCargoAddressListCompleted() {
        fitAddressList();
    }

    @Override
    public void delCargoAddressSuccess(CargoAddress address) {
        // Removes the first entry equal to the given address; regrouping afterwards drops the
        // header once the last closed address is gone.
        mAdapter.addresses.remove(address);
        mAdapter.notifyDataSetChanged();
        fitAddressList();
    }

    /**
     * 地址分组：可用地址在前，不可用地址放在分组标题之后
     */
    public void fitAddressList() {
        // Old header items are skipped and one is rebuilt, so running this again gives the same
        // list. Example: [header, closed A, open B] becomes [B (type 0), header, A (type 1)].
        List<CargoAddress> addresses1 = new ArrayList<>();
        List<CargoAddress> addresses2 = new ArrayList<>();

        for (CargoAddress address : mAdapter.addresses) {
            //跳过分组标题项
            if (address.type != 2) {
                if (address.isOpen()) {
                    // type is rewritten on every pass, 0 for open and 1 for closed, so it always
                    // follows isOpen rather than an earlier value.
                    address.type = 0;
                    addresses1.add(address);
                } else {
                    address.type = 1;
                    addresses2.add(address);
                }
            }
        }

        mAdapter.addresses.clear();
        mAdapter.addresses.addAll(addresses1);
        // With no closed addresses there is no header at all.
        if (addresses2.size() > 0) {
            mAdapter.addresses.add(new CargoAddress(2));
            mAdapter.addresses.addAll(addresses2);
        }

        mAdapter.notifyDataSetChanged();
        // Runs after regrouping, so the empty placeholder reflects the final list.
        setListBg();
    }

    /**
     * 显示地址不可用dialog
     */
    public void showNoAvailableDialog(CargoAddress address) {
        //地址不可用时提示
        if (!address.isOpen()) {
            MessageDialog messageDialog = new MessageDialog(mActivity);
            messageDialog.setMessage(getString(R.string.address_no_available));
            messageDialog.setConfirmText(mActivity.getString(R.string.got_it));
            messageDialog.hideCancelButton();
            messageDialog.show();
        }
    }
}
