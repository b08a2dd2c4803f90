/*
 * Lets the user pick one of two sexes and hands the choice back to the launching activity as its
 * result. newInstance stores the caller's current sex text under "content". initView compares that
 * text with the localized man and woman strings to pre-check a radio button. A click on either
 * button returns the localized label under "content" and a numeric code under "sex", with
 * RESULT_OK, and then finishes the activity.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

/**
 * 说明：性别选择界面
 */

public class SexSelectFragment extends BaseFragment {

    @BindView(R.id.rb_man)
    RadioButton rbMan;//男
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;//女
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    /**
     * params.params is cast to String, so the caller must pass a String or null; any other type
     * throws ClassCastException here. It is stored under "content", the key initView reads back.
     */
    public static SexSelectFragment newInstance(IFragmentParams params) {
        SexSelectFragment fragment = new SexSelectFragment();
        String content = (String) params.params;
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sex_select;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.sex_select));
        // A null value leaves both buttons unchecked, and so does a value that matches neither
        // localized label.
        String sex = getArguments().getString("content");
        if (sex != null) {
            if (sex.equals(getString(R.string.man))) {
                rbMan.setChecked(true);
            } else if (sex.equals(getString(R.string.woman))) {
                rbWoman.setChecked(true);
            }
        }
    }



    @OnClick({R.id.rb_man, R.id.rb_woman})
    public void onClick(View view) {
        // Clicks that FastClickUtil flags as too quick are dropped, so the result cannot be set
        // twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Both branches build the same kind of intent: the localized label for display and an
        // integer code, 1 with the man label and 2 with the woman label.
        if (view.getId() == R.id.rb_man) {
            Intent intent = new Intent();
            intent.putExtra("content", getString(R.string.man));
            intent.putExtra("sex", 1);
            // setResult comes before finish so that the activity has its result when it closes.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else if (view.getId() == R.id.rb_woman) {
            Intent intent = new Intent();
            intent.putExtra("content", getString(R.string.woman));
            intent.putExtra("sex", 2);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }
}
