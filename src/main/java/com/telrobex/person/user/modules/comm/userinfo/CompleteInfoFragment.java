/*
 * Collects the user's name, optional email, ID number with its document type, and gender, then
 * submits them through CompleteInfoPresenter. The done button's selected state serves as its
 * enabled flag. The fragment listens to name and email edits, and afterTextChanged selects the
 * button only while the trimmed name is non-empty. submitData stops when the button is unselected
 * or the email is invalid; otherwise it builds the parameter map. When submitResult is called, the
 * fragment tracks a registration, calls UserHelper.openHomeOrLogin and finishes this screen.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ClearableTextWatcher;
import com.telrobex.person.user.data.AppsFlyerTracker;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.presenter.CompleteInfoPresenter;
import com.telrobex.person.user.presenter.view.SubmitView;
import com.telrobex.person.user.widget.ActionSheetDialog;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.text.InputFilterWatcher;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.HashMap;
import java.util.Map;

public class CompleteInfoFragment
        extends BaseFragment<CompleteInfoPresenter>
        implements SubmitView, TextWatcher {

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.tv_done)
    TextView tvDone;

    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_id_card)
    EditText etIdCard;

    @BindView(R.id.del_name)
    ImageView delName;

    @BindView(R.id.del_email)
    ImageView delEmail;

    @BindView(R.id.del_id_car)
    ImageView delIdCar;

    @BindView(R.id.tv_gender)
    TextView tvGender;

    @BindView(R.id.rg_type)
    RadioGroup rgType;

    // default 1
    private int genderSelect = 1;

    public static CompleteInfoFragment newInstance() {
        return new CompleteInfoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_complete_info;
    }

    @Override
    public CompleteInfoPresenter createPresenter() {
        return new CompleteInfoPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitleText(getString(R.string.text_your_information));
        titleBar.getBackImage().setVisibility(View.GONE);
        titleBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        titleBar.getTitleText().setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
    }

    @Override
    protected void initEvent() {
        // Each field first gets a ClearableTextWatcher tied to its delete icon, then an enabled
        // InputFilterWatcher. Watchers are called in the order they were added.
        etName.addTextChangedListener(new ClearableTextWatcher(etName, delName));
        etEmail.addTextChangedListener(new ClearableTextWatcher(etEmail, delEmail));
        etIdCard.addTextChangedListener(new ClearableTextWatcher(etIdCard, delIdCar));

        InputFilterWatcher nameWatcher = new InputFilterWatcher(etName);
        nameWatcher.enable();
        etName.addTextChangedListener(nameWatcher);

        InputFilterWatcher emailWatcher = new InputFilterWatcher(etEmail);
        emailWatcher.enable();
        etEmail.addTextChangedListener(emailWatcher);

        InputFilterWatcher cardwatcher = new InputFilterWatcher(etIdCard);
        cardwatcher.enable();
        etIdCard.addTextChangedListener(cardwatcher);

        // Only name and email notify this fragment, so editing the ID number never changes the
        // done button. Of those two, only the name decides the button's state.
        etName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);

        // Switching the document type moves focus to the ID field. setFocusableInTouchMode is set
        // first so requestFocus can succeed after a touch.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                etIdCard.setFocusableInTouchMode(true);
                etIdCard.setFocusable(true);
                etIdCard.requestFocus();
            }
        });
    }

    @OnClick({R.id.tv_done, R.id.rl_gender, R.id.rb_idcard, R.id.rb_dl})
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_done) {
            submitData();
        } else if (v.getId() == R.id.rl_gender) {
            showDialog();
        } else if (v.getId() == R.id.rb_idcard) {
            etIdCard.setHint(getString(R.string.hint_ic));
        } else if (v.getId() == R.id.rb_dl) {
            etIdCard.setHint(getString(R.string.hint_passport));
        }
    }

    /**
     * Gender codes are 1 for male and 2 for female, each written to genderSelect along with the
     * label shown. Cancelling the sheet keeps the previous choice.
     */
    private void showDialog() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(mActivity);
        sheetDialog.create();
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.addSheetItem(getString(R.string.text_male), ActionSheetDialog.SheetItemColor.Blue,
                which -> {
                    tvGender.setText(getString(R.string.text_male));
                    genderSelect = 1;
                }
        );
        sheetDialog.addSheetItem(getString(R.string.text_female), ActionSheetDialog.SheetItemColor.Blue,
                which -> {
                    tvGender.setText(getString(R.string.text_female));
                    genderSelect = 2;
                }
        );
        sheetDialog.show();
    }

    private void submitData() {
        // An unselected button means the trimmed name is empty, so the tap does nothing.
        if (!tvDone.isSelected()) {
            return;
        }

        String email = etEmail.getText().toString().trim();
        // Email is optional. An empty value skips the check and is sent as an empty string; a
        // non-empty one must pass AppUtil.isEmail, or a toast is shown and nothing is sent.
        if (!TextUtils.isEmpty(email) && !AppUtil.isEmail(email)) {
            ToastUtil.show(getString(R.string.hint_text_email));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("username", etName.getText().toString());
        params.put("sex", genderSelect);
        params.put("email", email);
        params.put("card", etIdCard.getText().toString());
        // getCheckedRadioButtonId returns -1 when nothing is checked, which maps to 2 just like
        // rb_idcard; only rb_dl gives 1.
        params.put("cardType", rgType.getCheckedRadioButtonId() == R.id.rb_dl ? 1 : 2);
        mvpPresenter.submitData(mActivity, params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isTextEmpty(etName)) {
            tvDone.setSelected(false);
        } else {
            tvDone.setSelected(true);
        }
    }

    /**
     * The text is trimmed before the test, so a name made only of spaces counts as empty and keeps
     * the done button unselected.
     */
    public boolean isTextEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    @Override
    public void submitResult() {
        // SubmitView callback. Tracking runs first, then UserHelper.openHomeOrLogin, then finish
        // so this form does not stay behind the next screen.
        AppsFlyerTracker.trackRegistration();
        UserHelper.openHomeOrLogin(mActivity);
        mActivity.finish();
    }

    /**
     * Returns true on every back press, in line with initView hiding the title bar's back arrow.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
