/*
 * Lets the user pick a start place and, for order types 1 and 2, an end place, then returns the
 * filled SearchCondition to the calling activity. The SearchCondition argument seeds both fields.
 * Typing, focus changes, Enter and location updates all go through search(), and updateAdapter
 * merges its results with the collected addresses into the adapter's list. isStart records which
 * field is being edited and decides where a chosen place goes in getLocationComplete. That method
 * may first open the pickup dialog, refuses a place equal to the other end, and either moves focus
 * to the empty field or ends with setResult. The shortcut buttons open RecommendAddressFragment,
 * whose result comes back through the same path.
 */
package com.telrobex.person.user.modules.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CollectionPlaceAdapter;
import com.telrobex.person.user.entity.KliaAddressBean;
import com.telrobex.person.user.entity.SearchCondition;
import com.telrobex.person.user.presenter.SelectAddressPresenter;
import com.telrobex.person.user.presenter.view.PlaceView;
import com.telrobex.person.user.widget.KliaAddressDialog;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.entity.address.City;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.text.SimpleTextWatcher;
import com.ixdatro.map.google.MapConfig;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressFragment extends BaseFragment<SelectAddressPresenter> implements PlaceView {

    @BindView(R.id.lvSelectAddress)
    ListView mListView;
    @BindView(R.id.ivCloseStart)
    ImageView ivCloseStart;
    @BindView(R.id.etStart)
    EditText etStart;
    @BindView(R.id.etEnd)
    EditText etEnd;
    @BindView(R.id.ivCloseEnd)
    ImageView ivCloseEnd;
    @BindView(R.id.lineEnd)
    View lineEnd;
    @BindView(R.id.llEnd)
    LinearLayout llEnd;
    @BindView(R.id.llNoAddress)
    LinearLayout llNoAddress;

    /**
     * True while the start field is the one being edited, and it selects which field search and
     * getLocationComplete act on. initData sets it when the end row is hidden; otherwise a focus
     * change sets it.
     */
    private boolean isStart;
    /**
     * Trimmed text of the field being edited. When it is empty, updateAdapter shows collected
     * places plus nearby or history places instead of search results.
     */
    private String mKeyWords = "";
    /**
     * Never null after initData. It holds the chosen places and is what setResult returns.
     */
    private SearchCondition mCondition;
    private CollectionPlaceAdapter mAdapter;
    /**
     * Collected places, kept in step with additions and removals reported by the adapter's
     * listener set in initEvent.
     */
    private List<PlaceAutocomplete> mCollectionPlaceList = new ArrayList<>();
    /**
     * Last results of the presenter's search, reused by updateAdapter when only the collection
     * list changes.
     */
    private List<PlaceAutocomplete> mSearchPlaceList = new ArrayList<>();
    /**
     * Position passed to every search. It is set from the condition when both coordinates are
     * nonzero, otherwise from the first Location event, and stays null until then.
     */
    private LatLng mLatLng;
    private KliaAddressDialog mKliaDialog;

    public static SelectAddressFragment newInstance() {
        return new SelectAddressFragment();
    }

    public static SelectAddressFragment newInstance(IFragmentParams<SearchCondition> bundle) {
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("SearchCondition", bundle.params);
        SelectAddressFragment fragment = new SelectAddressFragment();
        fragment.setArguments(bundle1);
        return fragment;
    }

    @Override
    public SelectAddressPresenter createPresenter() {
        return new SelectAddressPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_address;
    }

    @Override
    protected void initView() {
        mAdapter = new CollectionPlaceAdapter(mActivity);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Reset before any search() of this screen can run.
        MapConfig.resetSessionToken();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCondition = (SearchCondition) bundle.getSerializable("SearchCondition");
        }
        // A missing argument and a null serializable both fall back to an empty condition, so
        // later code uses mCondition without checks.
        if (mCondition == null) {
            mCondition = new SearchCondition();
        }
        if (mCondition.getStartPlace() != null) {
            etStart.setText(mCondition.getStartPlace().name);
        }
        // Only order types 1 and 2 use an end place. For any other type the end row is hidden and
        // every pick goes to the start field.
        if (mCondition.getOrderType() == 1 || mCondition.getOrderType() == 2) {
            if (mCondition.getEndPlace() != null) {
                etEnd.setText(mCondition.getEndPlace().name);
            }
        } else {
            isStart = true;
            lineEnd.setVisibility(View.GONE);
            llEnd.setVisibility(View.GONE);
        }

        // A coordinate of exactly 0 on either axis counts as unknown, and mLatLng then stays null.
        if ((mCondition.getLatitude() != 0) && (mCondition.getLongitude() != 0)) {
            mLatLng = new LatLng(mCondition.getLatitude(), mCondition.getLongitude());
            search();
        }
        // The field to focus follows the condition's isStart flag. showImeDelay requests focus on
        // it, which fires that field's focus listener and its search.
        EditText editText = mCondition.isStart() ? etStart : etEnd;
        showImeDelay(editText, true);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initEvent() {
        // Confirming an option in the pickup dialog turns the chosen KliaAddressBean into a place
        // and completes it with skipDialog true, so the dialog does not reopen for the same area.
        // An out-of-range index or any other failure is caught and only printed.
        mKliaDialog = new KliaAddressDialog(mActivity,
                new KliaAddressDialog.OnAddressConfirmListener() {
                    @Override
                    public void onAddressConfirm(List<KliaAddressBean> options1BeanList,
                                                 int options1, int option2) {
                        try {
                            KliaAddressBean kliaAddressBean = options1BeanList.get(options1);
                            PlaceAutocomplete placeAutocomplete = new PlaceAutocomplete
                                    (kliaAddressBean.getAddressBean());
                            getLocationComplete(placeAutocomplete, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        etStart.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mKeyWords = s.toString().trim();
                // A search needs at least 3 characters, or an empty field. For example, "ab"
                // leaves the list as it is, "abc" searches, and clearing the field searches with
                // empty keywords.
                if (mKeyWords.length() == 0 || mKeyWords.length() >= 3) {
                    search();
                }
                showEditClose();
            }
        });

        etStart.setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a search on key down only, but both down and up are consumed so the
                // key never reaches the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });

        etStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus events can arrive after the views are unbound, when the field is already
                // null.
                if (etStart == null) return;
                if (hasFocus) {
                    isStart = true;
                    mKeyWords = etStart.getText().toString().trim();
                    search();
                    showEditClose();
                    setSelectionEnd(etStart);
                    showImeDelay(etStart, false);
                    etStart.setTextSize(16f);
                    etEnd.setTextSize(13f);
                } else {
                    // On losing focus, unsaved typing is dropped and the field shows the name of
                    // the place already chosen, or nothing.
                    PlaceAutocomplete placeAutocomplete = mCondition.getStartPlace();
                    etStart.setText(placeAutocomplete != null ? placeAutocomplete.name : "");
                }
            }
        });

        etEnd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mKeyWords = s.toString().trim();
                if (mKeyWords.length() == 0 || mKeyWords.length() >= 3) {
                    search();
                }
                showEditClose();
            }
        });

        etEnd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });

        etEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etEnd == null) return;
                if (hasFocus) {
                    isStart = false;
                    mKeyWords = etEnd.getText().toString().trim();
                    search();
                    showEditClose();
                    setSelectionEnd(etEnd);
                    showImeDelay(etEnd, false);
                    etStart.setTextSize(13f);
                    etEnd.setTextSize(16f);
                } else {
                    PlaceAutocomplete placeAutocomplete = mCondition.getEndPlace();
                    etEnd.setText(placeAutocomplete != null ? placeAutocomplete.name : "");
                }
            }
        });

        // A drag of more than 3 pixels after a press hides the keyboard once for that press, and
        // resetting startY to 0 stops repeats. Returning false leaves scrolling and clicks to the
        // list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (startY != 0 && Math.abs(event.getRawY() - startY) > 3) {
                            InputUtil.hideSoftInput(mActivity, isStart ? etStart : etEnd);
                            startY = 0;
                        }
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A place that already has coordinates is completed at once. One without them goes
                // to the presenter's getPlaceLatLng.
                PlaceAutocomplete placeAutocomplete = mAdapter.items.get(position);
                if (placeAutocomplete.getLatLng() == null) {
                    if (!TextUtils.isEmpty(mKeyWords) && !TextUtils.isEmpty(MapConfig.lastSuggestionsJson)) {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("dataCollectSearchText", mKeyWords);
                        paramsMap.put("dataCollectGoogle", MapConfig.lastSuggestionsJson);
                        // Cleared before filling so nothing from an earlier pick remains. When the
                        // keywords or the stored suggestions are empty, the map is left as it was.
                        MapConfig.addressDetailParams.clear();
                        MapConfig.addressDetailParams.putAll(paramsMap);
                    }
                    // 没有经纬度，需要在Presenter中请求
                    mvpPresenter.getPlaceLatLng(mActivity, placeAutocomplete);
                } else {
                    getLocationComplete(placeAutocomplete);
                }
            }
        });

        mAdapter.setListener(new CollectionPlaceAdapter.OnCollectionChangeListener() {
            @Override
            public void onCollectionAdded(PlaceAutocomplete place) {
                // New collection entries go to the front, and duplicates by equals are ignored.
                // The shown list is not rebuilt here.
                if (!mCollectionPlaceList.contains(place)) {
                    mCollectionPlaceList.add(0, place);
                }
            }

            @Override
            public void onCollectionRemoved(PlaceAutocomplete place) {
                if (mCollectionPlaceList.contains(place)) {
                    mCollectionPlaceList.remove(place);
                }
            }
        });
    }

    private void search() {
        PlaceAutocomplete startPlace = mCondition.getStartPlace();
        PlaceAutocomplete endPlace = mCondition.getEndPlace();
        // Keywords equal to the name of the place already chosen for the edited field are cleared.
        // Refocusing a filled field then searches with empty text, and updateAdapter shows the
        // collection view. For example, start "Mall A" chosen with text "Mall A" becomes "".
        if ((isStart && startPlace != null && mKeyWords.equals(startPlace.name))
                || (!isStart && endPlace != null && mKeyWords.equals(endPlace.name))) {
            mKeyWords = "";
        }
        // The start place's country, or "" when there is no start place, narrows the search for
        // both fields.
        String country = "";
        if (startPlace != null) {
            country = startPlace.country;
        }
        mvpPresenter.search(mLatLng, mKeyWords, country);
    }

    private void setResult() {
        // Returns the whole condition under "SearchCondition" with RESULT_OK and closes the host
        // activity.
        Intent intent = new Intent();
        intent.putExtra("SearchCondition", mCondition);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    private void setSelectionEnd(EditText editText) {
        try {
            // Moves the cursor past the last character. Any exception from setSelection is printed
            // and ignored.
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEditClose() {
        // Only the edited field can show its clear button, and only while it has text.
        if (isStart) {
            ivCloseStart.setVisibility(TextUtils.isEmpty(etStart.getText().toString())
                    ? View.GONE : View.VISIBLE);
            ivCloseEnd.setVisibility(View.GONE);
        } else {
            ivCloseStart.setVisibility(View.GONE);
            ivCloseEnd.setVisibility(TextUtils.isEmpty(etEnd.getText().toString())
                    ? View.GONE : View.VISIBLE);
        }
    }

    private void showImeDelay(final EditText editText, final boolean focusAndSelect) {
        // Runs 200 ms later and is skipped if the activity is finishing. With focusAndSelect it
        // also makes the field focusable, focuses it and selects all its text so typing replaces
        // the old name. It then forces the soft keyboard open.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing()) return;
                if (focusAndSelect) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    editText.selectAll();
                }
                InputMethodManager inputMethodManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText,
                            InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200L);
    }

    @OnClick(value = {R.id.llSelectHome, R.id.llSelectCompany, R.id.llSelectShopping, R.id.ivSelectFavorite,
            R.id.ivBack, R.id.ivCloseStart, R.id.ivCloseEnd})
    public void onClick(View view) {
        // Each shortcut opens RecommendAddressFragment with request code 2001 and a type:
        // llSelectHome 1, ivSelectFavorite 2, llSelectCompany 3, llSelectShopping 4.
        if (view.getId() == R.id.llSelectHome) {
            FragmentJumper.startForResult(mActivity, RecommendAddressFragment.class, new IFragmentParams<Integer>(1), 2001);
        } else if (view.getId() == R.id.llSelectCompany) {
            FragmentJumper.startForResult(mActivity, RecommendAddressFragment.class, new IFragmentParams<Integer>(3), 2001);
        } else if (view.getId() == R.id.llSelectShopping) {
            FragmentJumper.startForResult(mActivity, RecommendAddressFragment.class, new IFragmentParams<Integer>(4), 2001);
        } else if (view.getId() == R.id.ivSelectFavorite) {
            FragmentJumper.startForResult(mActivity, RecommendAddressFragment.class, new IFragmentParams<Integer>(2), 2001);
        } else if (view.getId() == R.id.ivBack) {
            mActivity.finish();
        } else if (view.getId() == R.id.ivCloseStart) {
            // Clearing a field goes through its text watcher, which searches again with empty
            // keywords.
            etStart.setText("");
        } else if (view.getId() == R.id.ivCloseEnd) {
            etEnd.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return early, so super.onActivityResult is not reached for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2001:
                // The place from the "location" extra goes to whichever field isStart names, with
                // the usual pickup-area check.
                getLocationComplete((PlaceAutocomplete) data.getSerializableExtra("location"));
                break;
            case 2002:
                City city = (City) data.getSerializableExtra("city");
                // This request code only reruns the search with the current keywords and position.
                search();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getLocationComplete(PlaceAutocomplete placeAutocomplete, boolean skipDialog) {
        // Coordinates are overwritten on the given object itself. One placeId and three names,
        // compared ignoring case, get fixed values before any other check uses them.
        if ("ChIJb27SAeS_SjARUoo9S2zdOys".equals(placeAutocomplete.placeId)) {
            placeAutocomplete.latitude = 5.29265;
            placeAutocomplete.longitude = 100.26572;
        }
        if ("KLIA2".equalsIgnoreCase(placeAutocomplete.name)) {
            placeAutocomplete.latitude = 2.75547;
            placeAutocomplete.longitude = 101.697924;
        } else if ("KLIA Landside Operations".equalsIgnoreCase
                (placeAutocomplete.name)) {
            placeAutocomplete.latitude = 2.7599979;
            placeAutocomplete.longitude = 101.6982615;
        } else if ("Long Term Car Park (LTCP)".equalsIgnoreCase
                (placeAutocomplete.name)) {
            placeAutocomplete.latitude = 2.7595388;
            placeAutocomplete.longitude = 101.696938;
        }
        if (isStart) {
            if (!skipDialog) {
                // For the start field, a point inside the pickup area hides the keyboard and opens
                // the dialog after 100 ms, without storing the place. The dialog's confirm comes
                // back here with skipDialog true.
                if (KliaAddressDialog.isInPickupArea(new LatLng(placeAutocomplete.latitude,
                        placeAutocomplete.longitude))) {
                    etStart.postDelayed(() -> {
                        InputUtil.hideSoftInput(mActivity, etStart);
                        mKliaDialog.show();
                    }, 100L);
                    return;
                }
            }
            // Picking the place already set as the end shows an error toast and changes nothing.
            if (isSameAddress(mCondition.getEndPlace(), placeAutocomplete)) {
                ToastUtil.show(R.string.error_same_address);
                return;
            }
            mCondition.setStartPlace(placeAutocomplete);
            etStart.setText(placeAutocomplete.name);
            // Focus moves on to the end field while it is still empty, only for order types 1 and
            // 2. Otherwise the screen returns its result.
            if (mCondition.getEndPlace() == null
                    && (mCondition.getOrderType() == 1 || mCondition.getOrderType() == 2)) {
                etEnd.requestFocus();
            } else {
                setSelectionEnd(etStart);
                setResult();
            }

        } else {
            // Picking the place already set as the start is refused the same way.
            if (isSameAddress(mCondition.getStartPlace(), placeAutocomplete)) {
                ToastUtil.show(R.string.error_same_address);
                return;
            }
            mCondition.setEndPlace(placeAutocomplete);
            etEnd.setText(placeAutocomplete.name);
            // An end pick finishes the screen once a start exists. Otherwise focus goes back to
            // the start field, whose focus listener searches again.
            if (mCondition.getStartPlace() != null) {
                setSelectionEnd(etEnd);
                setResult();
            } else {
                etStart.requestFocus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard of the field last edited.
        InputUtil.hideSoftInput(mActivity, isStart ? etStart : etEnd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collections are reloaded on each resume, so changes made on RecommendAddressFragment
        // show up when returning.
        mvpPresenter.getCollectionAddress();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleLocationChanged(Location location) {
        // Only the first location event sets mLatLng and searches, and later ones are ignored. No
        // event is needed when the condition supplied coordinates.
        if (mLatLng == null) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            search();
        }
    }

    @Override
    public void getCollectionResult(List<PlaceAutocomplete> result) {
        mCollectionPlaceList.clear();
        mCollectionPlaceList.addAll(result);
        updateAdapter();
    }

    @Override
    public void searchPlacesResult(List<PlaceAutocomplete> result) {
        mSearchPlaceList.clear();
        mSearchPlaceList.addAll(result);
        updateAdapter();
    }

    public void updateAdapter() {
        // With empty keywords the list is the collection followed by the search results for the
        // start field, or the saved history for the end field, then passed through
        // fixRepeatAddress. With keywords the list becomes what fixSearchAddress returns from the
        // search results and the collection, which replaces the items added just before.
        mAdapter.items.clear();
        if (TextUtils.isEmpty(mKeyWords)) {
            mAdapter.items.addAll(mCollectionPlaceList);
            if (isStart) {
                mAdapter.items.addAll(mSearchPlaceList);
            } else {
                mAdapter.items.addAll(AppSettings.getHistoryAddresses());
            }
            mAdapter.items = mvpPresenter.fixRepeatAddress(mAdapter.items);
        } else {
            mAdapter.items.addAll(mSearchPlaceList);
            mAdapter.items = mvpPresenter.fixSearchAddress(mSearchPlaceList, mCollectionPlaceList);
        }
        mAdapter.notifyDataSetChanged();
        // The empty-state layout is shown only when no rows remain.
        if (mAdapter.items.size() > 0) {
            llNoAddress.setVisibility(View.GONE);
        } else {
            llNoAddress.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSameAddress(PlaceAutocomplete a, PlaceAutocomplete b) {
        // Requires both places to be set and compares both double coordinates exactly. Two close
        // but different points count as different.
        return a != null && b != null && a.latitude == b.latitude && a.longitude == b.longitude;
    }

    @Override
    public void getLocationComplete(PlaceAutocomplete placeAutocomplete) {
        // The PlaceView entry point. It always applies the pickup-area check for the start field.
        getLocationComplete(placeAutocomplete, false);
    }
}
