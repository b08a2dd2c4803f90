/*
 * Lets the user choose Chinese or English. initData checks the radio button for the language
 * LanguageUtil reports, and the save text added to the title bar stores the checked choice and
 * finishes the activity with RESULT_OK.
 */
package com.telrobex.person.user.modules.comm;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.telrobex.person.user.R;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.language.LanguageUtil;
import com.ixdatro.common.widget.MulaTitleBar;

public class LanguageSettingsFragment extends BaseFragment {

    RadioButton rbChinese;
    RadioButton rbEnglish;

    public LanguageSettingsFragment() {
    }

    public static LanguageSettingsFragment newInstance() {
        return new LanguageSettingsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_language_settings;
    }

    @Override
    protected void initView() {
        MulaTitleBar titleBar = mRootView.findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.language_settings));
        rbChinese = mRootView.findViewById(R.id.rb_chinese);
        rbEnglish = mRootView.findViewById(R.id.rb_english);

        // setRightText returns the clickable view. Saving happens only here, so leaving the screen
        // any other way keeps the old language.
        View tv = titleBar.setRightText(getString(R.string.save));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If neither button is checked, nothing is stored, but RESULT_OK is still
                // returned.
                if (rbChinese.isChecked()) {
                    LanguageUtil.setLanguage(mActivity, LanguageType.CHINESE);
                } else if (rbEnglish.isChecked()) {
                    LanguageUtil.setLanguage(mActivity, LanguageType.ENGLISH);
                }
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        });
    }

    @Override
    protected void initData() {
        LanguageType language = LanguageUtil.getLanguage(mActivity);
        // A value matching neither case leaves both buttons unchecked.
        switch (language) {
            case CHINESE:
                rbChinese.setChecked(true);
                break;
            case ENGLISH:
                rbEnglish.setChecked(true);
                break;
        }
    }
}
