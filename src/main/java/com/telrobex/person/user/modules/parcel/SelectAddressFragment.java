/*
 * Shows an address search screen: the presenter fetches place suggestions near an origin point for
 * the typed keywords, and the chosen place is returned to the calling activity. The origin comes
 * from the passed search condition's coordinates in initData or from the first location event, and
 * it stays null until one of these arrives. While the query is empty, updateAdapter builds the
 * list from the current address, saved history and, for some condition types, nearby results;
 * otherwise it shows only the search results. Picking an item ends in getLocationComplete, which
 * saves it to history and finishes the activity with it under "location". A separate picker opened
 * from the title bar returns its address under "address" instead.
 */
package com.telrobex.person.user.modules.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.PlaceAdapter;
import com.telrobex.person.user.entity.CargoAddress;
import com.telrobex.person.user.entity.ParcelSearchCondition;
import com.telrobex.person.user.presenter.ParcelSelectAddressPresenter;
import com.telrobex.person.user.presenter.view.LocationSearchView;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.map.google.MapConfig;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressFragment extends BaseFragment<ParcelSelectAddressPresenter> implements LocationSearchView {

    /**
     * Request code for the DeliverListFragment picker opened from the title bar's right text;
     * onActivityResult matches on it.
     */
    public static final int REQUEST_COMMON = 1004;

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_close)
    ImageView tvClose;
    @BindView(R.id.lv)
    ListView mListView;
    @BindView(R.id.ll_no_address)
    LinearLayout llNoAddress;

    /**
     * Trimmed query text; an empty value switches updateAdapter to the current-address and history
     * list.
     */
    private String mKeyWords = "";
    /**
     * Search origin, assigned once from the condition coordinates or from the first location
     * event.
     */
    private LatLng mLatLng;
    /**
     * Placed first in the list whenever the query is empty.
     */
    private PlaceAutocomplete mCurrentAddress;

    private PlaceAdapter mAdapter;
    /**
     * Last results from the presenter, kept so updateAdapter can rebuild the list without
     * searching again.
     */
    private List<PlaceAutocomplete> mSearchPlaceList = new ArrayList<>();

    // Parcel used
    private ParcelSearchCondition mCondition;

    /**
     * Needs etSearch's window token, so it only works while the views are bound.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    public static SelectAddressFragment newInstance() {
        return new SelectAddressFragment();
    }

    /**
     * A String becomes the search hint and a ParcelSearchCondition is stored under
     * "SearchCondition"; any other value, including null, leaves the bundle empty, so initData
     * changes nothing.
     */
    public static SelectAddressFragment newInstance(IFragmentParams<Object> params) {
        Bundle bundle = new Bundle();
        if (params.params instanceof String) {
            bundle.putString("hint", (String) params.params);
        } else if (params.params instanceof ParcelSearchCondition) {
            ParcelSearchCondition cargoSearchCondition = (ParcelSearchCondition) params.params;
            bundle.putSerializable("SearchCondition", cargoSearchCondition);
        }
        SelectAddressFragment addressFragment = new SelectAddressFragment();
        addressFragment.setArguments(bundle);
        return addressFragment;
    }

    /**
     * Swaps the pinned entry and rebuilds the list with the current keywords and results.
     */
    public void getCurrentAddressResult(PlaceAutocomplete address) {
        mCurrentAddress = address;
        updateAdapter();
    }

    @Override
    public void getLocationComplete(PlaceAutocomplete address) {
        // The passed object is changed in place, so both the history entry and the returned extra
        // carry these fixed coordinates.
        if ("ChIJb27SAeS_SjARUoo9S2zdOys".equals(address.placeId)) {
            address.latitude = 5.29265;
            address.longitude = 100.26572;
        }

        // Names are matched ignoring case, and at most one of these branches runs; a match
        // overwrites any coordinates set by the place id check above.
        if ("KLIA2".equalsIgnoreCase(address.name)) {
            address.latitude = 2.75547;
            address.longitude = 101.697924;
        } else if ("KLIA Landside Operations".equalsIgnoreCase(address.name)) {
            address.latitude = 2.7599979;
            address.longitude = 101.6982615;
        } else if ("Long Term Car Park (LTCP)".equalsIgnoreCase(address.name)) {
            address.latitude = 2.7595388;
            address.longitude = 101.696938;
        }
        // Saved before returning, so the place appears in later empty-query lists through
        // AppSettings.getCargoHistory.
        AppSettings.addCargoHistory(address);
        Intent intent = new Intent();
        intent.putExtra("location", address);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Only the first fix starts a search, because mLatLng is then set; if initData already took
     * the origin from the condition, no location event searches.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleLocationChanged(Location location) {
        if (null == mLatLng) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mvpPresenter.search(mLatLng, mKeyWords);
        }
    }

    @Override
    protected void initData() {
        MapConfig.resetSessionToken();

        // A fragment built by the no-argument newInstance has no bundle, which leaves both the
        // hint and mCondition unset.
        Bundle bundle = getArguments();
        if (null != bundle) {
            String hint = bundle.getString("hint", "");
            mCondition = (ParcelSearchCondition) bundle.getSerializable("SearchCondition");
            if (!TextUtils.isEmpty(hint)) {
                etSearch.setHint(hint);
            }
        }

        // Types 0, 2 and 4 get the "from here" title and hint, and all other types get "to here";
        // only types 0 and 1 show the common-use text.
        if (mCondition != null) {
            int cargoType = mCondition.getType();
            if (cargoType == 0 ||
                    cargoType == 2 ||
                    cargoType == 4) {
                titleBar.setTitleText(getString(R.string.route_map));
                etSearch.setHint(getString(R.string.search_from_here));
            } else {
                titleBar.setTitleText(getString(R.string.go_to_hint));
                etSearch.setHint(getString(R.string.search_to_here));
            }
            if (cargoType == 0 || cargoType == 1) {
                titleBar.setRightText(getString(R.string.common_use));
            }
            // The origin counts as set only when both values are nonzero; for example, latitude 0
            // with longitude 101.6 waits for a location event instead.
            if (0 != mCondition.getLatitude() && 0 != mCondition.getLongitude()) {
                mLatLng = new LatLng(mCondition.getLatitude(), mCondition.getLongitude());
                mvpPresenter.search(mLatLng, mKeyWords);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initEvent() {
        titleBar.getBackImage().setOnClickListener(v -> onBackPressed());
        // Condition type 0 opens the picker with type 1 and every other type with 2; the picker's
        // answer comes back to onActivityResult under REQUEST_COMMON.
        titleBar.getRightText().setOnClickListener(v -> {
            int type = 2;
            if (mCondition.getType() == 0) {
                type = 1;
            }
            FragmentJumper.startFragmentForResult(mActivity, DeliverListFragment.class, new IFragmentParams(type), REQUEST_COMMON);
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches only for an empty query or one of three or more characters: "ab" does
                // nothing, "abc" searches, and clearing the field searches again to refresh the
                // empty-query list.
                mKeyWords = s.toString().trim();
                if (mKeyWords.length() == 0 || mKeyWords.length() >= 3) {
                    mvpPresenter.search(mLatLng, mKeyWords);
                }
                if (TextUtils.isEmpty(mKeyWords)) {
                    tvClose.setVisibility(View.GONE);
                } else {
                    tvClose.setVisibility(View.VISIBLE);
                }
            }
        });
        // Enter searches whatever the length, so a one-character query is sent this way, and the
        // key is consumed.
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                mvpPresenter.search(mLatLng, mKeyWords);
                return true;
            }
            return false;
        });
        // Returning false lets the list still scroll and handle item clicks after the keyboard is
        // hidden.
        mListView.setOnTouchListener((v, event) -> {
            hideSoftInput();
            return false;
        });
        // Items without coordinates are passed to the presenter to be resolved first; items that
        // have them return at once.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            PlaceAutocomplete address = mAdapter.items.get(position);
            if (null == address.getLatLng()) {
                mvpPresenter.getPlaceLatLng(mActivity, address);
            } else {
                getLocationComplete(address);
            }
        });
    }

    @Override
    protected void initView() {
        // The 200 ms delay gives the field time to attach before focusing and forcing the
        // keyboard; the guard skips this if the views were unbound or the activity is finishing.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etSearch != null && !mActivity.isFinishing()) {
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();

                    InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);

        // The adapter must exist before any search result or location callback reaches
        // updateAdapter.
        mAdapter = new PlaceAdapter(getContext());
        mListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.tv_close)
    public void onClick(View view) {
        hideSoftInput();
        if (view.getId() == R.id.tv_close) {
            etSearch.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; the picker's CargoAddress goes back under "address", not
        // "location", so the caller can tell the two paths apart.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_COMMON:
                CargoAddress address = (CargoAddress) data.getSerializableExtra("address");
                Intent intent = new Intent();
                intent.putExtra("address", address);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ParcelSelectAddressPresenter createPresenter() {
        return new ParcelSelectAddressPresenter(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back still reports RESULT_OK but with no data intent, so the caller receives null data.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_view_with_clear_edt;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void searchPlacesResult(List<PlaceAutocomplete> result) {
        // The results are copied into the field list, not kept by reference, before the view is
        // rebuilt.
        mSearchPlaceList.clear();
        mSearchPlaceList.addAll(result);
        updateAdapter();
    }

    /**
     * With an empty query, a type-2 condition and a current address, the list is [current,
     * results…, history…], deduplicated by the presenter; type 1 gives only current plus history,
     * and any text gives results alone.
     */
    public void updateAdapter() {
        mAdapter.items.clear();
        if (TextUtils.isEmpty(mKeyWords)) {
            if (mCurrentAddress != null) {
                mAdapter.items.add(mCurrentAddress);
            }
            int cargoType = mCondition != null ? mCondition.getType() : -1;
            if (cargoType == 0 ||
                    cargoType == 2 ||
                    cargoType == 4) {
                mAdapter.items.addAll(mSearchPlaceList);
            }
            mAdapter.items.addAll(AppSettings.getCargoHistory());
            // The adapter's list is replaced by the presenter's returned list, not filtered in
            // place.
            mAdapter.items = mvpPresenter.fixRepeatAddress(mAdapter.items);
        } else {
            mAdapter.items.addAll(mSearchPlaceList);
        }
        mAdapter.notifyDataSetChanged();
        etSearch.requestFocus();
        // The empty-state view shows only when no entries remain.
        if (mAdapter.items.size() > 0) {
            llNoAddress.setVisibility(View.GONE);
        } else {
            llNoAddress.setVisibility(View.VISIBLE);
        }
    }
}
