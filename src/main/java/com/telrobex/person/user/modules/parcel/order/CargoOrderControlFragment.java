/*
 * Shows the detail screen of one cargo order: a top block with a status icon, status text and trip
 * detail line, an action bar, driver and payment panels, and the sender and receiver details. All
 * rendering reads the shared mCargoOrder field, and updateOrderDetail is the single refresh path:
 * it stores the order, then runs initTopInfo and then initBottomInfo. The payment dialog, the
 * evaluate dialog and the presenter's cargoOrderPaid callback change mCargoOrder in place and then
 * call resetScrollView, so the whole screen redraws from the changed object. initView must run
 * first, because it reads the order from the arguments and takes the map fragment from the host
 * activity.
 */
package com.telrobex.person.user.modules.parcel.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.build.config.ApiConfig;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.entity.PaymentMethodInfo;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.WaitingForType;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.modules.comm.MySOSWarningFirstFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.telrobex.person.user.presenter.CargoOrderDetailPresenter;
import com.telrobex.person.user.widget.AdPopupDialog;
import com.telrobex.person.user.widget.CargoDetailView;
import com.telrobex.person.user.widget.CargoEvaluateDialog;
import com.telrobex.person.user.widget.CargoOrderDialog;
import com.telrobex.person.user.widget.ParcelTripControlBar;
import com.ixdatro.base.net.sign.SignUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.entity.OrderStatus;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.InputUtil;
import com.ixdatro.common.util.ViewHider;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaPayDialog;
import com.ixdatro.common.widget.MulaStarBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the presenter's view. The presenter calls back into updateWaitingForTime while its
 * waiting timer runs, and into cargoOrderPaid once a payment succeeds.
 */
