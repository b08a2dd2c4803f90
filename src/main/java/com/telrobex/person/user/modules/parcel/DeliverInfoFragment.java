/*
 * Shows an editable address-and-contact form for one sender or receiver of a parcel, either to
 * fill in an order or to add or edit a saved address, depending on the int type passed to
 * newInstance. newInstance packs the caller's parameters into arguments; initView reads them,
 * pre-fills the fields, sets titles and hints per type, and opens the address search at once if no
 * address was passed. Results from the address search, contact picker, country-code list and
 * saved-address list come back through onActivityResult into the shared cargoAddress and the text
 * fields. On confirm the form is validated and then either saved through the presenter or handed
 * straight to saveCargoAddressSuccess, which returns the address and position to the calling
 * activity and finishes it.
 */
package com.telrobex.person.user.modules.parcel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.CargoAddress;
import com.telrobex.person.user.entity.ParcelSearchCondition;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.CountryCodeFragment;
import com.telrobex.person.user.presenter.DeliverInfoPresenter;
import com.telrobex.person.user.presenter.view.ContactInfoView;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.SpanBuilder;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.permission.PermissionRequester;
import com.ixdatro.common.util.text.InputFilterWatcher;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.telrobex.person.user.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type constants select the mode. In INFO_* modes the form fills in an order and can
 * optionally be saved to the saved-address list; ADD_* and EDIT_* modes always save.
 */
public class DeliverInfoFragment extends BaseFragment<DeliverInfoPresenter> implements ContactInfoView {

    /**
     * 寄件联系人信息
     */
    public static final int INFO_DELIVER = 0;

    /**
     * 收件联系人信息
     */
    public static final int INFO_RECEIVER = 1;

    /**
     * 添加寄件人联系信息
     */
    public static final int ADD_DELIVER = 2;

    /**
     * 添加收件人联系信息
     */
    public static final int ADD_RECEIVER = 3;

    /**
     * 修改寄件人联系信息
     */
    public static final int EDIT_DELIVER = 4;

    /**
     * 修改收件人联系信息
     */
    public static final int EDIT_RECEIVER = 5;

    /**
     * 通讯录权限请求码
     */
    public static final int CONTACTS = 101;

    @BindView(R.id.titleBar)
    MulaTitleBar titleBar;

    @BindView(R.id.tv_address_name)
    TextView tvAddressName;

    @BindView(R.id.tv_detail)
    EditText tvDetail;

    /**
     * The selected state of llDoor is the door-service toggle, and the row is shown only in
     * INFO_RECEIVER mode.
     */
    @BindView(R.id.ll_door)
    RelativeLayout llDoor;

