/*
 * Edits one HomeSettingBean for the car home screen and hands it back to the calling activity.
 * newInstance stores the bean in the arguments, and initData reads it back or starts a blank one,
 * then shows or hides the option rows from its order type and sex values. The click handler, the
 * remark watcher and returned sub-screen results all change that same mSetting. Some options
 * exclude each other: a driverSex of 2 blocks the help-other screen and clears a chosen driver,
 * choosing a driver resets driverSex to 1, and a set other-phone blocks the driverSex toggle.
 * Confirm checks the remark and returns mSetting as the RESULT_OK extra under the key it arrived
 * with.
 */
package com.telrobex.person.user.modules.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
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
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.SimpleTextWatcher;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;
import java.util.Map;

public class HomeSettingFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.line_third_driver)
    View lineThirdDriver;
    /**
     * Request codes passed to FragmentJumper.startForResult and matched again in onActivityResult,
     * so the two values must stay distinct.
     */
    public static final int REQUEST_HELP_OTHER = 1011;
    public static final int REQUEST_DRIVER = 1012;
    @BindView(R.id.tv_help_other)
    TextView tvHelpOther;
    @BindView(R.id.ll_third_driver)
    LinearLayout llThirdDriver;
    @BindView(R.id.iv_third_driver)
    ImageView ivThirdDriver;

    @BindView(R.id.line_pink)
    View linePink;

    @BindView(R.id.ll_pink)
    LinearLayout llPink;
    @BindView(R.id.iv_pink)
    ImageView ivPink;
    @BindView(R.id.line_collect_driver)
    View lineCollectDriver;
    @BindView(R.id.ll_collect_driver)
    LinearLayout llCollectDriver;
    @BindView(R.id.tv_collect_driver)
    TextView tvCollectDriver;
    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * The single working copy that every handler reads and writes; it is non-null once initData
     * has run, which is why the click and result handlers use it without checks.
     */
    private HomeSettingBean mSetting;

    /**
     * Stores the bean under "HomeSettingBean", the key that initData reads and the confirm result
     * writes, so renaming one means renaming all three.
     */
    public static HomeSettingFragment newInstance(IFragmentParams<HomeSettingBean> param) {
        HomeSettingFragment frag = new HomeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeSettingBean", param.params);
        frag.setArguments(bundle);
        return frag;
    }
    /*** 当界面不想使Edittext得到焦点输入内容时候，加上以下属性* title进行写入-防止键盘弹出 */
    private void setEditFalse(){
        // Giving focus to the focusable title bar keeps etRemark from taking it, and the keyboard
        // is then hidden; onResume calls this each time the screen comes back, such as after a
        // sub-screen closes.
        titleBar.setFocusable(true);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        InputUtil.hideKeyboard(mActivity);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_home_setting;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.JIAOTONG_HINT17));
    }

    @Override
    protected void initData() {
        // Falls back to a fresh bean when there are no arguments or the stored value is null, so
        // the code below can assume mSetting exists.
        if (getArguments() != null) {
            mSetting = (HomeSettingBean) getArguments().getSerializable("HomeSettingBean");
        }
        if (mSetting == null) {
            mSetting = new HomeSettingBean();
        }
        // Rows by type: 1 shows the third-driver row and, when sex is 2, the pink row; 2 shows the
        // collect-driver row and also the pink row when sex is 2; 3 shows only the collect-driver
        // row; any other value hides all three. For example, type 2, sex 2, driverSex 2 and an
        // empty driverId show the pink row selected and the collect row with its label invisible.
        int type = mSetting.getOrderType();
        // Code and phone are joined with one space, so code "86" and phone "123" become "86 123";
        // with no phone the text is cleared even if a code is set.
        if (!TextUtils.isEmpty(mSetting.getOtherPhone())) {
            tvHelpOther.setText(mSetting.getOtherCode() + " " + mSetting.getOtherPhone());
        } else {
            tvHelpOther.setText("");
        }
//        接受三方代驾
        if (type == 1) {
            lineThirdDriver.setVisibility(View.VISIBLE);
            llThirdDriver.setVisibility(View.VISIBLE);
            ivThirdDriver.setSelected(mSetting.isAcceptThird());
        } else {
            lineThirdDriver.setVisibility(View.GONE);
            llThirdDriver.setVisibility(View.GONE);
        }
//            粉豆
        if (type == 1 || type == 2) {
            if (mSetting.getSex() == 2) {
                linePink.setVisibility(View.VISIBLE);
                llPink.setVisibility(View.VISIBLE);
                ivPink.setSelected(mSetting.getDriverSex() == 2);
            } else {
                linePink.setVisibility(View.GONE);
                llPink.setVisibility(View.GONE);
            }
        } else {
            linePink.setVisibility(View.GONE);
            llPink.setVisibility(View.GONE);
        }
        //            指定司机
        if (type == 2 || type == 3) {
            lineCollectDriver.setVisibility(View.VISIBLE);
            llCollectDriver.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mSetting.getDriverId())) {
                tvCollectDriver.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row keeps its layout
                // when a driver is picked or cleared.
                tvCollectDriver.setVisibility(View.INVISIBLE);
            }

        } else {
            lineCollectDriver.setVisibility(View.GONE);
            llCollectDriver.setVisibility(View.GONE);
        }
        // A null remark leaves the field empty.
        etRemark.setText(mSetting.getRemark());
    }

    @Override
    protected void initEvent() {
        etRemark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the bean's remark in step with every edit, so the bean returned on confirm
                // already holds the typed text; the text is checked only on confirm.
                mSetting.setRemark(editable.toString());
            }
        });
    }

    @OnClick({R.id.ll_help_other, R.id.iv_third_driver, R.id.iv_pink, R.id.ll_pink_help, R.id.ll_collect_help,
            R.id.ll_collect_driver, R.id.tv_confirm})
    public void onClick(View view) {

        // The two toggles are handled before the FastClickUtil check, so each tap flips its option
        // even during rapid taps; their ids match none of the later branches, so they pass through
        // those without further effect.
        if (view.getId() == R.id.iv_third_driver) {
            mSetting.setAcceptThird(!mSetting.isAcceptThird());
            ivThirdDriver.setSelected(mSetting.isAcceptThird());
        } else if (view.getId() == R.id.iv_pink) {
            // The toggle applies only when checkIsFemaleAuthen returns true; otherwise that method
            // has shown a toast or a dialog and mSetting is unchanged.
            if (checkIsFemaleAuthen()) {
                // Any value other than 2 becomes 2, and 2 becomes 1, so a start of 0 goes 0 -> 2
                // -> 1 -> 2 over three taps.
                mSetting.setDriverSex(mSetting.getDriverSex() == 2 ? 1 : 2);
                ivPink.setSelected(mSetting.getDriverSex() == 2);
                if (mSetting.getDriverSex() == 2) {
                    // Setting driverSex to 2 drops a chosen driver, the mirror of onActivityResult
                    // resetting driverSex when a driver is chosen, so these paths never leave both
                    // set at once.
                    if (!TextUtils.isEmpty(mSetting.getDriverId())) {
                        mSetting.setDriverId("");
                        mSetting.setDriverName("");
                        tvCollectDriver.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Each branch below opens a dialog or another screen, so taps that FastClickUtil reports
        // as fast are dropped here.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.ll_pink_help) {
            MessageDialog dialog = new MessageDialog(mActivity);
            dialog.setTitleRes(R.string.helpDpinkDrver);
            dialog.setMessageRes(R.string.helpDpinkDrverMsg);
            dialog.setButtonText(getString(R.string.JIAOTONG_HINT6));
            dialog.hideCancelButton();
            dialog.show();
        } else if (view.getId() == R.id.ll_collect_help) {
            MessageDialog dialog = new MessageDialog(mActivity);
            dialog.setTitleRes(R.string.collectHelp);
            dialog.setMessageRes(R.string.collectHelpMsg);
            dialog.setButtonText(getString(R.string.JIAOTONG_HINT6));
            dialog.hideCancelButton();
            dialog.show();

        } else if (view.getId() == R.id.ll_help_other) {
            // Help-other is refused while driverSex is 2, matching checkIsFemaleAuthen, which
            // refuses the toggle while an other-phone is set.
            if (mSetting.getDriverSex() == 2) {
                ToastUtil.show(R.string.pinkNoHelpOther);
                return;
            }
            Map<String, String> param = new HashMap<>();
            param.put("name", mSetting.getOtherName());
            param.put("code", mSetting.getOtherCode());
            param.put("phone", mSetting.getOtherPhone());
            FragmentJumper.startForResult(mActivity, HelpOtherFragment.class, new IFragmentParams(param), REQUEST_HELP_OTHER);
        } else if (view.getId() == R.id.ll_collect_driver) {
            Map<String, Object> param = new HashMap<>();
            // isRemove is true when a driver is already chosen, and checkPink carries whether
            // driverSex is 2.
            param.put("isRemove", !TextUtils.isEmpty(mSetting.getDriverId()));
            param.put("checkPink", mSetting.getDriverSex() == 2);
            param.put("carTypeId", mSetting.getCarTypeId());
            FragmentJumper.startForResult(mActivity, CollectDriverFragment.class, new IFragmentParams(param), REQUEST_DRIVER);
        } else if (view.getId() == R.id.tv_confirm) {
            // Checks run in order: whitespace-only text such as "   " (non-empty, but empty once
            // trimmed) is rejected first, then text over TextUtil's limit of 60, then invalid
            // characters. An empty remark passes all three. Each failure shows a toast and keeps
            // the screen open.
            String remark=etRemark.getText().toString();
            String trimRemark=etRemark.getText().toString().trim();
//           不能只输入空格
            if (!TextUtils.isEmpty(remark) && TextUtils.isEmpty(trimRemark)) {
                ToastUtil.show(getString(R.string.JIAOTONG_ME3));
                return;
            }
            if (TextUtil.isOverLength(etRemark.getText().toString(), 60)) {
                ToastUtil.show(getString(R.string.JIAOTONG_HINT47));
                return;
            }
            if (TextUtil.hasInvalidChars(etRemark.getText().toString())) {
                ToastUtil.show(getString(R.string.JIAOTONG_ME5));
                return;
            }
            InputUtil.hideKeyboard(mActivity, etRemark);
            Intent intent = new Intent();
            // Returns the same mSetting, with every change made on this screen, under the argument
            // key; finishing the activity closes the screen.
            intent.putExtra("HomeSettingBean", mSetting);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();

        }

    }

    /**
     * Returns true only when no other-phone is set and sexAuth is 3. With an other-phone it shows
     * a toast and returns false. Otherwise it shows a dialog and returns false at once, before the
     * user answers, so the caller never toggles on this tap.
     */
    private boolean checkIsFemaleAuthen() {
        if (!TextUtils.isEmpty(mSetting.getOtherPhone())) {
            ToastUtil.show(R.string.noOpenThird);
            return false;
        }
        if (mSetting.getSexAuth() == 3) {
            return true;
        }

        MessageDialog messageDialog = new MessageDialog(mActivity);
        messageDialog.showCancelButton();
        messageDialog.setTitle(mActivity.getString(R.string.driver_work_male_tip));
        messageDialog.setButtonText(mActivity.getString(R.string.NO_PMSG));
        // On the confirm button, a sexAuth of 1 opens RealnameAuthentiFragment with parameter 2,
        // and any other value opens AuditingStatusFragment with sexAuth itself; the cancel choice
        // does nothing.
        messageDialog.setOnButtonClickListener(rightClick -> {
            if (rightClick) {
                if (mSetting.getSexAuth() == 1) {
                    FragmentJumper.start(mActivity,
                            RealnameAuthentiFragment.class,
                            new IFragmentParams(2));
                } else {

                    FragmentJumper.start(mActivity,
                            AuditingStatusFragment.class,
                            new IFragmentParams(mSetting.getSexAuth()));
                }
            }
        });
        messageDialog.show();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setEditFalse();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave mSetting untouched, so cancelling driver selection
        // keeps the old driver, while an OK result with no data clears it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_HELP_OTHER:
                // Copies all three values even when they are null, then redraws the label the same
                // way initData does.
                String name = data.getStringExtra("name");
                String code = data.getStringExtra("code");
                String phone = data.getStringExtra("phone");
                mSetting.setOtherName(name);
                mSetting.setOtherCode(code);
                mSetting.setOtherPhone(phone);
                if (!TextUtils.isEmpty(mSetting.getOtherPhone())) {
                    tvHelpOther.setText(mSetting.getOtherCode() + " " + mSetting.getOtherPhone());
                } else {
                    tvHelpOther.setText("");
                }
                break;
            case REQUEST_DRIVER:
                // An OK result without an Intent is taken as removing the driver, so the id and
                // name are cleared.
                if (data == null) {
                    mSetting.setDriverId("");
                    mSetting.setDriverName("");
                } else {
                    String driverId = data.getStringExtra("driverId");
                    String driverName = data.getStringExtra("driverName");
                    mSetting.setDriverId(driverId);
                    mSetting.setDriverName(driverName);
                }
                if (!TextUtils.isEmpty(mSetting.getDriverId())) {
                    tvCollectDriver.setVisibility(View.VISIBLE);
                } else {
                    tvCollectDriver.setVisibility(View.INVISIBLE);
                }
                // Choosing a driver turns driverSex from 2 back to 1 and deselects the pink icon;
                // clearing the driver leaves driverSex alone.
                if (mSetting.getDriverSex() == 2 && !TextUtils.isEmpty(mSetting.getDriverId())) {
                    mSetting.setDriverSex(1);
                    ivPink.setSelected(false);
                }
                break;
        }
        // Reached only for RESULT_OK results, because the early return skips super for the others.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
