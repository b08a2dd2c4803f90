/*
 * Runs the home ride-request screen. The user picks an order type (immediate, prebooked or
 * chartered), a start and end place, an appointment time and, for charters, a duration. Each
 * change calls getPrice, which checks that the current fields are complete and then asks the
 * presenter for an estimate. getPriceSuccess swaps the address bar for the call-car panel with an
 * animation. The panel's order button leads to createOrder, which builds the request from these
 * fields and the panel's selected estimate. mOrderType, the places, the two time values,
 * mPriceBean and the isGetFare/isAnimatorIng flags are shared by all these steps. The map
 * fragment, found by tag, is kept in step with every mode and place change, and backAnimator
 * reverses the panel and clears the order state.
 */
package com.telrobex.person.user.modules.car;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.HomePriceBean;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.entity.OrderType;
import com.telrobex.person.user.entity.PaymentMethodInfo;
import com.telrobex.person.user.entity.SearchCondition;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.comm.MySOSWarningFirstFragment;
import com.telrobex.person.user.modules.comm.login.LoginFragment;
import com.telrobex.person.user.presenter.PersonHomePresenter;
import com.telrobex.person.user.presenter.view.CallCarView2;
import com.telrobex.person.user.widget.BespeakTimeDialog;
import com.telrobex.person.user.widget.CallCarView;
import com.telrobex.person.user.widget.CharterCarTimeDialog;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PersonHomeFragment extends BaseFragment<PersonHomePresenter> implements CallCarView2 {

    /**
     * Request codes passed to jumpForResult and matched in onActivityResult; start and end
     * searches share one branch there because the returned SearchCondition carries both places.
     */
    private static final int REQUEST_START_POSITION = 1001;
    private static final int REQUEST_END_POSITION = 1002;
    /**
     * These public codes are matched in onActivityResult; every OK result is also forwarded to the
     * call-car panel afterwards.
     */
    public static final int REQUEST_PAY = 1003;
    public static final int REQUEST_COUPON = 1004;
    public static final int REQUEST_DRIVER = 1005;
    public static final int REQUEST_AREA_CODE = 1006;
    @BindView(R.id.tv_use_now)
    TextView tvUseNow;
    @BindView(R.id.tv_use_appointment)
    TextView tvUseAppointment;
    @BindView(R.id.tv_use_chartered)
    TextView tvUseChartered;
    @BindView(R.id.tv_position_start)
    TextView tvPositionStart;
    @BindView(R.id.tv_position_end)
    TextView tvPositionEnd;
    @BindView(R.id.ll_call_car)
    CallCarView llCallCar;
    @BindView(R.id.ll_adress)
    LinearLayout llAdress;
    @BindView(R.id.ll_time_prebook)
    FrameLayout llTimePrebook;
    @BindView(R.id.tv_time_prebook)
    TextView tvTimePrebook;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_time_chartered)
    LinearLayout llTimeChartered;
    @BindView(R.id.tv_time_chartered)
    TextView tvTimeChartered;
    @BindView(R.id.tv_time_length)
    TextView tvTimeLength;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.line_start)
    View lineStart;
    @BindView(R.id.line_end)
    View lineEnd;
    @BindView(R.id.iv_location_two)
    ImageView ivLocationTwo;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    /**
     * True while the panel show or hide animation runs; backAnimator will not start a new hide
     * while it is set.
     */
    private boolean isAnimatorIng;
    /**
     * True from the first price response until backAnimator starts hiding; while set, location
     * results and re-orders do not replace the chosen places.
     */
    private boolean isGetFare;
    /**
     * 1 is immediate, 2 is prebook, 3 is charter, matching the values clickOrderType handles.
     */
    private int mOrderType = 1;
    /**
     * Holds a re-order that arrived while the fragment was not resumed; onResume passes it back to
     * reOrder, which clears it once applied.
     */
    private MulaOrder reOrder;
    private BespeakTimeDialog timeDialog;
    private CharterCarTimeDialog timeLengthDialog;
    /**
     * First valid device location, set once by handleLocationChanged; used only as the search
     * centre when no start place is chosen.
     */
    private PlaceAutocomplete mLocationPlace;
    private PlaceAutocomplete mStartPlace;
    private PlaceAutocomplete mEndPlace;
    /**
     * Charter mode keeps its own start, so switching to charter can clear it without losing
     * mStartPlace for the other modes.
     */
    private PlaceAutocomplete mCharterStartPlace;
    /**
     * Formatted appointment time from the second value of the time dialog callback; empty means no
     * time is chosen, which blocks pricing for modes 2 and 3.
     */
    private String mFormatTime;
    private HomePriceBean mPriceBean;
    /**
     * Charter duration from the duration dialog; 0 means none is chosen and stops getPrice for
     * charters.
     */
    private int mFormatTimeLength;
    /**
     * Set after an order is placed so that the next onResume collapses the estimate panel.
     */
    private boolean isShouldBackAnimator = false;
    /**
     * Coupon sent with price requests; reset to empty by clearMapOrderData.
     */
    private String mCoupon = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initEvent() {
        // A back tap first tries to collapse the estimate panel; the activity finishes only when
        // backAnimator returns false, that is, when no panel is shown or an animation is still
        // running.
        llBack.setOnClickListener(view -> {
            if (backAnimator()) return;
            mActivity.finish();
        });
        ivRight.setOnClickListener(view -> FragmentJumper.jump(mActivity,
                MySOSWarningFirstFragment.class,
                new IFragmentParams(UserSession.getUser().getUsername())));
        // Changes to the protocol or to the panel settings re-run getPrice, so the estimate
        // follows the current options.
        llCallCar.setListener(new CallCarView.CallCarListener() {
            @Override
            public void onProtocolClick() {
                getPrice();
            }

            @Override
            public void onPrebookClick() {
                timeDialog.show();
            }

            @Override
            public void onSettingChanged() {
                getPrice();
            }

            @Override
            public void onOrderTypeClick() {
                // The login check comes before any field checks, so a logged-out user is sent to
                // LoginFragment without seeing other prompts.
                if (isNotLogin()) return;
                // Charter orders check the charter start and other modes check mStartPlace; a
                // missing start collapses the panel before showing the prompt.
                if ((mOrderType == 3 ? mCharterStartPlace : mStartPlace) == null) {
                    backAnimator();
                    ToastUtil.show(R.string.please_select_start);
                    return;
                }
                // The appointment time is checked again at order time, with the same presenter
                // test getPrice uses.
                if (mOrderType == 2 || mOrderType == 3) {
                    if (TextUtils.isEmpty(mFormatTime)) {
                        ToastUtil.show(R.string.please_select_time);
                        return;
                    }

                    if (!mvpPresenter.isAppointedTimeCanUsed(mFormatTime)) {
                        ToastUtil.show(getString(R.string.job_order_tip_03));
                        return;
                    }
                }
                createOrder();
            }

            @Override
            public void onScheduleClick() {
                timeLengthDialog.show();
            }
        });
    }

    @Override
    protected void initData() {
        // One time dialog serves both prebook and charter, so both labels get the display text,
        // while the second value is kept for requests. The 30 matches the prebook limit set in
        // useCarAppointment.
        timeDialog = new BespeakTimeDialog(mActivity, 30, (time1, time2) -> {
            tvTimePrebook.setText(time1);
            tvTimeChartered.setText(time1);
            llCallCar.setTimePrebook(time1);
            mFormatTime = time2;
            getPrice();
        });
        // The duration text goes to the label and the panel, and the numeric value is stored for
        // the charter price and order requests.
        timeLengthDialog = new CharterCarTimeDialog(mActivity, (time1, time2) -> {
            tvTimeLength.setText(time1);
            llCallCar.setTimeLength(time1);
            mFormatTimeLength = time2;
            getPrice();
        });
    }

    @Override
    protected void initView() {
        // Matches the default mOrderType of 1.
        tvUseNow.setSelected(true);
    }

    @OnClick({R.id.tv_use_now, R.id.tv_use_appointment, R.id.tv_use_chartered, R.id.iv_location, R.id.iv_location_two, R.id.tv_time_prebook, R.id.tv_time_chartered, R.id.tv_time_length, R.id.tv_position_start, R.id.tv_position_end})
    public void onClick(View view) {
        // Taps that FastClickUtil reports as too quick are dropped, so a double tap does not open
        // a dialog or search screen twice.
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.tv_time_prebook || view.getId() == R.id.tv_time_chartered) {
            timeDialog.show();
        } else if (view.getId() == R.id.tv_time_length) {
            timeLengthDialog.show();
        } else if (view.getId() == R.id.tv_use_now) {
            clickOrderType(1);
        } else if (view.getId() == R.id.tv_use_appointment) {
            clickOrderType(2);
        } else if (view.getId() == R.id.tv_use_chartered) {
            clickOrderType(3);
        } else if (view.getId() == R.id.tv_position_start) {
            jumpSearchAddress(true);
        } else if (view.getId() == R.id.tv_position_end) {
            jumpSearchAddress(false);
        } else if (view.getId() == R.id.iv_location || view.getId() == R.id.iv_location_two) {
            getMapFragment().showLocation();
        }
    }

    /**
     * Sets the tab selection, applies the mode's fields and views, then tells the map fragment;
     * values other than 1 to 3 do nothing.
     */
    public void clickOrderType(int orderType) {
        if (orderType == 1) {
            tvUseNow.setSelected(true);
            tvUseAppointment.setSelected(false);
            tvUseChartered.setSelected(false);
            useCarNow();
            getMapFragment().changeType(OrderType.Now);
        } else if (orderType == 2) {
            tvUseNow.setSelected(false);
            tvUseAppointment.setSelected(true);
            tvUseChartered.setSelected(false);
            useCarAppointment();
            getMapFragment().changeType(OrderType.Prebook);
        } else if (orderType == 3) {
            tvUseNow.setSelected(false);
            tvUseAppointment.setSelected(false);
            tvUseChartered.setSelected(true);
            useCarChartered();
            getMapFragment().changeType(OrderType.Chartered);
        }
    }

    /**
     * The charter start is cleared, so a charter begins with no start until one comes from a
     * search or a re-order. The end place and route line are dropped because charters have no
     * destination, while mStartPlace is kept for the other modes.
     */
    public void useCarChartered() {
        mOrderType = 3;
        tvBack.setText(R.string.charter_car);
        mFormatTime = "";
        tvTimePrebook.setText("");
        tvTimeChartered.setText("");
        // Charters allow booking up to 60 days ahead, against 30 for prebook.
        timeDialog.setMaxDays(60);
        llTimePrebook.setVisibility(View.GONE);
        llTimeChartered.setVisibility(View.VISIBLE);
        lineStart.setVisibility(View.VISIBLE);
        lineEnd.setVisibility(View.GONE);
        tvPositionEnd.setVisibility(View.GONE);
        llCallCar.switchToLr();
        tvPositionStart.setBackgroundResource(R.drawable.shape_oval_green);
        mCharterStartPlace = null;
        if (mEndPlace != null) {
            mEndPlace = null;
            getMapFragment().removeRouteLine();
        }
        updateAddressNameUI();
    }

    /**
     * Keeps the start place but drops the end place and its route line, so the user picks a new
     * destination.
     */
    public void useCarNow() {
        mOrderType = 1;
        tvBack.setText(R.string.rapid_transit);
        llTimePrebook.setVisibility(View.GONE);
        llTimeChartered.setVisibility(View.GONE);
        lineStart.setVisibility(View.GONE);
        lineEnd.setVisibility(View.VISIBLE);
        tvPositionEnd.setVisibility(View.VISIBLE);
        llCallCar.switchToInstant();
        tvPositionStart.setBackgroundResource(R.drawable.shape_oval_orange);
        if (mEndPlace != null) {
            mEndPlace = null;
            getMapFragment().removeRouteLine();
        }
        updateAddressNameUI();
    }

    /**
     * Both places are kept, but the time is cleared, so pricing waits until a new time is chosen.
     */
    public void useCarAppointment() {
        mOrderType = 2;
        tvBack.setText(R.string.pre_book);
        mFormatTime = "";
        tvTimePrebook.setText("");
        tvTimeChartered.setText("");
        timeDialog.setMaxDays(30);
        llTimePrebook.setVisibility(View.VISIBLE);
        llTimeChartered.setVisibility(View.GONE);
        lineStart.setVisibility(View.GONE);
        lineEnd.setVisibility(View.VISIBLE);
        tvPositionEnd.setVisibility(View.VISIBLE);
        llCallCar.switchToPrebook();
        tvPositionStart.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.main));
        updateAddressNameUI();
    }

    /**
     * Clears the start places to show the hint only when no estimate is shown and the start and
     * end are not both chosen.
     */
    public void showStartPositionHint() {
        if (isGetFare) return;
        if (mStartPlace != null && mEndPlace != null) return;
        mStartPlace = null;
        mCharterStartPlace = null;
        updateAddressNameUI();
    }

    /**
     * Location updates are ignored while an estimate is shown, once a charter start is chosen or
     * once both places are chosen, so they never overwrite a user's selection. The charter start
     * is never taken from the current location; it comes only from a search result or a re-order.
     */
    public void getCurrentAddressResult(PlaceAutocomplete placeAutocomplete) {
        if (isGetFare) return;
        if (mStartPlace != null && mEndPlace != null) return;
        if (mCharterStartPlace != null) return;
        mStartPlace = placeAutocomplete;
        mCharterStartPlace = null;
        // A null result makes updateAddressNameUI show the "please select" hint instead of the
        // "your position" hint.
        updateAddressNameUI(placeAutocomplete == null);
        getPrice();
    }

    /**
     * The search is centred on the chosen start or, failing that, on the first device location;
     * with neither, no coordinates are set.
     */
    public void jumpSearchAddress(boolean isStart) {
        SearchCondition searchCondition = new SearchCondition();
        searchCondition.setStart(isStart)
                .setOrderType(mOrderType)
                .setStartPlace(mOrderType == 3 ? mCharterStartPlace : mStartPlace)
                .setEndPlace(mEndPlace);
        if (mStartPlace != null || mLocationPlace != null) {
            PlaceAutocomplete placeAutocomplete = mStartPlace == null ? mLocationPlace : mStartPlace;
            searchCondition.setLatlng(placeAutocomplete.latitude, placeAutocomplete.longitude);
        }
        FragmentJumper.jumpForResult(mActivity, SelectAddressFragment.class, new IFragmentParams(searchCondition), isStart ? REQUEST_START_POSITION : REQUEST_END_POSITION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip everything, including the panel's own handler.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_START_POSITION:
            case REQUEST_END_POSITION:
                // The search returns both places; a start also becomes the charter start, and a
                // null place leaves the earlier choice unchanged.
                SearchCondition searchCondition = (SearchCondition) data.getSerializableExtra("SearchCondition");
                if (searchCondition.getStartPlace() != null) {
                    mStartPlace = searchCondition.getStartPlace();
                    mCharterStartPlace = mStartPlace;
                }
                if (searchCondition.getEndPlace() != null) {
                    mEndPlace = searchCondition.getEndPlace();
                }


                updateAddressNameUI();
                getMapFragment().setStartEndAddress(mStartPlace, mEndPlace);
                getPrice();
                break;
            case REQUEST_PAY:
                PaymentMethodInfo paymentMethodResult = (PaymentMethodInfo) data.getSerializableExtra("paymentMethodResult");
                // The payment mode comes back as a string and is parsed to an int for the panel.
                llCallCar.setPayMode(Integer.valueOf(paymentMethodResult.getPaymentMode()));
                getPrice();
                break;
            case REQUEST_DRIVER:
                break;
            case REQUEST_COUPON:
                mCoupon = data.getStringExtra("coupon");
                getPrice();
                break;
            default:
                break;
        }
        // The panel sees every OK result after this fragment's own branch has run.
        llCallCar.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looked up by tag on each call, so it relies on the activity having added the map fragment
     * under "HomeMapFragment".
     */
    private HomeMapFragment getMapFragment() {
        return (HomeMapFragment) mActivity.getSupportFragmentManager().findFragmentByTag("HomeMapFragment");
    }

    /**
     * Returns silently until the current mode's fields are complete. For example, a prebook with
     * both places but an empty time sends nothing, and a charter needs a duration and a charter
     * start but no end.
     */
    public void getPrice() {
        if (mOrderType == 2 || mOrderType == 3) {
            if (TextUtils.isEmpty(mFormatTime)) return;
            if (!mvpPresenter.isAppointedTimeCanUsed(mFormatTime)) {
                ToastUtil.show(getString(R.string.job_order_tip_03));
                return;
            }
        }

        if ((mOrderType == 1 || mOrderType == 2) && (mStartPlace == null || mEndPlace == null)) return;
        if (mOrderType == 3 && (mFormatTimeLength == 0 || mCharterStartPlace == null)) return;


        if (mOrderType == 1 || mOrderType == 2) {
            Map<String, Object> params = new HashMap();
            params.put("orderType", mOrderType);
            params.put("payType", llCallCar.getPayMode());
            params.put("sLat", mStartPlace.latitude);
            params.put("sLon", mStartPlace.longitude);
            params.put("eLat", mEndPlace.latitude);
            params.put("eLon", mEndPlace.longitude);
            params.put("coupon", mCoupon);
            // Immediate orders are priced at the current device time in yyyy-MM-dd HH:mm:ss,
            // formatted in the default locale.
            if (mOrderType == 1) {
                params.put("appointedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            } else {
                params.put("appointedDate", mFormatTime);
            }
            // Driver sex 2 maps to isGirlDriver 1; any other value maps to 2.
            params.put("isGirlDriver", llCallCar.getDriverSex() == 2 ? 1 : 2);
            mvpPresenter.getPrice(mActivity, params, mOrderType);
        } else {
            Map<String, Object> params = new HashMap();
            params.put("orderType", mOrderType);
            params.put("payType", llCallCar.getPayMode());
            params.put("sLat", mCharterStartPlace.latitude);
            params.put("sLon", mCharterStartPlace.longitude);
            params.put("coupon", mCoupon);
            params.put("time", mFormatTimeLength);
            params.put("appointedDate", mFormatTime);
            params.put("isGirlDriver", llCallCar.getDriverSex() == 2 ? 1 : 2);
            mvpPresenter.getPrice(mActivity, params, mOrderType);
        }
    }

    @Override
    public void getPriceSuccess(HomePriceBean bean, int code) {
        mPriceBean = bean;
        // The route is set even when no price is returned.
        llCallCar.setRoute(mStartPlace, mEndPlace);
        // A null bean with code 2 shows the empty tip and marks the city as not open, 3 shows the
        // waiting tip, 4 shows the link tip, and any other code shows the agreement tip. The panel
        // is shown in every case.
        if (mPriceBean != null) {
            if (mOrderType == 1) {
                // Immediate orders get the current time as their use date; the other modes reuse
                // the chosen appointment time.
                mPriceBean.setUseDate(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mPriceBean.setUseDate(mFormatTime);
            }
            llCallCar.setPriceData(mPriceBean);
        } else if (code == 2) {
            llCallCar.showEmptyTip();
            getMapFragment().setCityNotOpen();
        } else if (code == 3) {
            llCallCar.showWaitingTip();
        } else if (code == 4) {
            llCallCar.showLinkTip();
        } else {
            llCallCar.showAgreementTip();
        }
        showCallCarView();
    }

    /**
     * The views are swapped on every response, but the show animation runs only on the first one
     * while isGetFare is false; later responses refresh the panel in place.
     */
    private void showCallCarView() {
        tvBack.setVisibility(View.VISIBLE);
        llAdress.setVisibility(View.GONE);
        ivLocation.setVisibility(View.GONE);
        llCallCar.setVisibility(View.VISIBLE);
        if (!isGetFare) {
            isGetFare = true;
            isAnimatorIng = true;
            mvpPresenter.showCallCarAnimator(llCallCar, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimatorIng = false;
                    ivLocationTwo.setVisibility(View.VISIBLE);
                    getMapFragment().showedEstimatedPrice();
                }
            });
        }
    }

    public String getCarTypeId() {
        return llCallCar.getSelectId();
    }

    /**
     * 返回动画
     */
    public boolean backAnimator() {
        // Returns true only when it starts hiding, which lets callers skip their own back
        // handling. isGetFare is cleared at once, but the order data is cleared only when the
        // animation ends.
        if (isGetFare && !isAnimatorIng) {
            ivLocationTwo.setVisibility(View.GONE);
            isGetFare = false;
            isAnimatorIng = true;
            mvpPresenter.hideCallCarAnimator(llCallCar, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tvBack.setVisibility(View.GONE);
                    llAdress.setVisibility(View.VISIBLE);
                    ivLocation.setVisibility(View.VISIBLE);
                    llCallCar.setVisibility(View.GONE);
                    isAnimatorIng = false;
                    clearMapOrderData();
                    getMapFragment().dontEstimatedState();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Resets all order state except mOrderType and mLocationPlace. The time dialog limit is
     * reapplied for the current mode: 30 days for prebook, 60 otherwise.
     */
    public void clearMapOrderData() {
        mPriceBean = null;
        mStartPlace = null;
        mCharterStartPlace = null;
        mEndPlace = null;
        updateAddressNameUI();
        mFormatTime = "";
        tvTimePrebook.setText("");
        tvTimeChartered.setText("");
        timeDialog.setMaxDays(mOrderType == 2 ? 30 : 60);
        mCoupon = "";
        llCallCar.resetOrder();
        mFormatTimeLength = 0;
        tvTimeLength.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleLocationChanged(Location location) {
        // A coordinate equal to Double.MIN_VALUE is treated as no fix; only the first valid
        // location is kept.
        if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) return;
        if (mLocationPlace != null) return;

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        mLocationPlace = new PlaceAutocomplete();
        mLocationPlace.latitude = latLng.getLatitude();
        mLocationPlace.longitude = latLng.getLongitude();
    }

    @Override
    public PersonHomePresenter createPresenter() {
        return new PersonHomePresenter(this);
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderType", mOrderType);
        if (mOrderType == 1) {
            map.put("appointedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        } else {
            map.put("appointedDate", mFormatTime);
        }

        // A filled other-passenger phone switches rideType to 2 and adds that contact's name,
        // phone and formatted area code.
        if (TextUtils.isEmpty(llCallCar.getSetting().getOtherPhone())) {
            map.put("rideType", 1);
        } else {
            map.put("rideType", 2);
            map.put("contactsName", llCallCar.getSetting().getOtherName());
            map.put("contactsPhone", llCallCar.getSetting().getOtherPhone());
            map.put("contactsAreaCode", TextUtil.formatAreaCode(llCallCar.getSetting().getOtherCode()));
        }
        if (!TextUtils.isEmpty(llCallCar.getDriverId())) {
            map.put("driverId", llCallCar.getDriverId());
        }
        // driverSex is sent only when it is 2, while isGirlDriver is always sent.
        if (llCallCar.getDriverSex() == 2) {
            map.put("driverSex", llCallCar.getDriverSex());
        }
        map.put("isGirlDriver", llCallCar.getDriverSex() == 2 ? 1 : 2);

        // onOrderTypeClick has already checked that this start is not null.
        PlaceAutocomplete startPlace = mOrderType == 3 ? mCharterStartPlace : mStartPlace;
        map.put("startArea", startPlace.getCityName());
        map.put("startAddressName", startPlace.name);
        map.put("startAddress", startPlace.address);
        map.put("startLongitude", startPlace.longitude);
        map.put("startLatitude", startPlace.latitude);
        // End fields and the estimate's mileage and minutes apply only to modes 1 and 2, whose
        // pricing needed an end place; for charters, expectedTime is the chosen duration.
        if (mOrderType == 1 || mOrderType == 2) {
            map.put("endArea", mEndPlace.getCityName());
            map.put("endAddressName", mEndPlace.name);
            map.put("endAddress", mEndPlace.address);
            map.put("endLongitude", mEndPlace.longitude);
            map.put("endLatitude", mEndPlace.latitude);
            map.put("expectedMileage", llCallCar.getSelectBean().getMileage());
            map.put("expectedTime", llCallCar.getSelectBean().getMin());
        } else {
            map.put("expectedTime", mFormatTimeLength);
        }
        map.put("carTypeId", llCallCar.getSelectId());
        map.put("exBaseFee", llCallCar.getSelectBean().getBaseFee());
        map.put("expectedAllPrice", llCallCar.getSelectBean().getOfficeBackPrice());
        map.put("offerPrice", llCallCar.getSelectBean().getOfferPrice());
        // The coupon here comes from the selected estimate, not from mCoupon.
        map.put("coupon", !TextUtils.isEmpty(llCallCar.getSelectBean().getCode()) ? llCallCar.getSelectBean().getCode() : "");
        map.put("paymentMode", llCallCar.getPayMode());
        map.put("remark", llCallCar.getSetting().getRemark());
        map.put("isOtherDriver", llCallCar.isThirdPartyAccepted() ? 1 : 2);

        // Peak pricing fields are added only for immediate orders whose selected estimate has
        // isPeakFloat other than 2; the peak id comes from the last price response.
        if (llCallCar.getSelectBean().getIsPeakFloat() != 2 && mOrderType == 1) {
            map.put("isPeakFloat", llCallCar.getSelectBean().getIsPeakFloat());
            map.put("peakFloatId", mPriceBean.getPeakFloatId());
            map.put("peakFloatProportion", llCallCar.getSelectBean().getPeakFloatProportion());
            map.put("peakFloatPrice", llCallCar.getSelectBean().getPeakFloatPrice());
        }
        map.put("distantPrice", llCallCar.getSelectBean().getDistantPrice());
        map.put("billingType", llCallCar.getSelectBean().getBillingType());
        // mPriceBean is the last price response, which has to exist before the panel can place an
        // order.
        map.put("priceTime", mPriceBean.getPriceTime());
        map.put("exNightPrice", llCallCar.getSelectBean().getNightPrice());
        if (mPriceBean.getAddFee() != null) {
            map.put("exAddFee", mPriceBean.getAddFee().getPrice());
        }

        mvpPresenter.callCar(map);
    }

    @Override
    public void callCarSuccess(String data, boolean isNow) {
        // Immediate orders open the order map directly, and the others are marked as tasks. The
        // places and payment mode are saved to history, and the flag makes the next onResume
        // collapse the panel.
        OrderCondition orderCondition = new OrderCondition(data);
        orderCondition.setTask(!isNow);
        orderCondition.setFromHome(true);
        FragmentJumper.jump(mActivity, MannedOrderMapFragment.class,
                new IFragmentParams(orderCondition));
        AppSettings.addHistoryAddress(mEndPlace);
        AppSettings.addHistoryAddress(mStartPlace);
        AppSettings.setPayMode(llCallCar.getPayMode());
        isShouldBackAnimator = true;
    }

    /**
     * Opens LoginFragment and returns true when no user is logged in.
     */
    private boolean isNotLogin() {
        if (!UserHelper.isLoggedIn()) {
            FragmentJumper.jump(mActivity, LoginFragment.class, null);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SOS check starts on resume and is cancelled in onPause; the presenter answers
        // through showSosView and hiddenSosView.
        mvpPresenter.checkIsShowSOS();
        // A pending re-order runs before the collapse check. If it arrives while an estimate is
        // shown, it cancels that pending collapse.
        reOrder(reOrder);
        if (isShouldBackAnimator) {
            isShouldBackAnimator = false;
            backAnimator();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mvpPresenter.cancleShowSOS();
    }

    @Override
    public void showSosView() {
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenSosView() {
        ivRight.setVisibility(View.GONE);
    }

    /**
     * Applied at once only when the fragment is resumed; otherwise it is stored for onResume. When
     * an estimate is already shown, the addresses are not refilled.
     */
    public void reOrder(MulaOrder order) {
        if (order == null) return;
        if (isResumed()) {
            if (!isGetFare) {
                // The mode is switched first, because clickOrderType clears the time, and a
                // charter also clears its start and end. The order's addresses are filled in
                // afterwards so they are not wiped.
                clickOrderType(order.getOrderType());
                if (!TextUtils.isEmpty(order.getStartAddress())) {
                    mStartPlace = new PlaceAutocomplete();
                    mCharterStartPlace = mStartPlace;
                    mStartPlace.latitude = order.getStartLatitude();
                    mStartPlace.longitude = order.getStartLongitude();
                    mStartPlace.name = order.getStartAddressName();
                    mStartPlace.address = order.getStartAddress();
                }
                if (!TextUtils.isEmpty(order.getEndAddress())) {
                    mEndPlace = new PlaceAutocomplete();
                    mEndPlace.latitude = order.getEndLatitude();
                    mEndPlace.longitude = order.getEndLongitude();
                    mEndPlace.name = order.getEndAddressName();
                    mEndPlace.address = order.getEndAddress();
                }
                updateAddressNameUI();
                getMapFragment().setStartEndAddress(mStartPlace, mEndPlace);
                getPrice();
            } else {
                isShouldBackAnimator = false;
            }
            reOrder = null;
        } else {
            reOrder = order;
        }
    }

    private void updateAddressNameUI() {
        updateAddressNameUI(false);
    }

    private void updateAddressNameUI(boolean startIsNull) {
        // Returns early when the view is not bound, since location and re-order calls can come
        // before binding.
        if (tvPositionStart == null) return;
        // Charter mode shows only the charter start; the end field is hidden in that mode and is
        // not updated.
        if (mOrderType == 3) {
            if (mCharterStartPlace != null) {
                tvPositionStart.setText(mCharterStartPlace.name);
            } else {
                tvPositionStart.setText("");
                tvPositionStart.setHint(R.string.please_input_start_price);
            }
        } else {
            if (mStartPlace != null) {
                tvPositionStart.setText(mStartPlace.name);
            } else {
                tvPositionStart.setText("");
                if (startIsNull) {
                    tvPositionStart.setHint(R.string.please_select);
                } else {
                    tvPositionStart.setHint(R.string.your_position);
                }
            }
            if (mEndPlace != null) {
                tvPositionEnd.setText(mEndPlace.name);
            } else {
                tvPositionEnd.setText("");
            }
        }
    }
}
