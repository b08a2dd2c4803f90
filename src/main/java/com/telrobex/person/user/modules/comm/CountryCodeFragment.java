/*
 * Shows a searchable list of countries with dialing codes and returns the one the user taps.
 * initData sets up an empty list and its adapter, then getCountryList fills the list from a
 * string-array resource, sorts it with PinyinComparator and puts hot-entry copies on top via
 * addHotCity. Typing in the search box filters through CountryChangeUtil.search, and the sidebar
 * scrolls to a letter's section while briefly showing that letter. A tap puts the name and code in
 * a result intent and finishes the activity. initView must run before initData, because initData
 * uses countryLvList.
 */
package com.telrobex.person.user.modules.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.MyLetterListView;
import com.ixdatro.common.widget.country.CharacterParser;
import com.ixdatro.common.widget.country.CountryAdapter;
import com.ixdatro.common.widget.country.CountryChangeUtil;
import com.ixdatro.common.widget.country.CountryEntity;
import com.ixdatro.common.widget.country.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeFragment extends BaseFragment implements MyLetterListView.OnTouchingLetterChangedListener {

    EditText countryEtSearch;

    ImageView countryIvCleartext;
    ListView countryLvList;
    TextView countryDialog;
    MyLetterListView countrySidebar;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; showLetter uses it only to hide the letter overlay later.
     */
    private Handler mHandler = new Handler();
    private CountryAdapter adapter;
    /**
     * Holds the full list shown when the search box is empty and is the source for every search.
     * After getCountryList it holds the sorted entries with the hot copies in front, so unfiltered
     * row positions index straight into it.
     */
    private List<CountryEntity> mAllCountryList;

    private PinyinComparator pinyinComparator;
    private CountryChangeUtil countryChangeUtil;
    private CharacterParser characterParserUtil;

    public CountryCodeFragment() {
    }

    public static CountryCodeFragment newInstance() {
        return new CountryCodeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_country_code;
    }

    @Override
    protected void initView() {
        MulaTitleBar titleBar = mRootView.findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.select_country_or_region));
        countryEtSearch = mRootView.findViewById(R.id.country_et_search);
        countryIvCleartext = mRootView.findViewById(R.id.country_iv_cleartext);
        countryLvList = mRootView.findViewById(R.id.country_lv_list);
        countryDialog = mRootView.findViewById(R.id.country_dialog);
        countrySidebar = mRootView.findViewById(R.id.country_sidebar);
    }

    @Override
    protected void initData() {
        mAllCountryList = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
        countryChangeUtil = new CountryChangeUtil();
        characterParserUtil = new CharacterParser();
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter = new CountryAdapter(mActivity, mAllCountryList);
        countryLvList.setAdapter(adapter);
        getCountryList();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {
        // Returning false lets the list still handle the touch for scrolling and item clicks once
        // the keyboard is hidden.
        countryLvList.setOnTouchListener((v, event) -> {
            InputUtil.hideKeyboard(mActivity);
            return false;
        });
        countrySidebar.setOnTouchingLetterChangedListener(this);
        setListener();
    }

    /**
     * 热门城市
     */
    private void addHotCity() {
        // Copies of entries whose code is one of the listed dialing codes are collected by code,
        // each built with "#" as the second CountryEntity argument. The originals keep their
        // sorted place, so these countries appear twice.
        Map<String, CountryEntity> countryEntityMap = new HashMap<>();
        for (CountryEntity entity : mAllCountryList) {
            String code = entity.code;
            switch (code) {
                case "+62"://印度尼西亚
                case "+66"://泰国
                case "+850"://朝鲜
                case "+82"://韩国
                case "+81"://日本
                case "+886"://台湾
                case "+65"://新加坡
                case "+86"://中国
                case "+60"://马来西亚
                    countryEntityMap.put(code, new CountryEntity(entity, "#"));
                    break;
            }
        }
        // Each copy is inserted at index 0, so the last insert ends up first: with all nine
        // present, the top order is +60, +86, +65, +886, +81, +82, +850, +66, +62. Codes not found
        // in the list are skipped.
        if (countryEntityMap.get("+62") != null) {//印度尼西亚
            mAllCountryList.add(0, countryEntityMap.get("+62"));
        }
        if (countryEntityMap.get("+66") != null) {//泰国
            mAllCountryList.add(0, countryEntityMap.get("+66"));
        }
        if (countryEntityMap.get("+850") != null) {//朝鲜
            mAllCountryList.add(0, countryEntityMap.get("+850"));
        }
        if (countryEntityMap.get("+82") != null) {//韩国
            mAllCountryList.add(0, countryEntityMap.get("+82"));
        }
        if (countryEntityMap.get("+81") != null) {//日本
            mAllCountryList.add(0, countryEntityMap.get("+81"));
        }
        if (countryEntityMap.get("+886") != null) {//台湾
            mAllCountryList.add(0, countryEntityMap.get("+886"));
        }
        if (countryEntityMap.get("+65") != null) {//新加坡
            mAllCountryList.add(0, countryEntityMap.get("+65"));
        }
        if (countryEntityMap.get("+86") != null) {//中国
            mAllCountryList.add(0, countryEntityMap.get("+86"));
        }
        if (countryEntityMap.get("+60") != null) {//马来西亚
            mAllCountryList.add(0, countryEntityMap.get("+60"));
        }
    }

    private void setListener() {
        // setText("") also fires afterTextChanged, which hides this icon and shows the full list
        // as well.
        countryIvCleartext.setOnClickListener(v -> {
            countryEtSearch.setText("");
            adapter.updateList(mAllCountryList);
        });

        countryEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before matching, so input made only of spaces counts as
                // empty: the clear icon is hidden and the full list is shown.
                String input = countryEtSearch.getText().toString().replace(" ", "");
                if (input.equals("")) {
                    countryIvCleartext.setVisibility(View.INVISIBLE);
                } else {
                    countryIvCleartext.setVisibility(View.VISIBLE);
                }
                if (input.length() > 0) {
                    ArrayList<CountryEntity> inputChange = (ArrayList<CountryEntity>) countryChangeUtil.search(input, mAllCountryList);
                    adapter.updateList(inputChange);
                } else {
                    adapter.updateList(mAllCountryList);
                }
                // Returns to the first row after every change, so each result list starts at its
                // top.
                countryLvList.setSelection(0);
            }
        });

        countryLvList.setOnItemClickListener((parent, view, position, id) -> {
            String name = null;
            String code = null;
            // The click position refers to the rows the adapter shows. When search text is
            // present, the same space-stripped search runs again to map the position to the
            // filtered entry; this depends on search returning the same order for the same input.
            String s = countryEtSearch.getText().toString().replace(" ", "");
            if (s.length() > 0) {
                ArrayList<CountryEntity> inputChange = (ArrayList<CountryEntity>) countryChangeUtil.search(s, mAllCountryList);
                name = inputChange.get(position).name;
                code = inputChange.get(position).code;
            } else {
                name = mAllCountryList.get(position).name;
                code = mAllCountryList.get(position).code;
            }
            // The caller reads the extras "countryName" and "countryNumber"; ForgetPwdFragment
            // uses "countryNumber" as its area code.
            Intent intent = new Intent();
            intent.putExtra("countryName", name);
            intent.putExtra("countryNumber", code);
            Intent localIntent = new Intent("CHANE_RECEIVER");
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        });
    }

    public void getCountryList() {
        // Each array item must have at least three parts separated by "*": a name, a second part
        // used in the label and search keys, and the dialing number. Fewer parts throw
        // ArrayIndexOutOfBoundsException. For example, "A*B*+1" gives the label "A B" and the code
        // "+1".
        String[] arr_spinner = getResources().getStringArray(R.array.countries);
        for (int i = 0; i < arr_spinner.length; i++) {
            String[] codeInfos = arr_spinner[i].split("\\*");
            String countryName = codeInfos[0];
            String countryCode = codeInfos[1];
            String countryNumber = codeInfos[2];
            String countrySearchKey = characterParserUtil.getSpelling(countryCode);
            String searchKey;
            CountryEntity countryEntity = new CountryEntity(countryName + " " + countryCode,
                    countryNumber, countrySearchKey);
            // The search key comes from the spelling of the second part; if getSearchKey returns
            // null for it, the raw second part is tried instead.
            searchKey = countryChangeUtil.getSearchKey(countrySearchKey);
            if (searchKey == null) {
                searchKey = countryChangeUtil.getSearchKey(countryCode);
            }
            countryEntity.searchKey = searchKey;

            // 添加数据到list中
            mAllCountryList.add(countryEntity);
        }

        // Sorting runs before addHotCity, so the copies it inserts at the front stay on top.
        Collections.sort(mAllCountryList, pinyinComparator);
        addHotCity();
        adapter.updateList(mAllCountryList);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        showLetter(s);
        // Only the first character of the touched label is used. A result of -1 means the adapter
        // has no row for that section, and the list stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            countryLvList.setSelection(position);
        }
    }

    protected void showLetter(String letterSearchKey) {
        countryDialog.setText(letterSearchKey);
        countryDialog.setVisibility(View.VISIBLE);
        // Cancelling earlier posts keeps the overlay visible until 800 ms after the last touch:
        // touches at 0 ms and 500 ms hide it at 1300 ms, not at 800 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countryDialog.setVisibility(View.GONE);
            }
        }, 800);
    }

}
