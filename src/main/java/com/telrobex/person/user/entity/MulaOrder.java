/*
 * Holds one order's data, mostly as text fields with plain accessors, and turns several int codes
 * into booleans. For these codes 1 means true, and for payment 4 also means true. A few getters
 * replace a missing value with a default, and some of them also store that default or a derived
 * status back into the object. The object can be passed on as a Java Serializable or as an Android
 * Parcelable. The parcel path carries only a fixed subset of fields: writeToParcel writes them,
 * and the protected Parcel constructor that CREATOR calls reads them back in the same order.
 */
package com.telrobex.person.user.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixdatro.common.entity.OrderJourney;
import com.ixdatro.common.entity.OrderStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MulaOrder implements Serializable, Parcelable {


    /**
     * getLastOrderStatus fills this from the orderStatus field on the first read while it is null.
     */
    private OrderStatus lastOrderStatus;
    /**
     * Null until a constructor or setter sets it; on first read getOrderStatus derives it from
     * state and then keeps that cached value.
     */
    private OrderStatus orderStatus;
    private MulaDriver mDriver;
    private double startLongitude, startLatitude, endLongitude, endLatitude, expectedMileage;
    private String orderId, orderShareUrl, payType, contactsPhone, currentPrice, startAddressName, endAddressName, distance;
    private String id, appointedDate, startArea, startAddress, endArea, endAddress, userPhone, contactsName;
    /**
     * Prices are kept as the text they were set with; no getter here parses them into numbers.
     */
    private String paymentPrice, startPrice, overstepPrice, nightPrice, overstepMileage, minPrice, expectedAllPrice, actualAllPrice;
    private String mileage, driverPhone, nowPrice, driverAreaCode;
    /**
     * isPayment and isGirlDriver start at 2, which isPaid and isGirlDriver() read as false, and
     * the other flags start at 0, which their ==1 checks also read as false. Field initializers
     * run before the Parcel constructor body, so isGirlDriver is still 2 after unparcelling, while
     * isPayment is overwritten by the value read from the parcel.
     */
    private int state, isCollectorDriver, expectedTime, isPayment = 2, isUserEvaluate, isDriverEvaluate, isGirlDriver = 2;
    private String coupon, taskId, remark, offerPrice, duration, actualTime, paymentMode;
    /**
     * isPeakFloat starts at 0, and isPeakFloat() treats anything but 2 as true, so a new order
     * reports peak pricing until code 2 is set.
     */
    private int peopleNum, orderType, billingType, isPeakFloat;
    private boolean isDrewRoute;
    private long upCarDate, upCarTime, createOrderTime, arriveStartTime, countDown;
    private String cancelPrice, createOrderDate, cancelReason, endDate, officeBackPrice, officeBackPriceRMB, min, allPrice, allPriceRMB;
    private UserEvaluate userEvaluate;
    private String taskNo;
    private String contactsAreaCode;
    private String carTypeId;
    private String areaId;
    private String billingName;
    private String baseFee;
    private String expectedBaseFee;
    private String expectedAddFee;
    private double peakFloatPrice;
    private double peakFloatProportion;
    private String refuseReason;


    public MulaOrder() {
    }

    /**
     * The argument is stored in id, not orderId, so getId returns it and getOrderId stays null.
     */
    public MulaOrder(String orderId) {
        this.id = orderId;
    }

    /**
     * The id is handled as in the single-string constructor; because the status is given here,
     * getOrderStatus returns it and never derives one from state.
     */
    public MulaOrder(String orderId, OrderStatus status) {
        this.id = orderId;
        this.orderStatus = status;
    }

    public MulaOrder(OrderStatus status) {
        this.orderStatus = status;
    }

    /**
     * Codes 1 and 4 both count as paid. setIsPaid only writes 1 or 2, so 4 can arrive only through
     * setIsPayment or a parcel. Example: the default 2 gives false and 4 gives true.
     */
    public boolean isPaid() {
        return isPayment == 1 || isPayment == 4;
    }

    /**
     * Unpaid is stored as 2, which matches the field's starting value, rather than as 0.
     */
    public void setIsPaid(boolean paid) {
        isPayment = paid ? 1 : 2;
    }

    /**
     * Only code 1 is true; the starting value 2 and any other code read as false.
     */
    public boolean isGirlDriver() {
        return isGirlDriver == 1;
    }

    public void setIsGirlDriver(int isGirlDriver) {
        this.isGirlDriver = isGirlDriver;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getBillingName() {
        return billingName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

    public String getExpectedBaseFee() {
        return expectedBaseFee;
    }

    public void setExpectedBaseFee(String expectedBaseFee) {
        this.expectedBaseFee = expectedBaseFee;
    }

    public String getExpectedAddFee() {
        return expectedAddFee;
    }

    public void setExpectedAddFee(String expectedAddFee) {
        this.expectedAddFee = expectedAddFee;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getContactsAreaCode() {
        return contactsAreaCode;
    }

    public void setContactsAreaCode(String contactsAreaCode) {
        this.contactsAreaCode = contactsAreaCode;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public int getIsCollectorDriver() {
        return isCollectorDriver;
    }

    public void setIsCollectorDriver(int isCollectorDriver) {
        this.isCollectorDriver = isCollectorDriver;
    }

    /**
     * Only 1 counts as true; getIsCollectorDriver still returns the raw int.
     */
    public boolean isCollectorDriver() {
        return isCollectorDriver == 1;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public long getUpCarDate() {
        return upCarDate;
    }

    public void setUpCarDate(long upCarDate) {
        this.upCarDate = upCarDate;
    }

    public long getArriveStartTime() {
        return arriveStartTime;
    }

    public void setArriveStartTime(long arriveStartTime) {
        this.arriveStartTime = arriveStartTime;
    }

    public void setUpCarTime(long upCarTime) {
        this.upCarTime = upCarTime;
    }

    public String getDriverAreaCode() {
        return driverAreaCode;
    }

    public void setDriverAreaCode(String driverAreaCode) {
        this.driverAreaCode = driverAreaCode;
    }

    /**
     * A null or empty stored value comes back as "0" without changing the field.
     */
    public String getOfferPrice() {
        if (TextUtils.isEmpty(offerPrice)) {
            return "0";
        }
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setAppointedDate(String appointedDate) {
        this.appointedDate = appointedDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getActualTime() {
        return actualTime;
    }

    public void setActualTime(String actualTime) {
        this.actualTime = actualTime;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public long getCreateOrderTime() {
        return createOrderTime;
    }

    public void setCreateOrderTime(long createOrderTime) {
        this.createOrderTime = createOrderTime;
    }

    public void setCancelPrice(String cancelPrice) {
        this.cancelPrice = cancelPrice;
    }

    public String getCreateOrderDate() {
        return createOrderDate;
    }

    public void setCreateOrderDate(String createOrderDate) {
        this.createOrderDate = createOrderDate;
    }

    /**
     * This does not refresh a cached orderStatus. Once getOrderStatus has run, a new state shows
     * only after setOrderStatus(null) clears the cache.
     */
    public void setState(int state) {
        this.state = state;
    }

    public boolean isDrewRoute() {
        return isDrewRoute;
    }

    public void setDrewRoute(boolean drewRoute) {
        isDrewRoute = drewRoute;
    }

    /**
     * Returns the int code as text, so state 3 gives "3" and the default 0 gives "0", never null.
     */
    public String getState() {
        return String.valueOf(state);
    }

    /**
     * The conditional assigns into orderStatus. The first call with a null status converts state
     * through OrderStatus.getOrderStatus and caches the result, and later calls return that cached
     * value even if state has changed.
     */
    public OrderStatus getOrderStatus() {
        return orderStatus == null ? orderStatus = OrderStatus.getOrderStatus(state) : orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderShareUrl() {
        return orderShareUrl;
    }

    public void setOrderShareUrl(String orderShareUrl) {
        this.orderShareUrl = orderShareUrl;
    }

    /**
     * Copies the orderStatus field directly, not through getOrderStatus. If no status has been set
     * or derived yet, it returns null and checks again on the next call; once it holds a value, it
     * keeps that first status until setLastOrderStatus replaces it.
     */
    public OrderStatus getLastOrderStatus() {
        if (lastOrderStatus == null) {
            lastOrderStatus = orderStatus;
        }
        return lastOrderStatus;
    }

    public void setLastOrderStatus(OrderStatus lastOrderStatus) {
        this.lastOrderStatus = lastOrderStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppointedDate() {
        return appointedDate;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * 行程
     */
    public List<OrderJourney> getJourneyList() {
        // Builds a new list on each call, so changing the returned list does not change the order.
        List<OrderJourney> journeyList = new ArrayList<>();
        // The start entry is always added, even when startAddressName is null.
        journeyList.add(new OrderJourney(startAddressName));
        // The end entry is added only when its name is non-empty, so the list holds one item for a
        // start-only order and two otherwise.
        if (!TextUtils.isEmpty(endAddressName)) {
            journeyList.add(new OrderJourney(endAddressName));
        }
        return journeyList;
    }

    public void setStartAddressName(String startAddressName) {
        this.startAddressName = startAddressName;
    }

    public void setEndAddressName(String endAddressName) {
        this.endAddressName = endAddressName;
    }

    public String getStartAddressName() {
        return startAddressName;
    }

    public String getEndAddressName() {
        return endAddressName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Only orderType 3 counts, checked on the raw int.
     */
    public boolean isCharteredOrder() {
        return orderType == 3;
    }

    public String getAllPriceRMB() {
        return allPriceRMB;
    }

    public void setAllPriceRMB(String allPriceRMB) {
        this.allPriceRMB = allPriceRMB;
    }


    public void setAllPrice(String price) {
        allPrice = price;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMin() {
        return min;
    }

    public String getOfficeBackPrice() {
        return officeBackPrice;
    }

    public void setOfficeBackPrice(String officeBackPrice) {
        this.officeBackPrice = officeBackPrice;
    }

    public String getOfficeBackPriceRMB() {
        return officeBackPriceRMB;
    }

    public void setOfficeBackPriceRMB(String officeBackPriceRMB) {
        this.officeBackPriceRMB = officeBackPriceRMB;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public OrderPrice getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(OrderPrice orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Not written to the parcel, so it is null after a parcel round trip.
     */
    private OrderPrice orderPrice;

    /**
     * Only null is replaced by "0". An empty string is returned unchanged, unlike in
     * getOfferPrice.
     */
    public String getCancelPrice() {
        if (cancelPrice == null) {
            return "0";
        }
        return cancelPrice;
    }

    public long getUpCarTime() {
        return upCarTime;
    }


    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }


    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }


    /**
     * Returns the raw code, which may be 4; isPaid also treats 4 as paid.
     */
    public int getIsPayment() {
        return isPayment;
    }

    /**
     * Accepts any code, but isPaid recognizes only 1 and 4.
     */
    public void setIsPayment(int isPayment) {
        this.isPayment = isPayment;
    }


    public MulaDriver getDriver() {
        return mDriver;
    }

    public void setDriver(MulaDriver mDriver) {
        this.mDriver = mDriver;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getActualAllPrice() {
        // A null field or the literal text "null" falls back to expectedAllPrice, which may itself
        // be null; an empty string is returned unchanged.
        if (actualAllPrice == null || "null".equals(actualAllPrice)) {
            return expectedAllPrice;
        }
        return actualAllPrice;
    }

    public void setActualAllPrice(String actualAllPrice) {
        this.actualAllPrice = actualAllPrice;
    }

    public int getIsUserEvaluate() {
        return isUserEvaluate;
    }

    public void setIsUserEvaluate(int isUserEvaluate) {
        this.isUserEvaluate = isUserEvaluate;
    }

    public boolean isUserEvaluate() {
        return isUserEvaluate == 1;
    }

    /**
     * false is stored as 2, not 0; isUserEvaluate reads both as false.
     */
    public void setIsUserEvaluate(boolean isUserEvaluate) {
        this.isUserEvaluate = isUserEvaluate ? 1 : 2;
    }

    public int getIsDriverEvaluate() {
        return isDriverEvaluate;
    }

    public void setIsDriverEvaluate(int isDriverEvaluate) {
        this.isDriverEvaluate = isDriverEvaluate;
    }

    /**
     * Only 1 is true; the default 0 reads as false.
     */
    public boolean isDriverEvaluate() {
        return isDriverEvaluate == 1;
    }

    public void setUserEvaluate(UserEvaluate userEvaluate) {
        this.userEvaluate = userEvaluate;
    }

    public UserEvaluate getUserEvaluate() {
        return userEvaluate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    /**
     * Not written to the parcel, so it is false after a parcel round trip.
     */
    private boolean isReloadOrderDetail;

    public boolean isReloadOrderDetail() {
        return isReloadOrderDetail;
    }

    public void setReloadOrderDetail(boolean reloadOrderDetail) {
        isReloadOrderDetail = reloadOrderDetail;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    /**
     * Returns 0 because no field is written as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(orderType);
        parcel.writeString(id);
        parcel.writeString(taskNo);
        parcel.writeString(appointedDate);
        parcel.writeString(startArea);
        parcel.writeString(startAddress);
        parcel.writeString(endArea);
        parcel.writeString(endAddress);
        parcel.writeString(userPhone);
        parcel.writeString(contactsName);
        parcel.writeString(contactsPhone);
        parcel.writeDouble(startLongitude);
        parcel.writeDouble(startLatitude);
        parcel.writeDouble(endLongitude);
        parcel.writeDouble(endLatitude);
        parcel.writeString(paymentPrice);
        parcel.writeString(startPrice);
        parcel.writeString(overstepPrice);
        parcel.writeString(nightPrice);
        parcel.writeString(overstepMileage);
        parcel.writeString(minPrice);
        parcel.writeString(expectedAllPrice);
        parcel.writeDouble(expectedMileage);
        parcel.writeInt(expectedTime);
        parcel.writeString(offerPrice);
        parcel.writeInt(isPayment);
        parcel.writeInt(isUserEvaluate);
        parcel.writeInt(isDriverEvaluate);
        parcel.writeInt(peopleNum);
        parcel.writeString(actualTime);
        parcel.writeString(paymentMode);
        parcel.writeLong(createOrderTime);
        parcel.writeLong(arriveStartTime);
        parcel.writeString(actualAllPrice);
        parcel.writeString(cancelPrice);
        parcel.writeString(createOrderDate);
        parcel.writeString(coupon);
        parcel.writeString(remark);
        parcel.writeString(cancelReason);
        parcel.writeString(endDate);
        parcel.writeString(driverAreaCode);
        parcel.writeString(driverPhone);
        parcel.writeString(officeBackPrice);
        parcel.writeString(officeBackPriceRMB);
        parcel.writeString(min);
        parcel.writeString(allPrice);
        parcel.writeString(allPriceRMB);
        parcel.writeString(mileage);
        // Uses Java serialization, so MulaDriver must implement Serializable; a null driver is
        // written as null and read back as null.
        parcel.writeSerializable(mDriver);
        parcel.writeString(contactsAreaCode);
        parcel.writeString(carTypeId);
        parcel.writeString(areaId);
        parcel.writeString(baseFee);
    }

    /**
     * Protected so that other code builds instances from a parcel through CREATOR; the reads must
     * follow writeToParcel's order exactly.
     */
    protected MulaOrder(Parcel in) {
        orderType = in.readInt();
        id = in.readString();
        taskNo = in.readString();
        appointedDate = in.readString();
        startArea = in.readString();
        startAddress = in.readString();
        endArea = in.readString();
        endAddress = in.readString();
        userPhone = in.readString();
        contactsName = in.readString();
        contactsPhone = in.readString();
        startLongitude = in.readDouble();
        startLatitude = in.readDouble();
        endLongitude = in.readDouble();
        endLatitude = in.readDouble();
        paymentPrice = in.readString();
        startPrice = in.readString();
        overstepPrice = in.readString();
        nightPrice = in.readString();
        overstepMileage = in.readString();
        minPrice = in.readString();
        expectedAllPrice = in.readString();
        expectedMileage = in.readDouble();
        expectedTime = in.readInt();
        offerPrice = in.readString();
        isPayment = in.readInt();
        isUserEvaluate = in.readInt();
        isDriverEvaluate = in.readInt();
        peopleNum = in.readInt();
        actualTime = in.readString();
        paymentMode = in.readString();
        createOrderTime = in.readLong();
        arriveStartTime = in.readLong();
        actualAllPrice = in.readString();
        cancelPrice = in.readString();
        createOrderDate = in.readString();
        coupon = in.readString();
        remark = in.readString();
        cancelReason = in.readString();
        endDate = in.readString();
        driverAreaCode = in.readString();
        driverPhone = in.readString();
        officeBackPrice = in.readString();
        officeBackPriceRMB = in.readString();
        min = in.readString();
        allPrice = in.readString();
        allPriceRMB = in.readString();
        mileage = in.readString();
        // The cast relies on writeToParcel having written a MulaDriver at this position.
        mDriver = (MulaDriver) in.readSerializable();
        contactsAreaCode = in.readString();
        carTypeId = in.readString();
        areaId = in.readString();
        baseFee = in.readString();
    }


    /**
     * Android finds this static field by the name CREATOR when it rebuilds a parcelled MulaOrder;
     * newArray creates the typed arrays the framework asks for.
     */
    public static final Creator<MulaOrder> CREATOR = new Creator<MulaOrder>() {
        @Override
        public MulaOrder createFromParcel(Parcel in) {
            return new MulaOrder(in);
        }

        @Override
        public MulaOrder[] newArray(int size) {
            return new MulaOrder[size];
        }
    };

    public double getPeakFloatPrice() {
        return peakFloatPrice;
    }

    public void setPeakFloatPrice(double peakFloatPrice) {
        this.peakFloatPrice = peakFloatPrice;
    }

    public double getPeakFloatProportion() {
        return peakFloatProportion;
    }

    public void setPeakFloatProportion(double peakFloatProportion) {
        this.peakFloatProportion = peakFloatProportion;
    }

    /**
     * Returns the raw code; the default 0 is returned as 0 even though isPeakFloat() reads it as
     * true.
     */
    public int getIsPeakFloat() {
        return isPeakFloat;
    }

    /**
     * Any code other than 2 is true, including the default 0; for example, 1 gives true and 2
     * gives false.
     */
    public boolean isPeakFloat() {
        return isPeakFloat != 2;
    }

    public void setIsPeakFloat(int peakFloat) {
        isPeakFloat = peakFloat;
    }

    public String getStartArea() {
        return startArea;
    }

    public void setStartArea(String startArea) {
        this.startArea = startArea;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public int getBillingType() {
        return billingType;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getOverstepMileage() {
        return overstepMileage;
    }

    public void setOverstepMileage(String overstepMileage) {
        this.overstepMileage = overstepMileage;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public double getExpectedMileage() {
        return expectedMileage;
    }

    public void setExpectedMileage(double expectedMileage) {
        this.expectedMileage = expectedMileage;
    }

    public String getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getStartPrice() {
        // Null or the literal text "null" becomes an empty string, and the field itself is left
        // unchanged.
        if (startPrice == null || "null".equals(startPrice)) {
            return "";
        }
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getOverstepPrice() {
        return overstepPrice;
    }

    public void setOverstepPrice(String overstepPrice) {
        this.overstepPrice = overstepPrice;
    }

    public String getNightPrice() {
        // Unlike getOfferPrice, this writes "0" into the field when the value is null or empty, so
        // later reads and writeToParcel see "0".
        if (TextUtils.isEmpty(nightPrice)) {
            nightPrice = "0";
        }
        return nightPrice;
    }

    public void setNightPrice(String nightPrice) {
        this.nightPrice = nightPrice;
    }

    public String getExpectedAllPrice() {
        return expectedAllPrice;
    }

    public void setExpectedAllPrice(String expectedAllPrice) {
        this.expectedAllPrice = expectedAllPrice;
    }

    public int getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(int expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
