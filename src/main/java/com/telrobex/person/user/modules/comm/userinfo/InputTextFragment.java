/*
 * Shows a single-field editing screen whose saved text goes back to the host activity. newInstance
 * turns a three-string parameter into arguments, and initView fills the field and title from them
 * and wires the title bar's save text. On save, the text is returned as RESULT_OK with a "content"
 * extra and the activity finishes. The soft keyboard is opened by a delayed runnable that onPause
 * cancels.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ClearableTextWatcher;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MulaTitleBar;

public class InputTextFragment extends BaseFragment {

    /**
     * params.params must be a String[] in the order title, content, hint; any other type fails the
     * cast. With null or fewer than three entries the bundle stays empty and initView receives
     * null for all three, e.g. {"Name", "Ann"} yields no title.
     */
    public static InputTextFragment newInstance(IFragmentParams params) {

        InputTextFragment fragment = new InputTextFragment();
        String[] strings = (String[]) params.params;
        Bundle bundle = new Bundle();
        if (strings != null) {
            int length = strings.length;
            if (length > 2) {
                bundle.putString("titile", strings[0]);
                bundle.putString("content", strings[1]);
                bundle.putString("hint", strings[2]);
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.titlebar)
    MulaTitleBar titleBar;

    @Override
    protected void initView() {
        etInput.setText(getArguments().getString("content"));
        etInput.setHint(getArguments().getString("hint"));
        titleBar.setTitle(getArguments().getString("titile"));
        // Puts the cursor after the prefilled text, e.g. "Ann" gives position 3.
        etInput.setSelection(etInput.getText().toString().length());
        titleBar.setRightText(getString(R.string.save)).setOnClickListener(view -> {
            String value = etInput.getText().toString();
            // Whitespace-only input is rejected with the hint as the message, yet the value
            // returned is the untrimmed text.
            if (TextUtils.isEmpty(value.trim())) {
                ToastUtil.show(getArguments().getString("hint"));
                return;
            }
            if (TextUtil.hasIllegalChar(etInput.getText().toString())) {
                ToastUtil.show(getString(R.string.contain_illegal_char));
                return;
            }
            // Hides the keyboard before finishing; the null check skips this if the service is
            // unavailable.
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
            Intent intent = new Intent();
            intent.putExtra("content", value);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        });

        // Show the keyboard once the view has settled
        popRunnable = new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInput, 0);
            }
        };
        etInput.postDelayed(popRunnable, 500);
    }

    /**
     * Kept as a field so onPause can remove it from etInput's queue if the 500 ms delay has not
     * yet elapsed.
     */
    private Runnable popRunnable;

    @Override
    protected void initEvent() {
        etInput.addTextChangedListener(new ClearableTextWatcher(etInput,
                mRootView.findViewById(R.id.ivClearText)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_input_text;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popRunnable != null) {
            etInput.removeCallbacks(popRunnable);
        }
    }
}