public class CargoOrderControlFragment extends BaseFragment<CargoOrderDetailPresenter> implements
    CargoOrderDetailPresenter.CargoOrderDetailView {

  @BindView(R.id.iv_call)
  ImageView ivCall;
  @BindView(R.id.iv_message)
  ImageView ivMessage;
  @BindView(R.id.iv_start_tag)
  ImageView ivStartTag;
  @BindView(R.id.iv_end_tag)
  ImageView ivEndTag;
  @BindView(R.id.iv_driver_icon)
  ImageView ivDriverIcon;
  @BindView(R.id.ll_top)
  RelativeLayout llTop;
  @BindView(R.id.order_item_unread_num)
  TextView order_item_unread_num;
  @BindView(R.id.ll_bottom)
  LinearLayout llBottom;
  @BindView(R.id.iv_location)
  ImageView ivLocation;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_payAmount)
  TextView tvPayAmount;
  @BindView(R.id.iv_view_control)
  RelativeLayout ivViewControl;
  @BindView(R.id.tv_reOrder)
  TextView tvReOrder;
  @BindView(R.id.tpv_container)
  CargoDetailView tpvContainer;
  @BindView(R.id.iv_trip_desc)
  ImageView ivTripDesc;
  @BindView(R.id.tv_trip_desc)
  TextView tvTripDesc;
  @BindView(R.id.tv_trip_detail)
  TextView tvTripDetail;
  @BindView(R.id.tcb_orderControl)
  ParcelTripControlBar tcbOrderControl;
  @BindView(R.id.sc_container)
  View rlTripPlaceholder;
  @BindView(R.id.tv_signCode)
  TextView tvSignCode;
  @BindView(R.id.tv_orderNo)
  TextView tvOrderNo;
  @BindView(R.id.tv_pickupTime)
  TextView tvPickupTime;
  @BindView(R.id.tv_vehicleType)
  TextView tvVehicleType;
  @BindView(R.id.tv_remarks)
  TextView tvRemarks;
  @BindView(R.id.tv_pickerName)
  TextView tvPickerNamePhone;
  @BindView(R.id.rl_pickupAddress)
  RelativeLayout rlPickupAddress;
  @BindView(R.id.tv_pickupAddress)
  TextView tvPickupAddress;
  @BindView(R.id.tv_pickupDetailAddress)
  TextView tvPickupDetailAddress;
  @BindView(R.id.tv_consigneeName)
  TextView tvConsigneeNamePhone;
  @BindView(R.id.rl_receivingAddress)
  RelativeLayout rlReceivingAddress;
  @BindView(R.id.tv_receivingAddress)
  TextView tvReceivingAddress;
  @BindView(R.id.tv_receivingDetailAddress)
  TextView tvReceivingDetailAddress;
  @BindView(R.id.tv_driverName)
  TextView tvDriverName;
  @BindView(R.id.tv_plateNumber)
  TextView tvPlateNumber;
  @BindView(R.id.tv_modeName)
  TextView tvModeName;
  @BindView(R.id.tv_service_score)
  TextView tvServiceScore;
  @BindView(R.id.rl_top_driverInfo)
  RelativeLayout rlTopDriverInfo;
  @BindView(R.id.rl_tripInfo)
  LinearLayout rlTripInfo;
  @BindView(R.id.rl_top_bar)
  RelativeLayout rlTopBar;
  @BindView(R.id.rl_order_detail_top)
  LinearLayout rlOrderDetailTop;
  @BindView(R.id.ll_top_payStatus)
  LinearLayout llTopPayStatus;
  @BindView(R.id.tv_home_delivery_service)
  TextView tvHomeDeliveryService;
  @BindView(R.id.ll_bottom_payStatus)
  LinearLayout llBottomPayStatus;
  // 评星
  @BindView(R.id.esv_local_evaluate)
  MulaStarBar esvLocalEvaluate;
  @BindView(R.id.v_evaluateLine)
  View vEvaluateLine;
  /**
   * Starts as the "CargoOrder" argument read in initView, is replaced by updateOrderDetail, and is
   * also changed in place by the payment and evaluate callbacks, so every render method reads its
   * current state.
   */
  private CargoOrder mCargoOrder;
  /**
   * Receives the changed order in cargoOrderPaid so the map redraws for the paid status, and
   * recentres on an iv_location tap.
   */
  private CargoOrderMapFragment mCargoOrderMapFragment;
  // 支付
  private MulaPayDialog mMulaPayDialog;
  // 轨迹详情
  private CargoOrderDialog mOrderTrackingRecordDialog;

  /**
   * Fills the lower detail panel from mCargoOrder and ends by refreshing both payment panels. It
   * assumes initView has already set mCargoOrder; it is reached only through updateOrderDetail.
   */
  @SuppressLint("SetTextI18n")
  private void initBottomInfo() {
    tvSignCode.setText(getString(R.string.parcel_cmv_str_addCode, mCargoOrder.getPickupCode()));
    tvOrderNo.setText(getString(R.string.reserve_string_14) + "@" + mCargoOrder.getOrderNo());
    // For order type 4 the time row shows the order creation date. Every other type shows the
    // picking time under the same createTime label.
    if (mCargoOrder.getOrderType() == 4) {
      tvPickupTime
          .setText(getString(R.string.user_str_createTime) + "@" + mCargoOrder.getCreateOrderDate());
    } else {
      tvPickupTime
          .setText(getString(R.string.user_str_createTime) + "@" + mCargoOrder.getPickingTime());
    }
    // Until a driver is assigned, the vehicle type comes from the order itself. After that it
    // comes from the driver record.
    if (mCargoOrder.getDriver() == null) {
      tvVehicleType
          .setText(getString(R.string.reserve_string_3) + "@" + mCargoOrder.getCargoTypeName());
    } else {
      tvVehicleType.setText(getString(R.string.reserve_string_3) + "@" + mCargoOrder.getDriver().getCargoTypeName());
    }
    if (TextUtils.isEmpty(mCargoOrder.getRemark())) {
      tvRemarks.setText(getString(R.string.setting_remarks) + "@" + getString(R.string.none));
    } else{
      tvRemarks.setText(getString(R.string.setting_remarks) + "@" + mCargoOrder.getRemark());
    }

    // Joins name, " +", country code, a space and phone, so code 60 and phone 1234 render as
    // "<name> +60 1234".
    tvPickerNamePhone
        .setText(mCargoOrder.getStartUserName() + " +" + mCargoOrder.getStartUserCode() + " " + mCargoOrder.getStartUserPhone());
    tvPickupAddress.setText(mCargoOrder.getStartAddress());
    tvPickupDetailAddress.setText(mCargoOrder.getStartLocationAddress());
    tvConsigneeNamePhone
        .setText(mCargoOrder.getEndUserName() + " +" + mCargoOrder.getEndUserCode() + " "
            + mCargoOrder.getEndUserPhone());
    tvReceivingAddress.setText(mCargoOrder.getEndAddress());
    tvReceivingDetailAddress.setText(mCargoOrder.getEndLocationAddress());
    // 是否有上门服务
    if (mCargoOrder.getUpDoorService() == 1) {
      tvHomeDeliveryService.setVisibility(View.VISIBLE);
    } else {
      tvHomeDeliveryService.setVisibility(View.GONE);
    }
    // Signed and cancelled orders get the disabled chat and call images. onClick checks the same
    // four statuses and ignores taps on these icons for them.
    if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_signed_goods
        || mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_driver
        || mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_user
        || mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_system) {
      ivMessage.setImageResource(R.drawable.ic_nochat);
      ivCall.setImageResource(R.drawable.ic_nocall);
    }
    if (mCargoOrder.getDriver() != null) {
      final CargoOrder.DriverBean driver = mCargoOrder.getDriver();
      ImageLoader.load(ivDriverIcon, driver.getImage());
      tvDriverName.setText(driver.getUsername());
      tvServiceScore.setText(String.valueOf(driver.getDrivierScore()));
      tvModeName.setText(driver.getCarColorName()+" "+driver.getCarModelName());
      tvPlateNumber.setText(driver.getPlateNumber());
      rlTopDriverInfo.setVisibility(View.VISIBLE);
      // These assignments run after the ones just above, so the model line that stays on screen is
      // colour, brand and model, with a middle dot between brand and model.
      final CargoOrder.DriverBean driverBean = mCargoOrder.getDriver();
      tvDriverName.setText(driverBean.getUsername());
      tvPlateNumber.setText(driverBean.getPlateNumber());
      tvModeName.setText(
          driverBean.getCarColorName() + " " + driverBean.getCarBrandName() + "·" + driverBean
              .getCarModelName());
      tvServiceScore.setText(String.valueOf(driverBean.getDrivierScore()));
      // The tappable pay-amount view, which opens the payment dialog, appears only while the
      // driver has started payment. Its amount is the actual total, formatted by
      // AppUtil.formatPrice.
      if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_initiate_payment) {
        tvPayAmount.setVisibility(View.VISIBLE);
        mvpPresenter.setPayAmountStyle(tvPayAmount, AppUtil.formatPrice(String.valueOf(mCargoOrder.getAcAllPrice())));
      } else {
        tvPayAmount.setVisibility(View.GONE);
      }
      // The star bar shows the stored evaluation score only after the user has rated the order.
      // Otherwise it stays hidden.
      if (mCargoOrder.isUserEvaluate()) {
        esvLocalEvaluate.setIntegerMark(true);
        esvLocalEvaluate.setStarMark(mCargoOrder.getUserEvaluateBean().getScore());
        esvLocalEvaluate.setVisibility(View.VISIBLE);
        vEvaluateLine.setVisibility(View.VISIBLE);
      } else {
        esvLocalEvaluate.setVisibility(View.GONE);
      }
    } else {
      // With no driver, a cancelled order hands rlOrderDetailTop and the re-order and view-control
      // ids to ViewHider. Any other status only hides the driver info row.
      if (mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_user
          || mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_driver
          || mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_system) {
        ViewHider.hide(rlOrderDetailTop, R.id.tv_reOrder, R.id.iv_view_control);
      } else {
        rlTopDriverInfo.setVisibility(View.GONE);
      }
    }
    // Payment panels are refreshed before the presenter styles the detail rows, so the styling
    // applies to texts that are already final.
    updatePayInfo();
    mvpPresenter.setOrderDetailStyle(tvOrderNo, tvPickupTime, tvVehicleType, tvRemarks, tvPickerNamePhone, tvConsigneeNamePhone);
  }

  /**
   * Sets the status icon, status text and trip detail line for the current status, then passes the
   * status to the action bar.
   */
  @SuppressLint("SetTextI18n")
  private void initTopInfo() {
    // The waiting timer is stopped on every refresh. Only the waiting-for-driver,
    // arrival-at-pickup and payment-initiated statuses start it again below, so no other status
    // keeps a timer running.
    mvpPresenter.stopUpdatingWaitingForTime();
    // cargo_order_none_started has no case here, so that status keeps whatever icon was set
    // before.
    switch (mCargoOrder.getOrderStatus()) {
      case cargo_waiting_driver_receiving_order:
      case Cancelled_by_system:
      case Cancelled_by_user:
        ivTripDesc.setImageResource(R.drawable.ic_cargo_searchdriver);
        break;
      case cargo_accepted_order:
      case cargo_arrival_delivery_point:
      case cargo_initiate_payment:
      case cargo_passenger_paid:
      case cargo_driver_picked_up:
      case cargo_arrival_receipt_point:
      case cargo_signed_goods:
      case Cancelled_by_driver:
        ivTripDesc.setImageResource(R.drawable.ic_cargo_goods);
        break;
    }
    switch (mCargoOrder.getOrderStatus()) {
      case cargo_order_none_started:
        tvTripDesc.setText(getString(R.string.parcel_cmv_str_orderNone));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        break;
      case cargo_waiting_driver_receiving_order:
        tvTripDesc.setText(getString(R.string.parcel_cmv_str_receiving));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        mvpPresenter.updateWaitingForTime(WaitingForType.OrderNoDriver);
        break;
      case cargo_accepted_order:
        tvTripDesc.setText(getString(R.string.parcel_cmv_str_accepted));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        break;
      case cargo_initiate_payment:
      case cargo_arrival_delivery_point:
        tvTripDesc.setText(getString(R.string.parcel_cmv_str_arrivalPickUp));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        mvpPresenter.updateWaitingForTime(WaitingForType.PickUp);
        break;
      case cargo_passenger_paid:
        tvTripDesc.setText(getString(R.string.parcel_cmv_str_arrivalPickUp));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        break;
      case cargo_driver_picked_up:
      case cargo_arrival_receipt_point:
        tvTripDesc.setText(getString(R.string.parcel_cmv_str_delivering));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        break;
      case cargo_signed_goods:
        tvTripDesc.setText(getString(R.string.cargo_str_signed_goods));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        break;
      case Cancelled_by_system:
      case Cancelled_by_user:
      case Cancelled_by_driver:
        tvTripDesc.setText(getString(R.string.cargo_str_cancelled_order));
        tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
        break;
    }

    // The action bar receives two flags next to the status: whether the user has evaluated, and
    // whether a driver exists (isAccepted is true when getDriver is not null).
    Map<String, Boolean> statusMap = new HashMap<>();
    statusMap.put("isEvaluate", mCargoOrder.isUserEvaluate());
    statusMap.put("isAccepted", mCargoOrder.getDriver() != null);
    tcbOrderControl.updateStatus(mCargoOrder.getOrderStatus(), statusMap);
  }

  /**
   * Opens the rating dialog for the current order.
   */
  private void showEvaluateDialog() {
    final CargoEvaluateDialog cargoEvaluateDialog = new CargoEvaluateDialog(mActivity,
        mCargoOrder, new CargoEvaluateDialog.EvaluateListener() {
      @Override
      public void onEvaluated(int score) {
        // Marks the order as evaluated and stores the score locally, then redraws, so the star bar
        // and action bar update without reloading the order.
        mCargoOrder.setUserEvaluate(1);
        mCargoOrder.setUserEvaluateScore(score);
        resetScrollView();
        AdPopupDialog.showAd(mActivity, null,
            "7");
      }
    });
    cargoEvaluateDialog.show();
  }

  /**
   * Asked when back is pressed while the order still waits for a driver. Confirm starts
   * StepHomeActivity, cancel does nothing, and neither choice finishes this activity here.
   */
  private void showNodriverExsitDialog() {
    final MessageDialog messageDialog = new MessageDialog(mActivity);
    messageDialog.hideTitle();
    messageDialog.setMessage(R.string.parcel_CreateOrder_string_31);
    messageDialog.setConfirmText(getString(R.string.common_tvConfirm));
    messageDialog.setCancelText(getString(R.string.common_tvCancel));
    messageDialog.setOnMessageBtnClick(new MessageDialog.OnMessageBtnClick() {
      @Override
      public void onClick(boolean isCancel) {
        if (!isCancel) {
          mActivity.startActivity(new Intent(mActivity, StepHomeActivity.class));
        }
      }
    });
    messageDialog.show();
  }

  /**
   * Builds a new payment dialog each time from the order's wallet balance, the user's email, the
   * order type, the expected payment mode and the actual, offer and crossing prices, each passed
   * as a string.
   */
  private void showPaymentDialog() {
    // A dialog that is already showing is dismissed first, so two payment dialogs never stack.
    if (mMulaPayDialog != null && mMulaPayDialog.isShowing()) {
      mMulaPayDialog.dismiss();
    }
    mMulaPayDialog = new MulaPayDialog(mActivity, "" + mCargoOrder.getUser().getModianMy(), UserSession.getUser().getEmail(),
        mCargoOrder.getOrderType(), mCargoOrder.getExPaymentMode()+"", mCargoOrder.getAcAllPrice()+"",
        mCargoOrder.getOfferPrice()+"", mCargoOrder.getCrossingPrice()+"", new MulaPayDialog.PayCallback() {
      @Override
      public void onPay(String string, String email) {
        // An empty email sends isSendMail 2 with no mail key. A non-empty one sends isSendMail 1
        // together with the address.
        Map<String, Object> paramsMap = new HashMap<>();
        if (TextUtils.isEmpty(email)) {
          paramsMap.put("isSendMail", 2);
        } else {
          paramsMap.put("isSendMail", 1);
          paramsMap.put("mail", email);
        }
        // The method string picks the request. Wallet and cash send only the cargo order id. The
        // TNG eWALLET path also sends the plugin id, amount, order id, order type and the user's
        // phone. Any other string sends nothing.
        if ("wallet".equals(string)) {
          paramsMap.put("cargoOrderId", mCargoOrder.getId());
          mvpPresenter.userConfirmMdPay(paramsMap);
        } else if ("cash".equals(string)) {
          paramsMap.put("cargoOrderId", mCargoOrder.getId());
          mvpPresenter.userConfirmCashPay(mActivity, paramsMap);
        }else if ("TNG eWALLET".equals(string)) {
          paramsMap.put("paymentPluginId", "tngPaymentPlugin");
          paramsMap.put("type", "payment");
          paramsMap.put("amount", mCargoOrder.getAcAllPrice());
          paramsMap.put("orderId", mCargoOrder.getId());
          paramsMap.put("orderType", mCargoOrder.getOrderType());
          paramsMap.put("phone", UserSession.getUser().getPhone());
          mvpPresenter.userConfirmTngPay(paramsMap);
          // Only the TNG path sets the reload flag on the order, after the request has been
          // started.
          mCargoOrder.setReloadOrderDetail(true);
        }
      }

      @Override
      public void onSos() {
        FragmentJumper.startFragment(mActivity, MySOSWarningFirstFragment.class,
            new IFragmentParams(UserSession.getUser().getUsername()));
      }

      @Override
      public void onCheckDetail() {
        // Builds the same charges-detail URL as orderDetailClickListener: the order id, type=1,
        // the current language, and the current time in milliseconds as nonce.
        String payDetail = ApiConfig.BASE_URL + "api/tms/toH5/getParcelDetailsOfCharges?orderId=" + mCargoOrder.getId() +
           "&type=1&language=" + InputUtil.getLanguage() + "&nonce_str=" + System.currentTimeMillis();
        // The signature is computed over the full URL built so far and appended last, so no
        // parameter may be added after this step.
        payDetail = payDetail + "&sign=" + SignUtil.sign(payDetail);
        FragmentJumper.startFragment(mActivity, CommonWebFragment.class, new IFragmentParams(new RequestParam(payDetail)));
      }
    });
    mMulaPayDialog.show();
    // When the dialog closes, the pay-amount view is shown again only if the status is still
    // payment-initiated. cargoOrderPaid changes the status first, so after a successful payment
    // the view stays hidden.
    mMulaPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (mCargoOrder.getOrderStatus() != OrderStatus.cargo_initiate_payment) {
          tvPayAmount.setVisibility(View.GONE);
        } else {
          tvPayAmount.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * The tracking dialog is created once and later rebound to the current order, so it always shows
   * the latest mCargoOrder.
   */
  private void showTrackRecordDialog() {
    if (mOrderTrackingRecordDialog == null) {
      mOrderTrackingRecordDialog = new CargoOrderDialog(mActivity, mCargoOrder);
    } else {
      mOrderTrackingRecordDialog.bindOrder(mCargoOrder);
    }
    mOrderTrackingRecordDialog.show();
  }

  /**
   * Only while the order waits for a driver is the top payment panel visible; every later status
   * shows the bottom one. Both panels are filled either way, so a status change only needs to flip
   * their visibility.
   */
  private void updatePayInfo() {
    if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_waiting_driver_receiving_order) {
      llTopPayStatus.setVisibility(View.VISIBLE);
      llBottomPayStatus.setVisibility(View.GONE);
    } else {
      llTopPayStatus.setVisibility(View.GONE);
      llBottomPayStatus.setVisibility(View.VISIBLE);
    }
    updatePaymentInfo(llTopPayStatus);
    updatePaymentInfo(llBottomPayStatus);
    // Only an order delivered by push reacts here. Payment-initiated opens the payment dialog, and
    // passenger-paid closes an open dialog and clears the field, so the next showPaymentDialog
    // builds a fresh one.
    if (mCargoOrder.isPushMessage()) {
      if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_initiate_payment ) {
        showPaymentDialog();
      } else if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_passenger_paid ) {
        if (mMulaPayDialog != null && mMulaPayDialog.isShowing()) {
          mMulaPayDialog.dismiss();
          mMulaPayDialog = null;
        }
      }
    }
  }

  /**
   * Fills one payment panel by looking up its children by id, so both panels must contain
   * tv_payStatus, tv_pay_amount, tv_payType and iv_view_price_detail.
   */
  private void updatePaymentInfo(ViewGroup rootView) {
    TextView payStatus = (TextView) rootView.findViewById(R.id.tv_payStatus);
    TextView payAmount = (TextView) rootView.findViewById(R.id.tv_pay_amount);
    TextView payType = (TextView) rootView.findViewById(R.id.tv_payType);
    // A paid order or a started payment shows the actual total in the main colour, labelled "pay"
    // while payment is pending and "paid" afterwards. Otherwise the expected total is shown in
    // dark text with the "pay" label.
    if (mCargoOrder.isUserPaid() || OrderStatus.cargo_initiate_payment == mCargoOrder.getOrderStatus()) {
      if (OrderStatus.cargo_initiate_payment == mCargoOrder.getOrderStatus()) {
        payStatus.setText(getString(R.string.cargo_str_pay));
      } else {
        payStatus.setText(getString(R.string.cargo_str_paid));
      }
      payStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_bg));
      payAmount.setText(AppUtil.formatPrice(String.valueOf(mCargoOrder.getAcAllPrice())));
    }else {
      payStatus.setText(getString(R.string.cargo_str_pay));
      payStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color_dark));
      payAmount.setText(AppUtil.formatPrice(String.valueOf(mCargoOrder.getExAllPrice())));
    }

      // The price-detail icon is hidden for the three cancelled statuses. For every other status
      // it is shown and opens the signed charges page.
      if (mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_driver
              || mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_user
              || mCargoOrder.getOrderStatus() == OrderStatus.Cancelled_by_system) {
          rootView.findViewById(R.id.iv_view_price_detail).setVisibility(View.GONE);
      }else {
          rootView.findViewById(R.id.iv_view_price_detail).setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.iv_view_price_detail).setOnClickListener(orderDetailClickListener);
      }

    // A paid order shows the actual payment mode, an unpaid one the expected mode.
    int payMode = mCargoOrder.isUserPaid() ? mCargoOrder.getAcPaymentMode() : mCargoOrder.getExPaymentMode();
    // Each listed code selects one label resource. Codes with no case, such as 9, leave the
    // earlier payType text in place, yet the view is still made visible below.
    switch (payMode) {
      case 1:
        payType.setText(getString(R.string.pay_pre_pay));
        break;
      case 2:
        payType.setText(getString(R.string.pay_wexin));
        break;
      case 3:
        payType.setText(getString(R.string.pay_ali));
        break;
      case 4:
        payType.setText(getString(R.string.order_cash_tv));
        break;
      case 5:
        payType.setText(getString(R.string.pay_card));
        break;
      case 6:
        payType.setText(getString(R.string.pay_pos));
        break;
      case 7:
        payType.setText(getString(R.string.pay_app));
        break;
      case 8:
        payType.setText(R.string.pay_tngewallet);
        break;
      case 10:
        payType.setText(R.string.pay_grabpay);
        break;
      case 11:
        payType.setText(R.string.pay_weixinpay);
        break;
      case 12:
        payType.setText(R.string.setting_balance);
        break;
    }
    payType.setVisibility(View.VISIBLE);
  }

  /**
   * Called by the presenter after a successful payment. It updates the local order instead of
   * refetching it, then redraws the map and the panels.
   */
  @Override
  public void cargoOrderPaid() {
    tvPayAmount.setVisibility(View.GONE);
    mCargoOrder.setOrderStatus(OrderStatus.cargo_passenger_paid);
    mCargoOrder.setIsPayment(1);
    // Mode 7 is the code that updatePaymentInfo labels with pay_app, so the paid panel shows that
    // label.
    mCargoOrder.setAcPaymentMode(7);
    mCargoOrderMapFragment.initMapDetail(mCargoOrder);
    this.resetScrollView();
  }

  @Override
  protected void initEvent() {
    // Action-bar tags are first mapped to codes 0 to 3. An unknown tag leaves the code at -1, and
    // then no action runs.
    tcbOrderControl.setOnItemClickListener((view, tag) -> {
        int code = -1;
        switch (tag) {
          case "customService":
            code = 0;
            break;
          case "evaluateDriver":
            code = 1;
            break;
          case "cancel":
            code = 2;
            break;
          case "reorder":
            code = 3;
            break;
        }
        switch (code) {
          case 0:
            DeviceUtil.callService((Context) mActivity);
            break;
          case 1:
            showEvaluateDialog();
            break;
          case 2:
            FragmentJumper.startFragment(mActivity, CancelOrderFragment.class, new IFragmentParams(mCargoOrder));
            break;
          case 3:
            // Re-order posts the order on the default EventBus with REORDER_CARGO and then
            // finishes the activity. The iv_reOrder tap does exactly the same.
            EventBus.getDefault().post(new EventBusMsg(mCargoOrder, EventType.REORDER_CARGO));
            mActivity.finish();
            break;
        }
    });
  }


    //订单明细点击事件
    private View.OnClickListener orderDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the signed charges-detail page in CommonWebFragment, built the same way as in
            // the payment dialog's onCheckDetail.
            String price_detail = ApiConfig.BASE_URL + "api/tms/toH5/getParcelDetailsOfCharges?orderId=" + mCargoOrder.getId() +
                "&type=1&language=" + InputUtil.getLanguage() + "&nonce_str=" + System.currentTimeMillis();
            price_detail = price_detail + "&sign=" + SignUtil.sign(price_detail);
            FragmentJumper.startFragment(mActivity, CommonWebFragment.class, new IFragmentParams(new RequestParam(price_detail)));
        }
    };

  @Override
  protected void initView() {
    // iv_location and cargoOrderPaid call this field without a check: the map fragment is the
    // screen that CommonActivity hosts.
    mCargoOrderMapFragment = (CargoOrderMapFragment) ((CommonActivity) this.mActivity).getContentFragment();
    // The order comes from the "CargoOrder" serializable argument. Nothing is drawn here; the
    // first render is posted below.
    mCargoOrder = (CargoOrder) getArguments().getSerializable("CargoOrder");
    // Posting to ivBack delays the first render until the current main-thread work is done, after
    // this view has been set up. resetScrollView then also reads whether the navigation bar is
    // visible.
    ivBack.post(new Runnable() {
      @Override
      public void run() {
        resetScrollView();
      }
    });
  }

  /**
   * Results that are not RESULT_OK are ignored before any request code is checked.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    // Request 3001 returns the chosen PaymentMethodInfo. Its mode is applied to the existing
    // payment dialog, which is then shown again.
    if (requestCode == 3001) {
      PaymentMethodInfo paymentMethodSelectedResult = (PaymentMethodInfo) data
          .getSerializableExtra("paymentMethodResult");
      mMulaPayDialog.updatePayMode(paymentMethodSelectedResult.getPaymentMode());
      mMulaPayDialog.show();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Returns true in both branches. While waiting for a driver it only opens the confirm dialog;
   * otherwise it finishes the activity.
   */
  @Override
  public boolean onBackPressed() {
    if (mCargoOrder.getOrderStatus() == OrderStatus.cargo_waiting_driver_receiving_order) {
      showNodriverExsitDialog();
    } else {
      mActivity.finish();
    }
    return true;
  }

  /**
   * Dispatches the bound views by id. iv_back goes through onBackPressed, so the
   * waiting-for-driver prompt also applies to the on-screen back icon.
   */
  @OnClick({R.id.ll_top, R.id.iv_location, R.id.tv_reOrder, R.id.tv_payAmount, R.id.iv_message, R.id.iv_call, R.id.iv_back})
  public void onClick(View v) {
    if (v.getId() == R.id.ll_top) {
      showTrackRecordDialog();
    } else if (v.getId() == R.id.iv_location) {
      mCargoOrderMapFragment.showCenter();
    } else if (v.getId() == R.id.tv_reOrder) {
      EventBus.getDefault().post(new EventBusMsg(mCargoOrder, EventType.REORDER_CARGO));
      mActivity.finish();
    } else if (v.getId() == R.id.tv_payAmount) {
      showPaymentDialog();
    } else if(v.getId() == R.id.iv_call){
      // Calling and messaging are only offered while the order is neither signed nor cancelled,
      // matching the disabled icons set in initBottomInfo. The number is built from the driver's
      // area code and phone.
      if(mCargoOrder.getOrderStatus() != OrderStatus.cargo_signed_goods
              && mCargoOrder.getOrderStatus() != OrderStatus.Cancelled_by_driver
              && mCargoOrder.getOrderStatus() != OrderStatus.Cancelled_by_user
              && mCargoOrder.getOrderStatus() != OrderStatus.Cancelled_by_system){
        AppSettingsJump.showCallDialog(mActivity,R.string.common_call_driver,mCargoOrder.getDriver().getAreaCode()+" "+mCargoOrder.getDriver().getPhone(),mCargoOrder.getDriver().getAreaCode()+mCargoOrder.getDriver().getPhone());
      }
    } else if(v.getId() == R.id.iv_message){
      if(mCargoOrder.getOrderStatus() != OrderStatus.cargo_signed_goods
              && mCargoOrder.getOrderStatus() != OrderStatus.Cancelled_by_driver
              && mCargoOrder.getOrderStatus() != OrderStatus.Cancelled_by_user
              && mCargoOrder.getOrderStatus() != OrderStatus.Cancelled_by_system){
        AppSettingsJump.callPhone(mActivity,mCargoOrder.getDriver().getAreaCode()+mCargoOrder.getDriver().getPhone(), "");
      }
    } else if(v.getId() == R.id.iv_back){
      onBackPressed();
    }
  }






  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stopping the presenter's timer here ends the updateWaitingForTime callbacks, which would
    // otherwise write to the views of this destroyed view.
    mvpPresenter.stopUpdatingWaitingForTime();
  }

  /**
   * Re-renders the current order after telling the detail container whether the navigation bar is
   * visible.
   */
  public void resetScrollView() {
    tpvContainer.setShowedNavBar(com.blankj.utilcode.util.BarUtils.isNavBarVisible(mActivity));
    updateOrderDetail(mCargoOrder);
  }

  /**
   * Order matters: the field is assigned first because both init methods read mCargoOrder, not the
   * parameter. initBottomInfo runs last and may open or close the payment dialog.
   */
  void updateOrderDetail(final CargoOrder cargoOrder) {
    mCargoOrder = cargoOrder;
    initTopInfo();
    initBottomInfo();
  }

  void updateTopInfp(String s, String s1) {
    // String.valueOf keeps a null argument as the text "null" rather than failing. Only the top
    // block is redrawn with the new distance and duration.
    mCargoOrder.setExpectDistance(String.valueOf(s));
    mCargoOrder.setExpectDuration(String.valueOf(s1));
    initTopInfo();
  }

  /**
   * The type argument is not used here. The presenter computes the detail text from mCargoOrder on
   * each tick.
   */
  @Override
  public void updateWaitingForTime(WaitingForType type) {
    tvTripDetail.setText(mvpPresenter.getTripDetailDesc(mCargoOrder));
  }

  @Override
  public CargoOrderDetailPresenter createPresenter() {
    return new CargoOrderDetailPresenter(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.parcel_cmv_container;
  }

  /**
   * Same as the no-argument version, but first replaces the stored order with the given one.
   */
  public void resetScrollView(CargoOrder cargoOrder) {
    tpvContainer.setShowedNavBar(com.blankj.utilcode.util.BarUtils.isNavBarVisible(mActivity));
    updateOrderDetail(cargoOrder);
  }
}
