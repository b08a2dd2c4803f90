/*
 * Collects a parcel order: immediate or scheduled pickup, sender and receiver addresses, a remark
 * and a vehicle type from CarPageView, then fetches a price estimate and opens the confirmation
 * page. Home info from CargoHomePresenter must arrive first, since it supplies the vehicle list,
 * remark choices and door-service price, and getPrice refetches it when missing. Each change of
 * type, date, vehicle or address calls getPrice, which clears the cached estimate until the
 * presenter answers with getPriceSuccess or getPriceFailure. A re-order passed in before home info
 * is loaded is held in mReOrder and applied from getHomeInfoSuccess.
 */
package com.telrobex.person.user.modules.parcel;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CargoAddress;
import com.telrobex.person.user.entity.ConfirmOrderBean;
import com.telrobex.person.user.entity.ParcelEstimatePriceBean;
import com.telrobex.person.user.entity.ParcelHomeBean;
import com.telrobex.person.user.modules.parcel.order.CargoChargeDetailFragmnt;
import com.telrobex.person.user.presenter.CargoHomePresenter;
import com.telrobex.person.user.widget.CarPageView;
import com.telrobex.person.user.widget.DateTimePickerDialog;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CargoHomeFragment extends BaseFragment<CargoHomePresenter> implements CargoHomePresenter.CargoHomeView {

	@BindView(R.id.car_page_view)
	CarPageView carPageView;
	@BindView(R.id.tv_now) TextView tvNow;
	@BindView(R.id.tv_pre) LinearLayout tvPre;
	@BindView(R.id.tv_pre_time) TextView tvPreTime;
	@BindView(R.id.tv_deliver_address) TextView tvDeliverAddress;
	@BindView(R.id.tv_deliver_contact) TextView tvDeliverContact;
	@BindView(R.id.tv_receiver_address) TextView tvReceiverAddress;
	@BindView(R.id.tv_receiver_contact) TextView tvReceiverContact;
	@BindView(R.id.tv_cargo_door) TextView tvCargoDoor;
	@BindView(R.id.tv_remark) TextView tvRemark;
	@BindView(R.id.tv_price) TextView tvPrice;

	/**
	 * 4 is the immediate mode selected by tv_now, 5 the scheduled mode entered only after a date
	 * is picked; it is sent as orderType and decides which date getPrice sends.
	 */
	private int mOrderType = 4;
	/**
	 * Set from the first Location event only and null until one arrives, in which case null is
	 * passed to the address pages.
	 */
	private LatLng mLatLng;
	private String mRemark = "";
	private DateTimePickerDialog timeDialog;
	/**
	 * Kept when switching back to mode 4, so isShowBackDialog only looks at it in mode 5.
	 */
	private Date mSelectDate;
	private CargoAddress startAddress, endAddress;
	private ParcelHomeBean mHomeBean;
	/**
	 * Null while no estimate for the current inputs is held: getPrice clears it before each
	 * request, so a tv_use tap then re-requests with toNext true instead of going on with an old
	 * price.
	 */
	private ParcelEstimatePriceBean mPriceBean;
	private CargoOrder mReOrder;
	/**
	 * Never reassigned here; getPrice sends isGirlDriver 1 for 2 and 2 for anything else, so the
	 * starting 1 sends 2.
	 */
	private int driverSex = 1;

	@Override
	public int getLayoutId() {
		return R.layout.frag_cargo_home;
	}

	/**
	 * Example: mode 4 with only a remark returns true; mode 5 with a date but nothing else also
	 * returns true; nothing entered returns false.
	 */
	public boolean isShowBackDialog() {
		if (mOrderType == 5) {
			if (mSelectDate != null) return true;
		}
		return startAddress != null || endAddress != null || !TextUtils.isEmpty(mRemark);
	}

	@Override
	protected void initView() {
		tvNow.setSelected(true);
	}

	@Override
	protected void initData() {
		mvpPresenter.getHomeInfo(mActivity);
	}

	@Override
	public CargoHomePresenter createPresenter() {
		return new CargoHomePresenter(this);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void handleLocationChanged(Location location) {
		if (mLatLng == null)
			mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
	}

	@Override
	protected void initEvent() {
		carPageView.setListener(new CarPageView.SelectionListener() {
			@Override
			public void onChanged() {
				// A vehicle change re-estimates because carTypeId is part of the price request.
				getPrice(false);
			}
		});
	}

	public static CargoHomeFragment newInstance() {
		CargoHomeFragment fragment = new CargoHomeFragment();
		return fragment;
	}

	@OnClick({R.id.tv_now, R.id.tv_pre, R.id.ll_deliver, R.id.ll_receiver, R.id.ll_remark, R.id.tv_price, R.id.tv_use})
	public void onClick(View view) {
		// Taps that FastClickUtil reports as too quick are dropped before any branch runs.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		//即刻用车
		if (view.getId() == R.id.tv_now) {
			// Acts only on a real switch from scheduled to immediate, avoiding a redundant price
			// request.
			if (mOrderType != 4) {
				mOrderType = 4;
				tvNow.setSelected(true);
				tvPre.setSelected(false);
				tvPreTime.setVisibility(View.GONE);
				getPrice(false);
			}
		}
		//预约用车
		else if (view.getId() == R.id.tv_pre) {
			tvNow.setSelected(false);
			tvPre.setSelected(true);
			// The picker is built once and reused on later taps, so its callback reads the fields
			// current at the time a date is chosen.
			if (timeDialog == null) {
				timeDialog = new DateTimePickerDialog(mActivity, 7, date -> {
					if (date != null) {
						mOrderType = 5;
						mSelectDate = date;
						String truckPreTime = DateUtil.format(mSelectDate, "yyyy-MM-dd HH:mm") + " >";
						tvPreTime.setText(truckPreTime);
						tvPreTime.setVisibility(View.VISIBLE);
						getPrice(false);
					}
					else if (mOrderType == 4) {
						tvNow.setSelected(true);
						tvPre.setSelected(false);
					}
				});
			}
			timeDialog.show();
		}
		//我要寄货
		else if (view.getId() == R.id.ll_deliver) {
			// Passes the current sender address, which is null on first entry, and the location;
			// the chosen address comes back under request code 1201.
			Map<String, Object> params = new HashMap<>();
			params.put("address", startAddress);
			params.put("type", 0);
			params.put("latLng", mLatLng);
			FragmentJumper.jumpForResult(mActivity, DeliverInfoFragment.class, new IFragmentParams(params), 1201);
		}
		//我要收货
		else if (view.getId() == R.id.ll_receiver) {
			// The receiver page needs a sender whose isOpen flag is true; otherwise a toast is
			// shown and nothing opens.
			if (startAddress == null) {
				ToastUtil.show(R.string.cargo_input_deliver_info);
				return;
			}
			if (!startAddress.isOpen()) {
				ToastUtil.show(getString(R.string.cargo_deliver_no_shop_open));
				return;
			}
			Map<String, Object> params = new HashMap<>();
			params.put("address", endAddress);
			params.put("type", 1);
			params.put("latLng", mLatLng);
			// The door-service price is only passed when home info is loaded.
			if (mHomeBean != null)
				params.put("upDoorServicePrice", mHomeBean.getUpDoorServicePrice());
			FragmentJumper.jumpForResult(mActivity, DeliverInfoFragment.class, new IFragmentParams(params), 1202);
		}
		//货物备注
		else if (view.getId() == R.id.ll_remark) {
			// Remark choices come from home info; without it a refetch starts with a null activity
			// and a toast is shown instead of opening the page.
			if (mHomeBean != null) {
				Map<String, Object> params = new HashMap<>();
				params.put("remark", mRemark);
				params.put("remarkList", mHomeBean.getRemarkList());
				FragmentJumper.jumpForResult(mActivity, CargoRemarkFragment.class, new IFragmentParams(params), 1205);
			}
			else {
				mvpPresenter.getHomeInfo(null);
				ToastUtil.show(getString(R.string.parcel_unable_get_info));
			}
		}
		//费用呈现
		else if (view.getId() == R.id.tv_price) {
			// Copies the estimate's breakdown into a CargoOrder for the charge detail page. A
			// non-null mPriceBean means both addresses were set, since getPrice sends no request
			// while either is null.
			if (mPriceBean != null) {
				ParcelEstimatePriceBean.ParcelPriceDetailBean cargoPriceBean = mPriceBean.getParcelPriceDetail();
				CargoOrder order = new CargoOrder();
				order.setOrderType(mOrderType);
				order.setExAllPrice(cargoPriceBean.getOfferBackPrice());
				order.setStartPrice(cargoPriceBean.getStartPrice());
				order.setOverMileage(cargoPriceBean.getOverMileage());
				order.setOverMileagePrice(cargoPriceBean.getOverMileagePrice());
				order.setNightPrice(cargoPriceBean.getNightPrice());
				order.setDistantAddPrice(cargoPriceBean.getDistantAddPrice());
				// Door service is encoded as 1 for on and 2 for off, the same encoding reOrder
				// reads back.
				order.setUpDoorService(endAddress.upDoorService ? 1 : 2);
				order.setUpDoorServicePrice(AppUtil.formatMoney((double) cargoPriceBean.getUpDoorServicePrice()));
				order.setOfferPrice(cargoPriceBean.getOfferPrice());
				order.setCargoTypeName(carPageView.getSelectCarBean().getName());
				order.setExSlat(startAddress.place.latitude);
				order.setExSlon(startAddress.place.longitude);
				FragmentJumper.jump(mActivity, CargoChargeDetailFragmnt.class, new IFragmentParams(order));
			}
		}
		//用车
		else if (view.getId() == R.id.tv_use) {
			// Checks run in order and stop at the first failure: home info, a usable appointment
			// time in mode 5, sender, then receiver.
			if (mHomeBean == null) {
				mvpPresenter.getHomeInfo(null);
				ToastUtil.show(getString(R.string.parcel_get_info_failed));
				return;
			}

			if (mOrderType == 5 && !mvpPresenter.isAppointedTimeCanUsed(mSelectDate)) {
				ToastUtil.show(R.string.parcel_appointed_time_not_used);
				return;
			}
			if (startAddress == null) {
				ToastUtil.show(R.string.cargo_input_deliver_info);
				return;
			}
			if (endAddress == null) {
				ToastUtil.show(R.string.cargo_input_receiver_info);
				return;
			}
			// With no estimate held, the price is fetched with toNext true and getPriceSuccess
			// continues to jumpToNext; a failed fetch only shows --.
			if (mPriceBean == null)
				getPrice(true);
			else
				jumpToNext();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. Each accepted result stores the returned
		// address or remark and updates its labels. Only address results re-price, since the
		// remark is not part of the price request.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		else if (requestCode == 1201) {
			startAddress = (CargoAddress) data.getSerializableExtra("address");
			tvDeliverAddress.setVisibility(View.VISIBLE);
			tvDeliverAddress.setText(startAddress.place.name);
			// Contact label format is name, a space, a plus-prefixed code, a space, then the
			// phone.
			tvDeliverContact.setText(startAddress.contactName + " +" + startAddress.contactCode
					+ " " + startAddress.contactPhone);
			getPrice(false);
		}
		else if (requestCode == 1202) {
			endAddress = (CargoAddress) data.getSerializableExtra("address");
			tvReceiverAddress.setVisibility(View.VISIBLE);
			tvReceiverAddress.setText(endAddress.place.name);
			tvReceiverContact.setText(endAddress.contactName + " +" + endAddress.contactCode
					+ " " + endAddress.contactPhone);
			// The door-service label follows the receiver's upDoorService flag, which is also sent
			// with the price request.
			tvCargoDoor.setVisibility(endAddress.upDoorService ? View.VISIBLE : View.GONE);
			getPrice(false);
		}
		else if (requestCode == 1205) {
			mRemark = data.getStringExtra("remark");
			tvRemark.setText(mRemark);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void jumpToNext() {
		// Bundles everything chosen here, including the held estimate, into one ConfirmOrderBean.
		// Both callers reach it only after the tv_use checks passed, so home info, both addresses
		// and mPriceBean are set.
		ConfirmOrderBean orderBean = new ConfirmOrderBean();
		orderBean.setOrderType(mOrderType);
		orderBean.setRemark(mRemark);
		orderBean.setSelectDate(mSelectDate);
		orderBean.setHomeBean(mHomeBean);
		orderBean.setCarBean(carPageView.getSelectCarBean());
		orderBean.setPriceBean(mPriceBean);
		orderBean.setStartAddress(startAddress);
		orderBean.setEndAddress(endAddress);
		orderBean.setDriverSex(driverSex);
		FragmentJumper.jump(mActivity, ConfirmOrderFragment.class, new IFragmentParams(orderBean));
	}

	/**
	 * Without home info it only starts a fetch, whose success calls getPrice again. Without both
	 * addresses it returns and any old estimate stays. Otherwise it clears mPriceBean and sends
	 * the vehicle, type, date, both coordinates, door service and fixed coupon and payType values.
	 */
	private void getPrice(boolean toNext) {
		if (mHomeBean == null) {
			mvpPresenter.getHomeInfo(null);
			return;
		}
		if (startAddress == null || endAddress == null) {
			return;
		}
		mPriceBean = null;
		Map<String, Object> params = new HashMap<>();
		params.put("carTypeId", carPageView.getSelectCarBean().getId());
		params.put("orderType", mOrderType);
		// Mode 5 sends the chosen date and mode 4 the current time, both as yyyy-MM-dd HH:mm:ss.
		if (mOrderType == 5) {
			params.put("appointedDate", DateUtil.format(mSelectDate, "yyyy-MM-dd HH:mm:ss"));
		}
		else {
			params.put("appointedDate", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		}
		params.put("sLon", startAddress.place.longitude);
		params.put("sLat", startAddress.place.latitude);
		params.put("eLon", endAddress.place.longitude);
		params.put("eLat", endAddress.place.latitude);
		params.put("coupon", "");
		params.put("upDoorService", endAddress.upDoorService);
		params.put("payType", 3);
		params.put("isGirlDriver", driverSex == 2 ? 1 : 2);
		mvpPresenter.getPrice(mActivity, params, toNext);
	}

	@Override
	public void getHomeInfoSuccess(ParcelHomeBean data) {
		// The car list must be set before getPrice reads the selected car; reOrder then replaces
		// addresses and selection and prices again.
		mHomeBean = data;
		carPageView.setCarList(mHomeBean.getCarTypeList());
		getPrice(false);
		reOrder(mReOrder);
	}

	@Override
	public void getPriceSuccess(ParcelEstimatePriceBean data, boolean toNext) {
		mPriceBean = data;
		// The shown price is the estimate's offerBackPrice, cast to double for formatting.
		tvPrice.setText(AppUtil.formatMoney((double) mPriceBean.getParcelPriceDetail().getOfferBackPrice()));
		if (toNext) {
			jumpToNext();
		}
	}

	@Override
	public void getPriceFailure() {
		// mPriceBean stays null after the failure, so the next tv_use tap retries with toNext
		// true.
		tvPrice.setText("--");
	}

	/**
	 * Prefills the page from a previous order. Before home info is loaded, the order is only
	 * stored, replacing any earlier stored one.
	 */
	public void reOrder(CargoOrder order) {
		if (order == null)
			return;
		if (mHomeBean != null) {
			startAddress = null;
			endAddress = null;

			// The driver's vehicle type name is used when the order has a driver, else the order's
			// own.
			String cargoTypeName = order.getDriver() != null ? order.getDriver().getCargoTypeName() : order.getCargoTypeName();
			carPageView.setPositionForCarName(cargoTypeName);
			// 订单类型
			if (order.getOrderType() == 5 && !TextUtils.isEmpty(order.getPickingTime())) {
				mOrderType = 5;
				tvNow.setSelected(false);
				tvPre.setSelected(true);
				mSelectDate = DateUtil.parse(order.getPickingTime(), new Date());
				String truckPreTime = order.getPickingTime() + " >";
				tvPreTime.setText(truckPreTime);
				tvPreTime.setVisibility(View.VISIBLE);
			}
			else {
				mOrderType = 4;
				tvNow.setSelected(true);
				tvPre.setSelected(false);
				tvPreTime.setVisibility(View.GONE);
			}

			startAddress = new CargoAddress();
			startAddress.contactName = order.getStartUserName();
			startAddress.contactCode = order.getStartUserCode();
			startAddress.contactPhone = order.getStartUserPhone();
			// Missing detail and location strings become empty; names, contacts and place names
			// are copied as they are, even when null.
			startAddress.addressDetail = order.getStartDetailedAddress() == null ? "" : order.getStartDetailedAddress();
			startAddress.place = new PlaceAutocomplete();
			startAddress.place.name = order.getStartAddress();
			startAddress.place.address = order.getStartLocationAddress() == null ? "" : order.getStartLocationAddress();
			startAddress.place.latitude = order.getExSlat();
			startAddress.place.longitude = order.getExSlon();
			tvDeliverAddress.setVisibility(View.VISIBLE);
			tvDeliverAddress.setText(startAddress.place.name);
			tvDeliverContact.setText(startAddress.contactName + " +" + startAddress.contactCode
					+ " " + startAddress.contactPhone);

			endAddress = new CargoAddress();
			endAddress.contactName = order.getEndUserName();
			endAddress.contactCode = order.getEndUserCode();
			endAddress.contactPhone = order.getEndUserPhone();
			endAddress.addressDetail = order.getEndDetailedAddress() == null ? "" : order.getEndDetailedAddress();
			endAddress.place = new PlaceAutocomplete();
			endAddress.place.name = order.getEndAddress();
			endAddress.place.address = order.getEndLocationAddress() == null ? "" : order.getEndLocationAddress();
			endAddress.place.latitude = order.getExElat();
			endAddress.place.longitude = order.getExElon();
			tvReceiverAddress.setVisibility(View.VISIBLE);
			tvReceiverAddress.setText(endAddress.place.name);
			tvReceiverContact.setText(endAddress.contactName + " +" + endAddress.contactCode
					+ " " + endAddress.contactPhone);

			// Only a stored value of 1 turns door service on, matching the encoding used for the
			// charge detail.
			endAddress.upDoorService = order.getUpDoorService() == 1;
			tvCargoDoor.setVisibility(endAddress.upDoorService ? View.VISIBLE : View.GONE);

			mRemark = order.getRemark() != null ? order.getRemark() : "";
			tvRemark.setText(mRemark);

			// Clearing the held order stops getHomeInfoSuccess from applying it again on a later
			// home-info refresh.
			mReOrder = null;
			getPrice(false);
		}
		else
			mReOrder = order;
	}
}