    @BindView(R.id.tv_name)
    EditText tvName;

    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.tv_phone)
    EditText tvPhone;

    @BindView(R.id.tv_door_price)
    TextView tvDoorPrice;

    /**
     * In INFO modes, a selected tvCollection means the address is also saved to the saved-address
     * list on confirm.
     */
    @BindView(R.id.tv_collection)
    TextView tvCollection;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * 当前编辑的地址
     */
    private CargoAddress cargoAddress;

    /**
     * 返回时是否弹出确认对话框
     */
    private boolean shouldShowBackPop;

    /**
     * 请求搜索详细地址
     */
    public static final int REQUEST_ADDRESS_FIRST = 1000;

    /**
     * 请求搜索详细地址
     */
    public static final int REQUEST_ADDRESS = 1001;

    /**
     * 请求选择联系人
     */
    public static final int REQUEST_CONTACT = 1002;

    /**
     * 请求区号
     */
    public static final int REQUEST_CODE = 1003;

    /**
     * 请求选择常用地址
     */
    public static final int REQUEST_COMMON = 1004;

    /**
     * Index passed through unchanged from the caller and returned with the result. It defaults to
     * 0.
     */
    private int position;

    /**
     * Stores the id, then returns the whole address under "address" with "position" as a RESULT_OK
     * result and finishes the host activity. The no-save route in onClick calls this with the
     * address's existing id.
     */
    @Override
    public void saveCargoAddressSuccess(String cargoAddressId) {
        cargoAddress.cargoAddressId = cargoAddressId;
        Intent intent = new Intent();
        intent.putExtra("address", cargoAddress);
        intent.putExtra("position", position);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    // 当前页面操作的类型：信息、添加发件人、添加收件人
    private int mType;

    public static DeliverInfoFragment newInstance() {
        return new DeliverInfoFragment();
    }

    @Override
    public DeliverInfoPresenter createPresenter() {
        return new DeliverInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deliver_info;
    }

    /**
     * Accepts either a bare Integer type or a Map with the keys type, address, latLng, position
     * and upDoorServicePrice. Map values are cast directly, so type must be an Integer, position
     * an Integer and the price a Double. position and price are stored only when present; any
     * other param type gives an empty bundle. Example: a Map {type=1, position=2} gives
     * INFO_RECEIVER, position 2 and a null address, so initView then opens the search.
     */
    public static DeliverInfoFragment newInstance(IFragmentParams<Object> params) {
        Bundle bundle = new Bundle();
        Object param = params.params;
        if (param instanceof Integer) {
            bundle.putInt("type", (int) param);
        } else if (param instanceof Map) {
            bundle.putInt("type", (int) ((Map) param).get("type"));
            bundle.putSerializable("address", (Serializable) ((Map) param).get("address"));
            // 经纬度，用于地址搜索
            bundle.putSerializable("latLng", (Serializable) ((Map) param).get("latLng"));
            Integer position = (Integer) ((Map) param).get("position");
            if (null != position) {
                bundle.putInt("position", position);
            }
            Double price = (Double) ((Map) param).get("upDoorServicePrice");
            if (null != price) {
                bundle.putDouble("upDoorServicePrice", price);
            }
        }
        DeliverInfoFragment fragment = new DeliverInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fallback search centre used by searchAddress while the address has no place yet.
     */
    private LatLng mLatLng;

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing type defaults to ADD_DELIVER and a missing position to 0.
            mType = bundle.getInt("type", ADD_DELIVER);
            position = bundle.getInt("position", 0);
            cargoAddress = (CargoAddress) bundle.getSerializable("address");
            mLatLng = (LatLng) bundle.getSerializable("latLng");
            // A missing price gives 0.0, which is still formatted and shown. Only the "RM ..."
            // substring gets the parsed color in the span.
            String price = "RM " + AppUtil.formatPrice(bundle.getDouble("upDoorServicePrice", 0.0D));
            SpanBuilder span = SpanBuilder.from("（ " + getString(R.string.door_service_price) + price + "）");
            span.colorMatches(Color.parseColor("#ec1d1d"), price);
            tvDoorPrice.setText(span.getSpannable());
            // Sender modes start with the logged-in user's name, code and phone. A passed address
            // with a contact name overwrites them below.
            if (mType == INFO_DELIVER || mType == ADD_DELIVER || mType == EDIT_DELIVER) {
                // 自填的时候默认填入用户信息
                User user = UserSession.getUser();
                tvName.setText(user.getName());
                tvCode.setText("+" + user.getAreaCode());
                tvPhone.setText(user.getPhone());
            }
            if (null != cargoAddress) {
                PlaceAutocomplete place;
                if (null != (place = cargoAddress.place)) {
                    tvAddressName.setText(place.name);
                }
                tvDetail.setText(cargoAddress.addressDetail);
                // Contact fields are taken from the address only when its contactName is
                // non-empty, so an address without a contact keeps the user's values or blanks.
                if (!TextUtils.isEmpty(cargoAddress.contactName)) {
                    tvName.setText(cargoAddress.contactName);
                    tvCode.setText("+" + cargoAddress.contactCode);
                    tvPhone.setText(cargoAddress.contactPhone);
                }
            } else {
                // 如果无地址，则自动打开搜索地址界面
                cargoAddress = new CargoAddress();
                // A fresh empty address is created first so later code can write into it. The
                // search uses REQUEST_ADDRESS_FIRST so that an OK result without data finishes the
                // screen.
                searchAddress(REQUEST_ADDRESS_FIRST);
            }
        }
        // Both optional rows start hidden. tvCollection becomes visible in the two INFO cases, and
        // llDoor only in INFO_RECEIVER.
        llDoor.setSelected(cargoAddress.upDoorService);
        llDoor.setVisibility(View.GONE);
        tvCollection.setVisibility(View.GONE);
        switch (mType) {
            case INFO_DELIVER:
                // INFO modes show a right title-bar action, which initEvent wires to the
                // saved-address list.
                titleBar.setRightText(getString(R.string.common_address));
                titleBar.setTitleText(getString(R.string.title_sender_info));
                tvAddressName.setHint(R.string.hint_sender_address);
                tvName.setHint(R.string.hint_sender_name);
                tvPhone.setHint(R.string.hint_sender_phone);
                tvCollection.setVisibility(View.VISIBLE);
                break;
            case INFO_RECEIVER:
                titleBar.setRightText(getString(R.string.common_address));
                titleBar.setTitleText(getString(R.string.title_receiver_info));
                tvAddressName.setHint(R.string.hint_receiver_address);
                tvName.setHint(R.string.hint_receiver_name);
                tvPhone.setHint(R.string.hint_receiver_phone);
                llDoor.setVisibility(View.VISIBLE);
                tvCollection.setVisibility(View.VISIBLE);
                break;
            case ADD_DELIVER:
                titleBar.setTitleText(getString(R.string.title_add_sender));
                tvAddressName.setHint(R.string.hint_sender_address);
                tvName.setHint(R.string.hint_sender_name);
                tvPhone.setHint(R.string.hint_sender_phone);
                break;
            case ADD_RECEIVER:
                titleBar.setTitleText(getString(R.string.title_add_receiver));
                tvAddressName.setHint(R.string.hint_receiver_address);
                tvName.setHint(R.string.hint_receiver_name);
                tvPhone.setHint(R.string.hint_receiver_phone);
                break;
            case EDIT_DELIVER:
                titleBar.setTitleText(getString(R.string.title_edit_sender));
                tvAddressName.setHint(R.string.hint_sender_address);
                tvName.setHint(R.string.hint_sender_name);
                tvPhone.setHint(R.string.hint_sender_phone);
                // Edit modes relabel the confirm button with the save text.
                tvConfirm.setText(R.string.dialog_save);
                break;
            case EDIT_RECEIVER:
                titleBar.setTitleText(getString(R.string.title_edit_receiver));
                tvAddressName.setHint(R.string.hint_receiver_address);
                tvName.setHint(R.string.hint_receiver_name);
                tvPhone.setHint(R.string.hint_receiver_phone);
                tvConfirm.setText(R.string.dialog_save);
                break;
        }
    }

    @Override
    protected void initEvent() {
        // Name and detail fields strip newlines and use the watcher's default filter. The phone
        // field removes matches of ^0+, so leading zeros are dropped.
        InputFilterWatcher watcher = new InputFilterWatcher(tvName);
        watcher.addRemoveRegex("\n");
        watcher.enableDefaultFilter();
        tvName.addTextChangedListener(watcher);
        watcher = new InputFilterWatcher(tvDetail);
        watcher.addRemoveRegex("\n");
        watcher.enableDefaultFilter();
        tvDetail.addTextChangedListener(watcher);
        watcher = new InputFilterWatcher(tvPhone);
        watcher.addRemoveRegex("^0+");
        tvPhone.addTextChangedListener(watcher);
        titleBar.getBackImage().setOnClickListener(v -> onBackPressed());
        titleBar.getRightText().setOnClickListener(v -> {
            // 跳转选择常用列表
            int type = mType == INFO_DELIVER ? 1 : 2;
            FragmentJumper.startForResult(mActivity, DeliverListFragment.class, new IFragmentParams(type), REQUEST_COMMON);
        });
    }

    @OnClick({R.id.tv_address_name, R.id.ll_btn_first, R.id.ll_btn_second, R.id.ll_door, R.id.tv_collection, R.id.tv_confirm})
    public void onClick(View view) {

        // The toggles run before the fast-click check, so every tap on the door row or the
        // save-to-list row flips its state even when the rest of the handler is skipped.
        if (view.getId() == R.id.ll_door) {
            llDoor.setSelected(!llDoor.isSelected());
        } else if (view.getId() == R.id.tv_collection) {
            tvCollection.setSelected(!tvCollection.isSelected());
        }

        // The navigation and confirm actions below are skipped for taps that FastClickUtil reports
        // as too fast.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // 选择地址
        if (view.getId() == R.id.tv_address_name) {
            searchAddress(REQUEST_ADDRESS);
        }
        // 选择联系人
        else if (view.getId() == R.id.ll_btn_first) {
            // The requester is kept in a field because onRequestPermissionsResult must forward the
            // result to it. If READ_CONTACTS is granted, the system contact picker opens;
            // otherwise the rationale text is shown.
            permissionHelper = new PermissionRequester(mActivity, CONTACTS, new String[]{Manifest.permission.READ_CONTACTS}, new PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionResult(List<String> granted, List<String> denied) {
                    if (granted.contains(Manifest.permission.READ_CONTACTS)) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, REQUEST_CONTACT);
                    } else {
                        permissionHelper.showRationale(getString(R.string.contact_permission_denied));
                    }
                }
            });
            permissionHelper.requestPermissions();
        }
        // 选择区号
        else if (view.getId() == R.id.ll_btn_second) {
            FragmentJumper.startForResult(mActivity, CountryCodeFragment.class, null, REQUEST_CODE);
        }
        // 确认
        else if (view.getId() == R.id.tv_confirm) {
            // Form values are copied into cargoAddress before validation, so a failed check still
            // leaves the trimmed values stored, and onBackPressed later compares against them.
            cargoAddress.upDoorService = llDoor.isSelected();
            cargoAddress.addressDetail = tvDetail.getText().toString().trim();
            cargoAddress.contactName = tvName.getText().toString().trim();
            // tvCode is displayed with a leading "+" from initView, and stripPlusSign is applied
            // before the code is stored.
            cargoAddress.contactCode = TextUtil.stripPlusSign(tvCode.getText().toString().trim());
            cargoAddress.contactPhone = tvPhone.getText().toString().trim();
            // 判断有无选择地址
            if (cargoAddress.place == null) {
                ToastUtil.show(getString(R.string.deliver_info_incomplete));
                return;
            }
            // 判断有无输入姓名
            if (TextUtils.isEmpty(cargoAddress.contactName)) {
                ToastUtil.show(getString(R.string.deliver_info_incomplete));
                return;
            }
            // 判断有无输入电话
            if (TextUtils.isEmpty(cargoAddress.contactPhone)) {
                ToastUtil.show(getString(R.string.deliver_info_incomplete));
                return;
            }
            // 判断电话是否正确
            if (!TextUtil.checkPhone(mActivity, cargoAddress.contactPhone, cargoAddress.contactCode)) {
                return;
            }
            // 检验非法字符
            if (TextUtil.containsIllegalChar(cargoAddress.addressDetail + cargoAddress.contactName)) {
                ToastUtil.show(getString(R.string.illegal_char_message));
                return;
            }

            // 需要保存的情况
            if (mType == ADD_DELIVER || mType == ADD_RECEIVER || mType == EDIT_DELIVER || mType == EDIT_RECEIVER || tvCollection.isSelected()) {
                Map<String, Object> params = new HashMap<>();
                // 编辑常用地址时，添加ID
                if (mType == EDIT_DELIVER || mType == EDIT_RECEIVER) {
                    params.put("cargoAddressId", cargoAddress.cargoAddressId);
                } else {
                    params.put("cargoAddressId", "");
                }
                // 发送类型
                if (mType == INFO_DELIVER || mType == ADD_DELIVER || mType == EDIT_DELIVER) {
                    // 1 stands for sender modes and 2 for receiver modes.
                    params.put("type", 1);
                } else {
                    params.put("type", 2);
                }
                // 地址名称
                params.put("address", cargoAddress.place.name);
                // 详细地址
                params.put("locationAddress", cargoAddress.place.address);
                // 门牌号
                params.put("detailedAddress", cargoAddress.addressDetail);
                // 联系人
                params.put("receiverCode", cargoAddress.contactCode);
                params.put("receiverPhone", cargoAddress.contactPhone);
                params.put("receiverName", cargoAddress.contactName);
                // Coordinates come from the selected place, which the check above guarantees is
                // non-null.
                params.put("lat", cargoAddress.place.latitude);
                params.put("lon", cargoAddress.place.longitude);
                // Returns right after handing off to the presenter, so this handler does not
                // finish the screen on this route.
                mvpPresenter.saveCargoAddress(mActivity, params);
                return;
            }
            saveCargoAddressSuccess(cargoAddress.cargoAddressId);
        }
    }

    @Override
    public boolean onBackPressed() {
        // 检测地址是否修改
        if (!cargoAddress.addressDetail.equals(tvDetail.getText().toString().trim())
                || !cargoAddress.contactName.equals(tvName.getText().toString().trim())
                || !cargoAddress.contactPhone.equals(tvPhone.getText().toString().trim())) {
            shouldShowBackPop = true;
        }
        if (!shouldShowBackPop) {
            mActivity.finish();
            return true;
        }
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(getString(R.string.contact_permission_message));
        dialog.setConfirmText(getString(R.string.dialog_confirm));
        dialog.setCancelText(getString(R.string.dialog_cancel));
        // Cancel leaves the screen, while confirm keeps the user on the form.
        dialog.setOnResultListener(confirm -> {
            if (!confirm) {
                mActivity.finish();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * The search centre is the current place if one is chosen, otherwise the passed latLng,
     * otherwise none. The mode is passed along as the condition's type.
     */
    private void searchAddress(int requestCode) {
        ParcelSearchCondition condition = new ParcelSearchCondition();
        condition.setType(mType);
        if (null != cargoAddress && null != cargoAddress.place) {
            condition.setLatlng(cargoAddress.place.latitude, cargoAddress.place.longitude);
        } else if (mLatLng != null) {
            condition.setLatlng(mLatLng.getLatitude(), mLatLng.getLongitude());
        }
        FragmentJumper.startForResult(mActivity, SelectAddressFragment.class, new IFragmentParams<Object>(condition), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request, including the automatic
        // first search.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 搜索地址
            case REQUEST_ADDRESS_FIRST:
            case REQUEST_ADDRESS:
                if (null != data) {
                    PlaceAutocomplete place = (PlaceAutocomplete) data.getSerializableExtra("location");
                    CargoAddress address = (CargoAddress) data.getSerializableExtra("address");
                    // A searched place replaces only the place and its name and keeps the typed
                    // contact fields. The break skips the saved-address branch.
                    if (null != place) {
                        cargoAddress.place = place;
                        tvAddressName.setText(place.name);
                        shouldShowBackPop = true;
                        break;
                    }
                    // 选择常用地址后的跳转
                    if (null != address) {
                        cargoAddress = address;
                        tvAddressName.setText(cargoAddress.place.name);
                        tvDetail.setText(cargoAddress.addressDetail);
                        tvName.setText(cargoAddress.contactName);
                        tvCode.setText("+" + cargoAddress.contactCode);
                        tvPhone.setText(cargoAddress.contactPhone);
                    }

                } else {
                    // Only the automatic first search closes the screen when it returns OK without
                    // data.
                    if (requestCode == REQUEST_ADDRESS_FIRST) {
                        mActivity.finish();
                    }
                }
                break;
            // 请求联系人信息
            case REQUEST_CONTACT:
                // The presenter resolves the picked contact's uri; its answer arrives through
                // getContactInfoResult or getContactInfoFailed.
                Uri contactUri = data.getData();
                mvpPresenter.getContactInfo(mActivity, contactUri);
                shouldShowBackPop = true;
                break;
            // 区号
            case REQUEST_CODE:
                // countryNumber is shown as returned, and no "+" is added here, unlike in
                // initView.
                String countryNumber = data.getExtras().getString("countryNumber");
                tvCode.setText(countryNumber);
                shouldShowBackPop = true;
                break;
            // 常用地址选择
            case REQUEST_COMMON:
                // Same full replacement as the saved-address branch of the search result.
                cargoAddress = (CargoAddress) data.getSerializableExtra("address");
                tvAddressName.setText(cargoAddress.place.name);
                tvDetail.setText(cargoAddress.addressDetail);
                tvName.setText(cargoAddress.contactName);
                tvCode.setText("+" + cargoAddress.contactCode);
                tvPhone.setText(cargoAddress.contactPhone);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private PermissionRequester permissionHelper;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contacts request is forwarded, and dispatchResult reports to the callback built
        // in onClick.
        if (requestCode == CONTACTS) {
            permissionHelper.dispatchResult();
        }
    }

    @Override
    public void getContactInfoResult(String name, String code, String phone) {
        tvName.setText(name);
        // A blank code keeps the code already shown.
        if (!TextUtils.isEmpty(code)) {
            tvCode.setText(code);
        }
        tvPhone.setText(phone);
    }

    @Override
    public void getContactInfoFailed() {
        // 显示对话框
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setMessage(getString(R.string.contact_permission_denied));
        // Confirming opens the app settings screen through AppSettingsJump; cancelling only closes
        // the dialog.
        dialog.setOnResultListener(confirm -> {
            if (confirm) {
                AppSettingsJump.open(mActivity);
            }
        });
        dialog.show();
    }
}
