/*
 * Bottom-sheet dialog that edits a HomeSettingBean in place. Its options cover accepting
 * third-party drivers, a female-driver preference, a favorite driver, ordering for another person,
 * and a remark. Every change is written straight into the bean, so the caller sees edits even when
 * the dialog closes without Save; Save only validates the remark and hands over the same bean.
 * Which rows appear depends on the order type and the user's sex. The host must forward
 * onActivityResult, both for request 1005 here and for the nested HelpOtherDialog's 1006.
 */
package com.telrobex.person.user.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.HomeSettingBean;
import com.telrobex.person.user.modules.comm.menu.CollectDriverFragment;
import com.telrobex.person.user.modules.comm.userinfo.AuditingStatusFragment;
import com.telrobex.person.user.modules.comm.userinfo.RealnameAuthentiFragment;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.SimpleTextWatcher;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.BaseDialog;
import com.ixdatro.common.widget.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class HomeSettingDialog extends BaseDialog {
    @BindView(R.id.tv_help_other)
    TextView tvHelpOther;
    @BindView(R.id.ll_third_driver)
    LinearLayout llThirdDriver;
    @BindView(R.id.iv_third_driver)
    ImageView ivThirdDriver;
    @BindView(R.id.ll_pink)
    LinearLayout llPink;
    @BindView(R.id.iv_pink)
    ImageView ivPink;
    @BindView(R.id.ll_collect_driver)
    LinearLayout llCollectDriver;
    @BindView(R.id.tv_collect_driver)
    TextView tvCollectDriver;
    /**
     * If null is passed in, refreshViews replaces it with a new bean, and that new object is what
     * the listener receives.
     */
    private HomeSettingBean setting;
    @BindView(R.id.et_remark)
    EditText etRemark;
    private SettingSaveListener listener;
    /**
     * Kept so that activity results can be forwarded to the most recently opened help-other
     * dialog.
     */
    private HelpOtherDialog helpOtherDialog;

    public HomeSettingDialog(Context context, HomeSettingBean setting, SettingSaveListener listener) {
        super(context, R.layout.dialog_home_setting);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.BottomAnimStyle);
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        this.setting = setting;
        this.listener = listener;
        refreshViews();
        addRemarkWatcher();
    }

    /**
     * 性别认证检查
     */
    private boolean checkSexAuth() {
        // The female-driver option is refused while an other-person phone is set. It is the
        // counterpart of the ll_help_other check, which refuses ordering for another person while
        // driverSex is 2.
        if(!TextUtils.isEmpty(setting.getOtherPhone())){
            ToastUtil.show(R.string.cannot_perform_other_pink);
            return false;
        }

        // Only a sexAuth value of 3 lets the toggle proceed. Any other value shows a prompt and
        // returns false, so the setting stays unchanged.
        if(setting.getSexAuth() != 3){
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.hideHeader();
            messageDialog.setContent(context.getString(R.string.no_sex_auth_content));
            messageDialog.setConfirmText(context.getString(R.string.go_to_auti));
            messageDialog.setOnConfirmListener(isConfirm -> {
                if(isConfirm){
                    // A value of 1 opens RealnameAuthentiFragment with parameter 2. Any other
                    // value that is not 3 opens AuditingStatusFragment with the current value,
                    // e.g. sexAuth 2 passes 2.
                    if(setting.getSexAuth() == 1){
                        FragmentJumper.start(context, RealnameAuthentiFragment.class, new IFragmentParams(Integer.valueOf(2)));
                    }else{
                        FragmentJumper.start(context, AuditingStatusFragment.class, new IFragmentParams(Integer.valueOf(setting.getSexAuth())));
                    }
                }
            });
            messageDialog.show();
            return false;
        }else{
            return true;
        }
    }

    private void refreshViews() {
        if(setting == null){
            setting = new HomeSettingBean();
        }
        // Row visibility is decided only here from orderType and the user's sex, and is not
        // recomputed later.
        int orderType = setting.getOrderType();
        if(! TextUtils.isEmpty(setting.getOtherPhone())){
            tvHelpOther.setText(setting.getOtherCode()+" "+setting.getOtherPhone());
        }else{
            tvHelpOther.setText("");
        }
        // Both branches hide the third-driver row. For type 1 its icon is still synced with
        // isAcceptThird.
        if(orderType == 1){
            llThirdDriver.setVisibility(View.GONE);
            ivThirdDriver.setSelected(setting.isAcceptThird());
        }else{
            llThirdDriver.setVisibility(View.GONE);
        }
        // Example: orderType 2 with sex 2 shows the female-driver row, selected only when
        // driverSex is 2. orderType 3 hides it whatever the sex.
        if((orderType == 1 || orderType == 2) && setting.getSex() == 2){
            llPink.setVisibility(View.VISIBLE);
            ivPink.setSelected(setting.getDriverSex() == 2);
        }else{
            llPink.setVisibility(View.GONE);
        }
        if(orderType == 2 || orderType == 3){
            llCollectDriver.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the label's space, so the row does not shift when a driver is chosen
            // or cleared.
            if(! TextUtils.isEmpty(setting.getDriverId())){
                tvCollectDriver.setVisibility(View.VISIBLE);
            }else{
                tvCollectDriver.setVisibility(View.INVISIBLE);
            }
        }else{
            llCollectDriver.setVisibility(View.GONE);
        }
        // Runs before addRemarkWatcher in the constructor, so filling the field does not echo back
        // through setRemark.
        etRemark.setText(setting.getRemark());
    }

    private void addRemarkWatcher() {
        etRemark.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied into the bean at once, so no separate read of the field is
                // needed on Save.
                setting.setRemark(s.toString());
            }
        });
    }

    /**
     * 获取焦点并弹出键盘
     */
    private void focusAndShowKeyboard() {
        // etRemark is made focusable so that requestFocus can succeed.
        etRemark.setFocusable(true);
        etRemark.setFocusableInTouchMode(true);
        etRemark.requestFocus();
        // The keyboard is shown after the focus request so input goes to the remark field.
        InputUtil.showKeyboard(context);
    }

    @OnClick({R.id.ll_help_other, R.id.iv_third_driver, R.id.iv_pink,
            R.id.ll_collect_driver_status, R.id.iv_pink_tips, R.id.ll_collect_driver, R.id.iv_close, R.id.tv_save})
    public void onClick(View view) {
        // These two toggles run before the fast-click check, so repeated taps on them are never
        // filtered. After toggling, no later branch matches their ids.
        if (view.getId() == R.id.iv_third_driver) {
            setting.setAcceptThird(!setting.isAcceptThird());
            ivThirdDriver.setSelected(setting.isAcceptThird());
        } else if (view.getId() == R.id.iv_pink && checkSexAuth()) {
            // Flips between 1 and 2. Any other value, such as 0, becomes 2.
            setting.setDriverSex(setting.getDriverSex() == 2 ? 1 : 2);
            ivPink.setSelected(setting.getDriverSex() == 2);
            // Choosing a female driver clears a previously chosen favorite driver.
            // onActivityResult does the reverse.
            if(setting.getDriverSex() == 2 && !TextUtils.isEmpty(setting.getDriverId())){
                setting.setDriverId("");
                setting.setDriverName("");
                tvCollectDriver.setVisibility(View.INVISIBLE);
            }
        }
        // All remaining actions are skipped when the helper reports the click as too fast.
        if(com.ixdatro.common.util.FastClickUtil.isFastClick()){
            return;
        }
        if (view.getId() == R.id.ll_collect_driver_status) {
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.setHeader(R.string.collect_content_1);
            messageDialog.setContent(R.string.collect_content_3);
            messageDialog.setConfirmText(context.getString(R.string.i_know));
            messageDialog.hideCancel();
            messageDialog.show();
        } else if (view.getId() == R.id.iv_pink_tips) {
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.setHeader(R.string.pink_tips_2);
            messageDialog.setContent(R.string.pink_tips_1);
            messageDialog.setConfirmText(context.getString(R.string.i_know));
            messageDialog.hideCancel();
            messageDialog.show();
        } else if (view.getId() == R.id.ll_help_other) {
            // Ordering for another person is refused while the female-driver option is on.
            if(setting.getDriverSex() == 2){
                ToastUtil.show(R.string.selected_help_other);
                return;
            }
            // A new dialog is built on each tap, prefilled from the bean. The stored reference
            // always points to the latest one.
            helpOtherDialog = new HelpOtherDialog(context, setting.getOtherName(),
                    setting.getOtherCode(), setting.getOtherPhone(), new HelpOtherDialog.HelpOtherListener() {
                @Override
                public void onInfoConfirmed(String name, String areaCode, String phoneNum) {
                    setting.setOtherName(name);
                    setting.setOtherCode(areaCode);
                    setting.setOtherPhone(phoneNum);
                    // An empty phone clears the summary text instead of showing a lone area code.
                    if(! TextUtils.isEmpty(setting.getOtherPhone())){
                        tvHelpOther.setText(setting.getOtherCode()+" "+setting.getOtherPhone());
                    }else{
                        tvHelpOther.setText("");
                    }
                }
            });
            helpOtherDialog.show();
        } else if (view.getId() == R.id.ll_collect_driver) {
            Map<String, Object> map = new HashMap<>();
            // isRemove is true when a driver is already chosen. checkPink passes the current
            // female-driver preference.
            map.put("isRemove", !TextUtils.isEmpty(setting.getDriverId()));
            map.put("checkPink", setting.getDriverSex() == 2 ? true : false);
            map.put("carTypeId", setting.getCarTypeId());
            // context must be an Activity. The result returns with request code 1005 and arrives
            // here only if the host forwards it.
            FragmentJumper.startForResult((Activity) context, CollectDriverFragment.class,
                    new IFragmentParams(map), 1005);
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_save) {
            String content = etRemark.getText().toString();
            String trimContent = etRemark.getText().toString().trim();
            // Checks run in order. A remark made only of spaces, e.g. "   ", fails here; then the
            // 60-character limit is checked, then illegal text. Any failure leaves the dialog
            // open.
            if(! TextUtils.isEmpty(content) && TextUtils.isEmpty(trimContent)){
                ToastUtil.show(context.getString(R.string.only_can_input_space));
                return;
            }
            if (TextUtil.isOverLength(etRemark.getText().toString(), 60)) {
                ToastUtil.show(context.getString(R.string.common_max_60_char));
                return;
            }
            if (TextUtil.isIllegalText(etRemark.getText().toString())) {
                ToastUtil.show(context.getString(R.string.common_cannot_input_pure_blank_space));
                return;
            }
            InputUtil.hideKeyboard(context, etRemark);
            // The listener receives the same bean instance that was edited.
            listener.onSettingSave(setting);
            dismiss();
        }
    }

    @Override
    public void show() {
        // The dialog is shown first so that its window exists before focusing and opening the
        // keyboard.
        super.show();
        focusAndShowKeyboard();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return here, so in that case they are not forwarded to the help-other
        // dialog either.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1005) {
            // A null data intent clears the favorite driver.
            if(data == null){
                setting.setDriverId("");
                setting.setDriverName("");
            }else{
                String driverId = data.getStringExtra("driverId");
                String driverName = data.getStringExtra("driverName");
                setting.setDriverId(driverId);
                setting.setDriverName(driverName);
            }
            if(!TextUtils.isEmpty(setting.getDriverId())){
                tvCollectDriver.setVisibility(View.VISIBLE);
            }else{
                tvCollectDriver.setVisibility(View.INVISIBLE);
            }
            // Choosing a favorite driver turns off the female-driver preference by setting
            // driverSex to 1.
            if(setting.getDriverSex() == 2 && ! TextUtils.isEmpty(setting.getDriverId())){
                setting.setDriverSex(1);
                ivPink.setSelected(false);
            }
        }
        // Every OK result is forwarded. The child dialog ignores any request code other than 1006.
        if(helpOtherDialog != null){
            helpOtherDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface SettingSaveListener {
        void onSettingSave(HomeSettingBean setting);
    }
}
