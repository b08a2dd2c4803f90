/*
 * Runs the home booking map: it shows the user's location marker, a centre pickup pin, optional
 * start and end markers with a route, up to four suggested pickup points and live markers for
 * nearby cars. The first location fix, handled in handleLocationChanged, makes the user's position
 * the start and begins timed nearby-driver polling through the presenter. When a one-finger drag
 * ends, the pin shakes, reads the screen centre and either snaps to a close suggestion or asks the
 * presenter for the address there. Presenter replies tagged with an older PinSearch fail isValid
 * against mPinSearch and are ignored. The owning PersonHomeFragment drives trip state through
 * setStartEndAddress, changeType, showedEstimatedPrice and removeRouteLine.
 */
package com.telrobex.person.user.modules.car;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CarMarkerBundle;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.NearAddressBean;
import com.telrobex.person.user.entity.NearbyDriverInfo;
import com.telrobex.person.user.entity.OrderType;
import com.telrobex.person.user.entity.PinSearch;
import com.telrobex.person.user.modules.comm.CommonMapFragment;
import com.telrobex.person.user.presenter.HomeMapPresenter;
import com.telrobex.person.user.widget.APinView;
import com.telrobex.person.user.widget.KliaAddressDialog;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.data.RouteBean;
import com.ixdatro.base.map.ui.MapMarker;
import com.ixdatro.base.map.ui.MapPolygon;
import com.ixdatro.base.map.ui.OnMapTransformListener;
import com.ixdatro.base.map.ui.OnMoveFinishListener;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.util.permission.PermissionRequester;
import com.ixdatro.common.util.map.LocationUtils;
import com.ixdatro.common.util.geo.RouteUtils;
import com.ixdatro.map.google.MapConfig;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeMapFragment extends CommonMapFragment<HomeMapPresenter> implements HomeMapPresenter.HomeMapView {
    /**
     * Marker for the device position; updateUserMarker passes it back to addMarker on each fix and
     * keeps whatever addMarker returns.
     */
    private MapMarker userMarker = null;
    private static final float ZOOM_HOME = 16.5f;
    @BindView(R.id.tv_pin_info)
    APinView tvPinInfo;
    @BindView(R.id.tv_arrived_time)
    TextView tvArrivedTime;
    @BindView(R.id.ll_start_address)
    LinearLayout llInfoWindowStart;
    @BindView(R.id.ll_end_address)
    LinearLayout llInfoWindowEnd;
    /**
     * Car markers keyed by driver id; getNearbyDriverResult compares each poll's ids with these
     * keys to decide which markers to add, move or remove.
     */
    private Map<String, CarMarkerBundle> carMarkerViews = new HashMap<>();
    private LatLng startLatLng;
    private LatLng endLatLng;
    private MapMarker startMarker;
    private MapMarker endMarker;
    private String startAddressName;
    private String endAddressName;
    /**
     * Stays true until the first location fix is applied; while true, onResume does not restart
     * polling and a drag does not reveal the pin.
     */
    private boolean isNeedReturnMyLocation = true;
    private PlaceAutocomplete mCurrentPlace;
    private PermissionRequester mPermissionHelper;
    /**
     * Set by showedEstimatedPrice and cleared by dontEstimatedState; while set, nearby cars stay
     * visible only for Now orders.
     */
    private boolean isShowedEstimatedPrice;
    /**
     * Latest pin request; each new PinSearch makes replies to earlier ones fail isValid.
     */
    private PinSearch mPinSearch;
    private PersonHomeFragment mPersonHomeFragment;
    private RouteBean mRouteInfo;
    private boolean isShowAPin = false;
    private String mArrivedTimeStr;
    private MapPolygon mKliaPolygon;
    private List<NearAddressBean> nearAddressList = new ArrayList<>();
    private LatLng userLatLng;
    /**
     * Set by setCityNotOpen and cleared by removeRouteLine; while set, route results are dropped
     * and isOnlyTouchZoom returns true.
     */
    private boolean isCityNoOpen = false;

    /**
     * The parent fragment is looked up by its tag and cached; a null result is looked up again on
     * the next call.
     */
    private PersonHomeFragment getPersonHomeFragment() {
        if (mPersonHomeFragment == null) {
            mPersonHomeFragment = (PersonHomeFragment) mActivity.getSupportFragmentManager().findFragmentByTag("PersonHomeFragment");
        }
        return mPersonHomeFragment;
    }

    private void hiddenPinView() {
        tvPinInfo.hideText();
        tvPinInfo.setVisibility(View.GONE);
    }

    /**
     * Polling needs a map, a known user position and a first fix that has already been applied.
     */
    private boolean isAllowObtainNearbyDriver() {
        return mMap != null && userLatLng != null && !isNeedReturnMyLocation;
    }

    /**
     * Same as "not estimating, or estimating a Now order": an estimated Prebook order gives false,
     * so its car markers are removed.
     */
    private boolean isAllowShowNearbyDriver() {
        if (isShowedEstimatedPrice && orderType == OrderType.Now.getType()) {
            return true;
        }
        return !isShowedEstimatedPrice;
    }

    /**
     * The second slot is set to 1 only by ACTION_POINTER_2_DOWN, so it marks a two-finger gesture
     * until the slots are reset.
     */
    private boolean isDoubleFingerTouch() {
        return touchPointArr[1] == 1;
    }

    /**
     * Apart from the city case, the ternary gives true only when both points are set but a name is
     * empty or no route is loaded yet. Example: start and end set, route still loading, so true
     * and drags only zoom. Both points, both names and a route give false, and so does any missing
     * point.
     */
    private boolean isOnlyTouchZoom() {
        if (isCityNoOpen) {
            return true;
        }
        return startLatLng == null || endLatLng == null
                || (!TextUtils.isEmpty(startAddressName) && !TextUtils.isEmpty(endAddressName)
                && mRouteInfo != null) ? false : true;
    }

    /**
     * Turns centre zoom off, then fits both points if set. A chartered order with a start marker
     * zooms to that start. Otherwise the start is reset to the user position and the pin shakes
     * once the camera finishes moving. With no fix or no map the pin is hidden.
     */
    private void moveToCurrent() {
        setCenterZoom(false);
        if (userLatLng != null && mMap != null) {
            if (startLatLng != null && endLatLng != null) {
                moveCameraBounds(startLatLng, endLatLng);
            } else {
                if (startLatLng != null && startMarker != null && tvPinInfo.getOrderType() == OrderType.Chartered) {
                    moveCamera(startLatLng, ZOOM_HOME);
                } else {
                    startLatLng = userLatLng;
                    moveCamera(startLatLng, ZOOM_HOME, new OnMoveFinishListener() {
                        @Override
                        public void onFinish() {
                            startPinAnim();
                        }
                    });
                }
            }
        } else {
            hiddenPinView();
        }
    }

    /**
     * Picks the suggestion closest to the start, as measured by RouteUtils.getDistance, and snaps
     * to it when that distance is below the threshold or the start lies in the KLIA pickup area
     * while its polygon is drawn. The running minimum is kept as a truncated int, so suggestions
     * at 7.9 then 7.5 keep the first, because 7 > 7.5 is false. Returns true on a snap so the
     * caller skips the plain pin lookup.
     */
    private boolean moveToNearestAddress(int defaultDistance) {
        if (startLatLng != null && nearAddressList.size() > 0) {
            NearAddressBean current = null;
            int distance = -1;
            for (NearAddressBean item : nearAddressList) {
                double temp = RouteUtils.getDistance(startLatLng, item.getAddressBean()
                        .getLatLng());
                if (distance == -1 || distance > temp) {
                    distance = (int) temp;
                    current = item;
                }
            }

            // current is non-null here, because the list is non-empty and the first pass of the
            // loop always assigns it.
            boolean isKliaAddress = KliaAddressDialog.isInPickupArea(startLatLng) && mKliaPolygon != null;
            if (distance < defaultDistance || isKliaAddress) {
                LatLng latLng = new LatLng(current.getAddressBean().getLatLng().getLatitude(), current.getAddressBean().getLatLng().getLongitude());
                PlaceAutocomplete place = new PlaceAutocomplete(current.getAddressBean());
                getPersonHomeFragment().getCurrentAddressResult(place);
                updatePinData(latLng, true);
                // Zoom 12 pulls back to show the airport area; otherwise the current zoom is kept.
                moveCamera(latLng, isKliaAddress ? 12 : mMap.getCamera().getZoom());
                return true;
            }
        }
        return false;
    }

    /**
     * Clearing mRouteInfo makes isOnlyTouchZoom treat the route as pending until onLoadedRoute
     * stores the new one.
     */
    private void planningRouteLine() {
        hiddenPinView();
        mRouteInfo = null;
        mvpPresenter.loadRoute(startLatLng, endLatLng);
    }

    /**
     * Keys are copied first because removeCarMarker deletes from the same map, and removing while
     * iterating its keySet would throw ConcurrentModificationException.
     */
    private void removeAllCarMarker() {
        Iterator<String> iter = carMarkerViews.keySet().iterator();
        List<String> ids = new ArrayList<>();
        while (iter.hasNext()) {
            ids.add(iter.next());
        }
        removeCarMarker(ids);
    }

    /**
     * Each id must already be in carMarkerViews, since the bundle is dereferenced without a check;
     * the marker and its animation are ended before the entry is dropped.
     */
    private void removeCarMarker(List<String> ids) {
        for (String id : ids) {
            CarMarkerBundle carMarkerBundle = carMarkerViews.get(id);
            carMarkerBundle.getMarkerView().remove();
            carMarkerBundle.getAnimatorSet().cancel();
            carMarkerViews.remove(id);
        }
    }

    /**
     * Called when a drag ends. With a map and no full route, and once the first fix is applied,
     * the new screen centre becomes the start and the pin shakes to look it up. In every other
     * case the touch flags are reset and the pin is hidden.
     */
    private void retryObtainArrivedTime() {
        if (mMap != null && (startLatLng == null || endLatLng == null)) {
            if (!isNeedReturnMyLocation) {
                startLatLng = getScreenCenterLatLng();
                setCenterLatlng(startLatLng);
                startPinAnim();
            }
        } else {
            touchPointArr[0] = 0;
            touchPointArr[1] = 0;
            hiddenPinView();
        }
    }

    /**
     * The start marker is recreated with a bottom-centre anchor so its tip sits on the coordinate;
     * the floating label then replaces the pin.
     */
    private void showCharterStartMarker() {
        startMarker = removeMarker(startMarker);
        startMarker = addMarker(startMarker, startLatLng, R.mipmap.ic_marker_start);
        if (startMarker != null) {
            startMarker.setAnchor(0.5, 1.0);
        }
        updateAddressInfoWindow(false);
        hiddenPinView();
    }

    /**
     * Clears old suggestion markers, then adds entries from list until four are kept; null just
     * clears. Without KLIA, an entry is skipped when it is within 10 of one already kept or lies
     * in the pickup area. Example: six entries where the second is 5 from the first keep the
     * first, third, fourth and fifth.
     */
    private void showNearMarkerIcon(List<AddressBean> list, boolean kliaIn) {
        for (NearAddressBean item : nearAddressList) {
            if (item.getMarkerIcon() != null) {
                item.getMarkerIcon().remove();
            }
            if (item.getMarkerText() != null) {
                item.getMarkerText().remove();
            }
        }
        nearAddressList.clear();

        if (list != null) {
            boolean isAddNear;
            for (AddressBean item : list) {
                isAddNear = true;

                if (!kliaIn) {
                    for (NearAddressBean exist : nearAddressList) {
                        double distance = RouteUtils.getDistance(item.getLatLng(), exist.getAddressBean()
                                .getLatLng());
                        if (distance < 10) {
                            isAddNear = false;
                            break;
                        }
                    }

                    if (isAddNear) {
                        LatLng latlng = new LatLng(item.getLatLng().getLatitude(), item.getLatLng()
                                .getLongitude());
                        if (KliaAddressDialog.isInPickupArea(latlng)) {
                            isAddNear = false;
                        }
                    }
                }

                if (isAddNear) {
                    NearAddressBean temp1 = new NearAddressBean();
                    temp1.setAddressBean(item);

                    MapMarker nearMarker = addMarker(null, new LatLng(item.getLatLng().getLatitude(), item.getLatLng()
                            .getLongitude()), R.mipmap.ic_marker_diandiandian);
                    temp1.setMarkerIcon(nearMarker);

                    nearAddressList.add(temp1);
                }

                // The check counts only kept entries, so skipped ones never use up one of the four
                // places.
                if (nearAddressList.size() >= 4) {
                    break;
                }
            }
        }
    }

    /**
     * Labels show only while a finger is down (true on down, false on up), and each is forced
     * hidden below zoom 10 inside the KLIA area or 14 elsewhere. Example: zoom 12 outside KLIA
     * gives min 14, so it stays hidden. Labels are built on first show, cut to 20 characters, and
     * after that only toggled.
     */
    private void showNearMarkerText(boolean isShowText) {
        for (NearAddressBean item : nearAddressList) {
            AddressBean current = item.getAddressBean();
            LatLng latlng = new LatLng(current.getLatLng().getLatitude(), current.getLatLng().getLongitude());
            boolean isShowItemText = isShowText;
            double min = KliaAddressDialog.isInPickupArea(latlng) ? 10 : 14;
            if (mMap.getCamera().getZoom() < min) {
                isShowItemText = false;
            }
            if (item.getMarkerText() == null) {
                if (isShowItemText) {
                    String temp = current.getName();
                    int maxLen = 20;
                    if (temp.length() > maxLen) {
                        temp = temp.substring(0, maxLen);
                    }
                    Bitmap bitmap = RouteUtils.createTextBitmap(temp, 14, ContextCompat.getColor(mActivity, R.color
                            .colorAccent), true);
                    MapMarker textMarker = addMarker(null, new LatLng(current.getLatLng().getLatitude(), current
                            .getLatLng()
                            .getLongitude()), bitmap);
                    // Left-middle anchor makes the text start at the point and run to the right of
                    // the dot icon.
                    textMarker.setAnchor(0, 0.5);
                    item.setMarkerText(textMarker);
                }
            } else {
                item.getMarkerText().setVisible(isShowItemText);
            }
        }
    }

    /**
     * Shows the pin and shakes it. An interrupted shake, or one that ends while the fragment is
     * not resumed, clears the start and the parent's current address when the root view is still
     * attached. Otherwise the screen centre becomes the start, the pin text follows the KLIA test,
     * and a snap within 10 is tried. Without a snap, updatePinData sends obtained=false so
     * getNearAddressResult will handle the reply.
     */
    private void startPinAnim() {
        if (mMap == null) {
            return;
        }
        tvPinInfo.setVisibility(View.VISIBLE);
        tvPinInfo.startShake(finished -> {
            if (!finished || !isResumed()) {
                if (mRootView.getParent() != null) {
                    getPersonHomeFragment().getCurrentAddressResult(null);
                    startLatLng = null;
                }
                return;
            }

            getPersonHomeFragment().showStartPositionHint();
            startLatLng = getScreenCenterLatLng();
            if (KliaAddressDialog.isInPickupArea(startLatLng)) {
                tvPinInfo.setApinContent(getString(R.string.str_kl_airport));
            } else {
                tvPinInfo.setApinContent(getString(R.string.str_ensure_pick_up_point));
            }
            if (!moveToNearestAddress(10)) {
                updatePinData(startLatLng, false);
            }
        });
    }

    /**
     * Places the start and end labels over their markers. With isOnlyUpdateXY true, used on map
     * moves, only the position changes; false also refills text and click handlers. Horizontally
     * the label is centred on the marker's screen x. Vertically y = marker y + top margin - 92dp:
     * at density 3 with a 20dp margin and the marker at 500px, that is 500 + 60 - 276 = 284px.
     */
    private void updateAddressInfoWindow(boolean isOnlyUpdateXY) {
        if (llInfoWindowStart == null || llInfoWindowEnd == null) {
            return;
        }

        if (startLatLng != null && startMarker != null) {
            if (!isOnlyUpdateXY) {
                llInfoWindowStart.setVisibility(View.VISIBLE);
                llInfoWindowStart.setOnClickListener(view -> {
                    getPersonHomeFragment().jumpSearchAddress(true);
                });
                TextView tvStartAddress = llInfoWindowStart.findViewById(R.id.tv_name);
                tvStartAddress.setText(startAddressName);

                TextView tvArriveTime = llInfoWindowStart.findViewById(R.id.tv_desc);
                View view = llInfoWindowStart.findViewById(R.id.view_divider);
                // The arrival time row and divider show only for orderType 1 when an arrival
                // string is held.
                if (orderType == 1 && !TextUtils.isEmpty(mArrivedTimeStr)) {
                    tvArriveTime.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    tvArriveTime.setText(mArrivedTimeStr);
                } else {
                    tvArriveTime.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
            }

            int offsetY = com.blankj.utilcode.util.SizeUtils.dp2px(mapviewMarginTop);
            int markerOffsetY = com.blankj.utilcode.util.SizeUtils.dp2px(92.0f);
            PointF pointF = mMap.toScreenPoint(startLatLng);
            llInfoWindowStart.setTranslationX(pointF.x - llInfoWindowStart.getWidth() / 2.0f);
            llInfoWindowStart.setTranslationY(pointF.y + offsetY - markerOffsetY);
        } else {
            llInfoWindowStart.setVisibility(View.GONE);
        }

        if (endLatLng != null && endMarker != null) {
            if (!isOnlyUpdateXY) {
                llInfoWindowEnd.setVisibility(View.VISIBLE);
                llInfoWindowEnd.setOnClickListener(view -> {
                    getPersonHomeFragment().jumpSearchAddress(false);
                });
                TextView tvEndAddress = llInfoWindowEnd.findViewById(R.id.tv_name);
                tvEndAddress.setText(endAddressName);
            }

            int offsetY = com.blankj.utilcode.util.SizeUtils.dp2px(mapviewMarginTop);
            int markerOffsetY = com.blankj.utilcode.util.SizeUtils.dp2px(92.0f);
            PointF pointF = mMap.toScreenPoint(endLatLng);
            llInfoWindowEnd.setTranslationX(pointF.x - llInfoWindowEnd.getWidth() / 2.0f);
            llInfoWindowEnd.setTranslationY(pointF.y + offsetY - markerOffsetY);
        } else {
            llInfoWindowEnd.setVisibility(View.GONE);
        }
    }

    /**
     * The caller guarantees an entry for this id. When cars may no longer show it is removed.
     * Otherwise the marker gets the bundle's stored angle and coordinate, not the values in item.
     */
    private void updateCarMarker(NearbyDriverInfo item) {
        CarMarkerBundle carMarkerBundle = this.carMarkerViews.get(item.getId());
        if (!isAllowShowNearbyDriver()) {
            carMarkerBundle.getMarkerView().remove();
            carMarkerBundle.getAnimatorSet().cancel();
            carMarkerViews.remove(item.getId());
            return;
        }
        MapMarker markerView = carMarkerBundle.getMarkerView();
        if (markerView != null) {
            markerView.setRotation(carMarkerBundle.getCurrAngle());
            markerView.setPosition(carMarkerBundle.getCurrLatlng());
        }
    }

    /**
     * The new PinSearch is built from the centre after moving, so earlier requests become stale;
     * the flag says whether the start address is already known.
     */
    private void updatePinData(LatLng latLng, boolean isObtainedStartAddress) {
        setCenterLatlng(latLng);
        mPinSearch = new PinSearch(getCenterLatlng());
        mPinSearch.setObtainedStartAddress(isObtainedStartAddress);
        mvpPresenter.updatePinLatlng(mPinSearch);
    }

    private void updateUserMarker() {
        userMarker = addMarker(userMarker, userLatLng, R.mipmap.ic_location_user);
    }

    /**
     * Presenter callback once a car icon has loaded. The marker is tagged with the driver id and
     * indexed by that id, so the next poll updates it in place instead of adding a duplicate.
     */
    @Override
    public void addMarker(Bitmap bitmap, NearbyDriverInfo carInfo) {
        MapMarker markerView = addMarker(null, new LatLng(carInfo.getLatitude(), carInfo.getLongitude()), bitmap);

        CarMarkerBundle carMarkerBundle = new CarMarkerBundle();
        carMarkerBundle.setId(carInfo.getId());
        carMarkerBundle.setCurrAngle(carInfo.getDirection());
        carMarkerBundle.setCarType(carInfo.getCarTypeNum());
        carMarkerBundle.setCurrLatlng(new LatLng(carInfo.getLatitude(), carInfo.getLongitude()));
        carMarkerBundle.setMarkerView(markerView);
        carMarkerBundle.setAnimationSet(new AnimatorSet());
        markerView.setTag(carInfo.getId());
        carMarkerViews.put(carInfo.getId(), carMarkerBundle);
    }

    /**
     * Prebook and Chartered hide the pin text and the arrival line. Other types, when a start or
     * end marker is missing, show the pin text and at once request drivers for the current centre
     * with a fresh PinSearch.
     */
    void changeType(OrderType type) {
        orderType = type.getType();
        tvPinInfo.setOrderType(type);
        if (type == OrderType.Prebook || type == OrderType.Chartered) {
            tvPinInfo.hideText();
            tvArrivedTime.setVisibility(View.GONE);
        } else {
            if (startMarker == null || endMarker == null) {
                tvPinInfo.setVisibility(View.VISIBLE);
                tvPinInfo.setApinContent(getString(R.string.str_ensure_pick_up_point));
                tvPinInfo.showText();
                mPinSearch = new PinSearch(getCenterLatlng());
                mPinSearch.setObtainedStartAddress(true);
                mvpPresenter.obtainNearbyDriver(mPinSearch);
            }
        }
    }

    /**
     * removeRouteLine also recentres through showLocation, then the map view centre offset set by
     * showedEstimatedPrice goes back to zero.
     */
    void dontEstimatedState() {
        isShowedEstimatedPrice = false;
        removeRouteLine();
        updateMapboxViewCenter(0, 0);
    }

    @Override
    public HomeMapPresenter createPresenter() {
        return new HomeMapPresenter(this);
    }

    /**
     * Handles only a current search whose address is not yet obtained, then marks it obtained so a
     * repeat reply is ignored. The KLIA polygon is set before moveToNearestAddress, which needs it
     * for its airport snap. Suggestions are then drawn and a snap within 50 is tried.
     */
    @Override
    public void getNearAddressResult(PinSearch pinSearch, AddressBean item, List<AddressBean> data, boolean isKlia) {
        if (pinSearch.isValid(mPinSearch) && !pinSearch.isObtainedStartAddress()) {
            pinSearch.setObtainedStartAddress(true);
            mCurrentPlace = new PlaceAutocomplete(item);
            mvpPresenter.setStartLatLng(mCurrentPlace.getLatLng());
            getPersonHomeFragment().getCurrentAddressResult(mCurrentPlace);
            if (isKlia) {
                mKliaPolygon = addPolygon(mKliaPolygon, KliaAddressDialog.getPickupAreaPoints().toArray(new LatLng[]{}));
            } else {
                if (mKliaPolygon != null) {
                    mKliaPolygon.remove();
                    mKliaPolygon = null;
                }
            }

            if (data.size() > 0) {
                showNearMarkerIcon(data, isKlia);
                moveToNearestAddress(50);
            } else {
                showNearMarkerIcon(null, isKlia);
            }
        }
    }

    /**
     * Diffs the poll against shown cars. Example: shown {A,B}, reply [B,C], so B is moved, C's
     * icon is requested and added later through addMarker, and A is removed. A minTime of -1 means
     * no estimate: the arrival string is cleared and the presenter's alert for null is shown
     * instead.
     */
    @Override
    public void getNearbyDriverResult(PinSearch pinSearch, List<NearbyDriverInfo> carInfoList, int minTime) {
        if (pinSearch.isValid(mPinSearch) && mMap != null) {
            List<String> ids = new ArrayList<>();
            for (NearbyDriverInfo item : carInfoList) {
                ids.add(item.getId());
                if (this.carMarkerViews.get(item.getId()) != null) {
                    updateCarMarker(item);
                } else {
                    if (isAllowShowNearbyDriver()) {
                        mvpPresenter.loadMarkerIcon(item);
                    }
                }
            }

            // Stale ids are gathered first for the same reason as in removeAllCarMarker.
            Iterator<String> iter = this.carMarkerViews.keySet().iterator();
            List<String> removeIds = new ArrayList<>();
            while (iter.hasNext()) {
                String id = iter.next();
                if (!ids.contains(id)) {
                    removeIds.add(id);
                }
            }
            removeCarMarker(removeIds);

            if (minTime != -1) {
                // Example: minTime 4 gives "4 " followed by the localised minutes word.
                mArrivedTimeStr = minTime + " " + getString(R.string.str_mins);
                updateAddressInfoWindow(false);
                SpannableStringBuilder builder = mvpPresenter.getArriveAlert(mArrivedTimeStr);
                if (tvPinInfo.getOrderType() == OrderType.Prebook) {
                    tvPinInfo.hideText();
                    tvArrivedTime.setVisibility(View.GONE);
                } else {
                    tvPinInfo.setApinContent(builder);
                    tvArrivedTime.setVisibility(View.VISIBLE);
                }
                tvArrivedTime.setText(builder);
            } else {
                mArrivedTimeStr = null;
                updateAddressInfoWindow(false);
                tvPinInfo.setApinContent(mvpPresenter.getArriveAlert(null));
                if (tvPinInfo.getOrderType() == OrderType.Prebook) {
                    tvArrivedTime.setVisibility(View.GONE);
                } else {
                    tvArrivedTime.setText(mvpPresenter.getArriveAlert(null));
                    tvArrivedTime.setVisibility(View.VISIBLE);
                    // LinkMovementMethod lets spans in the alert text respond to taps.
                    tvArrivedTime.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_map;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        super.initView();
        tvPinInfo.setOrderType(OrderType.Now);
    }

    /**
     * Also called directly by showedEstimatedPrice. Cars are cleared and, for Now orders only,
     * requested again for the current centre.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleCarTypeChanged(EventBusMsg msg) {
        if (EventType.UPDATE_MAP_CAR == msg.getCommand()) {
            removeAllCarMarker();
            if (orderType == OrderType.Now.getType()) {
                mPinSearch = new PinSearch(getCenterLatlng());
                mPinSearch.setObtainedStartAddress(true);
                mvpPresenter.obtainNearbyDriver(mPinSearch);
            }
        }
    }

    /**
     * Fixes are ignored until the map exists. The first fix, while no route is drawn, becomes the
     * start, recentres and starts timed polling; later fixes only move the user marker.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        if (mMap != null) {
            userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            updateUserMarker();

            if (isNeedReturnMyLocation && !isDrewRoutes()) {
                isNeedReturnMyLocation = false;
                startLatLng = userLatLng;
                setCenterLatlng(startLatLng);
                showLocation();
                mvpPresenter.timerObtainNearbyDriver();
            }
        }
    }

    /**
     * Dropped while the city is not open. On success the suggestions are cleared, the route drawn
     * and stored, cars removed if not allowed, both markers rebuilt with bottom-centre anchors,
     * labels refreshed and the camera fitted to both ends.
     */
    @Override
    public void onLoadedRoute(RouteBean item) {
        if (isCityNoOpen) {
            return;
        }
        if (item == null || item.getRoutes() == null) {
            ToastUtil.show(getString(R.string.str_route_failed));
        } else {
            showNearMarkerIcon(null, false);
            parseRoute(item);
            showRoute(routes);
            mRouteInfo = item;

            if (!isAllowShowNearbyDriver()) {
                removeAllCarMarker();
            }

            startMarker = removeMarker(startMarker);
            endMarker = removeMarker(endMarker);
            startMarker = addMarker(startMarker, startLatLng, R.mipmap.ic_marker_start);
            endMarker = addMarker(endMarker, endLatLng, R.mipmap.ic_marker_end);
            if (startMarker != null) {
                startMarker.setAnchor(0.5, 1.0);
            }
            if (endMarker != null) {
                endMarker.setAnchor(0.5, 1.0);
            }
            updateAddressInfoWindow(false);
            moveCameraBounds(startLatLng, endLatLng, false);
        }
    }

    /**
     * Wires touch, transform and marker listeners, then restores state: plan a route that is set
     * but not yet loaded, apply the last known location if the first fix is pending, or shake the
     * pin when no place is held.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onMapReady() {
        // Always returns false so the map still handles each gesture; a chartered order with a
        // start marker skips all pin logic.
        mMap.setTouchListener((View view, MotionEvent event) -> {
            if (startMarker != null && tvPinInfo.getOrderType() == OrderType.Chartered) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // First slot marks a finger down for the whole gesture.
                    touchPointArr[0] = 1;
                    setCenterLatlng(getScreenCenterLatLng());
                    setCenterZoom(false);
                    showNearMarkerText(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // Zoom-only mode or a two-finger gesture just resets the flags; a one-finger
                    // drag reads a new pin position.
                    if (isOnlyTouchZoom() || isDoubleFingerTouch()) {
                        touchPointArr[0] = 0;
                        touchPointArr[1] = 0;
                    } else {
                        retryObtainArrivedTime();
                    }
                    showNearMarkerText(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isOnlyTouchZoom()) {
                        if (startMarker != null && endMarker != null) {
                            tvPinInfo.setVisibility(View.GONE);
                        } else {
                            if (mMap != null && !isNeedReturnMyLocation) {
                                tvPinInfo.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Both slots are 1 only after a second finger went down, so centre zoom turns
                    // on only for two-finger moves.
                    if (touchPointArr[0] == 1 && touchPointArr[1] == 1) {
                        setCenterZoom(true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (!isOnlyTouchZoom()) {
                        retryObtainArrivedTime();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_2_DOWN: // second finger pressed: mark as a two-finger gesture
                    touchPointArr[0] = 1;
                    touchPointArr[1] = 1;
                    break;
            }
            return false;
        });

        // Keeps the floating labels on their markers while the map pans or zooms, moving them
        // without rebuilding.
        mMap.setOnMapTransformListener((OnMapTransformListener) status -> {
            updateAddressInfoWindow(true);
        });

        mMap.setOnMarkerClickListener(marker -> {
            return true;
        });

        // The isPlanningRoute check keeps a second route request from starting while one is
        // running.
        if (startLatLng != null && endLatLng != null && mRouteInfo == null && !mvpPresenter.isPlanningRoute()) {
            planningRouteLine();
        } else {
            if (isNeedReturnMyLocation) {
                handleLocationChanged(getLocation());
            } else {
                if (mCurrentPlace == null) {
                    startPinAnim();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while paused; onResume restarts it only when isAllowObtainNearbyDriver
        // holds.
        mvpPresenter.stopObtainNearbyDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAllowObtainNearbyDriver()) {
            mvpPresenter.timerObtainNearbyDriver();
        }

        // With the flag set and no end marker, the flag is cleared and the camera recentres.
        if (isShowAPin) {
            if (endMarker == null) {
                isShowAPin = false;
                showLocation();
            }
        }
    }

    /**
     * The city flag is cleared first so that showLocation, which checks isOnlyTouchZoom, can
     * recentre; with start null, moveToCurrent resets the start to the user position and shakes
     * the pin.
     */
    void removeRouteLine() {
        isCityNoOpen = false;
        startMarker = removeMarker(startMarker);
        endMarker = removeMarker(endMarker);
        startLatLng = null;
        endLatLng = null;
        clearRoutesData();
        showLocation();
    }

    /**
     * Same clearing as removeRouteLine but without recentring; the flag set last makes
     * isOnlyTouchZoom true, so drags and showLocation leave the camera alone.
     */
    void setCityNotOpen() {
        startMarker = removeMarker(startMarker);
        endMarker = removeMarker(endMarker);
        startLatLng = null;
        endLatLng = null;
        clearRoutesData();
        isCityNoOpen = true;
    }

    /**
     * Without a map only the fields and the presenter start are updated. For orderType 3 or a
     * missing end, the map works in pin mode at the start, with a charter marker while estimating
     * and a lookup flagged as obtained. With both ends otherwise, the dataCollect entries are
     * written into MapConfig.extraParams and a route is planned.
     */
    void setStartEndAddress(PlaceAutocomplete start, PlaceAutocomplete end) {
        startLatLng = start != null ? start.getLatLng() : null;
        startAddressName = start != null ? start.name : null;
        endLatLng = end != null ? end.getLatLng() : null;
        endAddressName = end != null ? end.name : null;
        mvpPresenter.setStartLatLng(startLatLng);

        if (mMap != null) {
            if (orderType == 3 || startLatLng == null || endLatLng == null) {
                if (startLatLng != null) {
                    if (isShowedEstimatedPrice && isCharterOrder()) {
                        showCharterStartMarker();
                    }
                    updatePinData(startLatLng, true);
                    if (mMap != null) {
                        mMap.moveCamera(startLatLng, HomeMapFragment.ZOOM_HOME, false, null);
                    }
                }
            } else {
                if (start != null && end != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("dataCollectPreValue", true);
                    params.put("dataCollectStartBigAddress", start.address);
                    params.put("dataCollectEndBigAddress", end.address);
                    params.put("dataCollectCountry", start.country);
                    // Clearing before putAll keeps entries from a previous trip from remaining.
                    MapConfig.extraParams.clear();
                    MapConfig.extraParams.putAll(params);
                }
                planningRouteLine();
            }
        }
    }

    /**
     * Without location permission a rationale is shown (the requester is built once) and nothing
     * moves; otherwise the camera recentres unless in zoom-only mode.
     */
    void showLocation() {
        if (!LocationUtils.hasLocationPermission(mActivity)) {
            if (mPermissionHelper == null) {
                mPermissionHelper = new PermissionRequester(mActivity);
            }
            mPermissionHelper.showRationale(getString(R.string.permission_location));
            return;
        }

        if (!isOnlyTouchZoom()) {
            moveToCurrent();
        }
    }

    /**
     * Runs once per estimate, until dontEstimatedState clears the flag, and only with a start set.
     * The map centre is shifted by -180 first. The camera work is posted to the view so it runs
     * after the current UI pass, then cars are refreshed, and during the estimate cars stay only
     * for Now orders.
     */
    void showedEstimatedPrice() {
        if (startLatLng != null && !isShowedEstimatedPrice) {
            isShowedEstimatedPrice = true;
            updateMapboxViewCenter(-180, 0);
            mapView.post(() -> {
                if (startMarker == null && isCharterOrder()) {
                    showCharterStartMarker();
                }
                moveToCurrent();
            });
            handleCarTypeChanged(new EventBusMsg(EventType.UPDATE_MAP_CAR));
        }
    }

    @Override
    public void switch2Prebook() {
        // Asks the parent to switch to order type 2.
        getPersonHomeFragment().clickOrderType(2);
    }
}
