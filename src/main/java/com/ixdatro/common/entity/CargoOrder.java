/*
 * Holds one cargo order as the server sends it, plus a few app-side flags, and derives its state
 * and payment status from raw numbers. The state is stored only as the int orderStatus;
 * getOrderStatus maps it to an OrderStatus on each call, and setOrderStatus and setState both
 * write that same int, so the two views cannot drift apart. The nested DriverBean, UserBean and
 * UserEvaluateBean carry the driver, the user and the rating attached to the order. Because the
 * class is Serializable, its transient fields come back as null or false after the order is passed
 * on in serialized form, while tngCallback travels with it.
 */
package com.ixdatro.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parcel (truck) order as the server sends it (JSON, read with Gson). Its state is the server's
 * number in "orderStatus"; prices are amounts in RM, coordinates ex... are the expected start (S)
 * and end (E) points. The fields marked transient are flags of the app, not of the server.
 */
public class CargoOrder implements Serializable {
    /**
     * An identifier kept as a string; it is one of the few fields that app code can overwrite
     * through a setter.
     */
    private String id;
    private String orderNo;
    private int orderType;
    private String cargoTypeName;
    private String remark;
    private String pickupCode;
    /**
     * Timestamps are kept as the server's text; nothing here parses them, so they come back
     * exactly as received.
     */
    private String createOrderDate;
    private String acceptOrderDate;
    private String arriveStartDate;
    private String pickupDate;
    private String pickingTime;
    private String useCarTime;
    private String overDate;
    private String cancelOrderDate;
    private String startAddress;
    private String startDetailedAddress;
    private String startLocationAddress;
    private String startUserName;
    private String startUserCode;
    private String startUserPhone;
    private String endAddress;
    private String endDetailedAddress;
    private String endLocationAddress;
    private String endUserName;
    private String endUserCode;
    private String endUserPhone;
    /**
     * Expected start and end points as plain doubles; a value the server leaves out reads as 0.0,
     * so here a zero pair looks the same as a missing one.
     */
    private double exSlat;
    private double exSlon;
    private double exElat;
    private double exElon;
    /**
     * Distance and duration are strings, and this class fixes no unit for them.
     */
    private String expectDistance;
    private String expectDuration;
    /**
     * Amounts are doubles in RM; this class never sums the parts or derives one price from
     * another, and each is read or set on its own.
     */
    private double exAllPrice;
    private double acAllPrice;
    private double payPrice;
    private double startPrice;
    private double addPrice;
    private double nightPrice;
    private double crossingPrice;
    private double distantAddPrice;
    private double offerPrice;
    private double overMileage;
    private double overMileagePrice;
    /**
     * The door service flag is a number while its price is a string, so the two are read and set
     * with different types.
     */
    private int upDoorService;
    private String upDoorServicePrice;
    private int exPaymentMode;
    private int acPaymentMode;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getCargoTypeName() {
        return cargoTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public String getCreateOrderDate() {
        return createOrderDate;
    }

    public String getAcceptOrderDate() {
        return acceptOrderDate;
    }

    public String getArriveStartDate() {
        return arriveStartDate;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getPickingTime() {
        return pickingTime;
    }

    public String getUseCarTime() {
        return useCarTime;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getCancelOrderDate() {
        return cancelOrderDate;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartDetailedAddress() {
        return startDetailedAddress;
    }

    public String getStartLocationAddress() {
        return startLocationAddress;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public String getStartUserCode() {
        return startUserCode;
    }

    public String getStartUserPhone() {
        return startUserPhone;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndDetailedAddress() {
        return endDetailedAddress;
    }

    public String getEndLocationAddress() {
        return endLocationAddress;
    }

    public String getEndUserName() {
        return endUserName;
    }

    public String getEndUserCode() {
        return endUserCode;
    }

    public String getEndUserPhone() {
        return endUserPhone;
    }

    public double getExSlat() {
        return exSlat;
    }

    public double getExSlon() {
        return exSlon;
    }

    public double getExElat() {
        return exElat;
    }

    public double getExElon() {
        return exElon;
    }

    public String getExpectDistance() {
        return expectDistance;
    }

    public String getExpectDuration() {
        return expectDuration;
    }

    public double getExAllPrice() {
        return exAllPrice;
    }

    public double getAcAllPrice() {
        return acAllPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public double getNightPrice() {
        return nightPrice;
    }

    public double getCrossingPrice() {
        return crossingPrice;
    }

    public double getDistantAddPrice() {
        return distantAddPrice;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public double getOverMileage() {
        return overMileage;
    }

    public double getOverMileagePrice() {
        return overMileagePrice;
    }

    public int getUpDoorService() {
        return upDoorService;
    }

    public String getUpDoorServicePrice() {
        return upDoorServicePrice;
    }

    public int getExPaymentMode() {
        return exPaymentMode;
    }

    public int getAcPaymentMode() {
        return acPaymentMode;
    }
    /**
     * Only the fields that follow have setters; every other server field, such as the end
     * coordinates or the contact details, can be read but not changed from outside.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCargoTypeName(String cargoTypeName) {
        this.cargoTypeName = cargoTypeName;
    }

    public void setArriveStartDate(String arriveStartDate) {
        this.arriveStartDate = arriveStartDate;
    }

    public void setExSlat(double exSlat) {
        this.exSlat = exSlat;
    }

    public void setExSlon(double exSlon) {
        this.exSlon = exSlon;
    }

    public void setExpectDistance(String expectDistance) {
        this.expectDistance = expectDistance;
    }

    public void setExpectDuration(String expectDuration) {
        this.expectDuration = expectDuration;
    }

    public void setExAllPrice(double exAllPrice) {
        this.exAllPrice = exAllPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public void setNightPrice(double nightPrice) {
        this.nightPrice = nightPrice;
    }

    public void setDistantAddPrice(double distantAddPrice) {
        this.distantAddPrice = distantAddPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOverMileage(double overMileage) {
        this.overMileage = overMileage;
    }

    public void setOverMileagePrice(double overMileagePrice) {
        this.overMileagePrice = overMileagePrice;
    }

    public void setUpDoorService(int upDoorService) {
        this.upDoorService = upDoorService;
    }

    public void setUpDoorServicePrice(String upDoorServicePrice) {
        this.upDoorServicePrice = upDoorServicePrice;
    }

    public void setAcPaymentMode(int acPaymentMode) {
        this.acPaymentMode = acPaymentMode;
    }

    /**
     * The raw state number, and the only storage behind getOrderStatus, setOrderStatus and
     * setState.
     */
    private int orderStatus;
    /**
     * Transient, so it is lost when the order is serialized, and getLastOrderStatus then falls
     * back to the current state.
     */
    private transient OrderStatus lastOrderStatus;
    /**
     * 1 once the user has rated the order, 2 before.
     */
    private int isUserEvaluate = 2;
    /**
     * 1 once the order is paid.
     */
    private int isPayment = 2;
    /**
     * These three objects are null until the server sends them; setUserEvaluateScore is the one
     * exception, since it creates the rating object when it is missing.
     */
    private DriverBean driver;
    private UserBean user;
    private UserEvaluateBean userEvaluateBean;

    /**
     * Of the app-side flags, pushMessage and reloadOrderDetail are transient but tngCallback is
     * not, so only tngCallback survives when the order is serialized.
     */
    private transient boolean pushMessage;
    private transient boolean reloadOrderDetail;
    private boolean tngCallback;

    /**
     * The state; null for a number the app does not know.
     */
    public OrderStatus getOrderStatus() {
        // Maps the int on every call rather than caching an enum, so a later setState shows at
        // once.
        return OrderStatus.getOrderStatus(orderStatus);
    }

    public void setOrderStatus(OrderStatus status) {
        // A null status stores 0; reading it back gives whatever OrderStatus.getOrderStatus
        // returns for 0.
        this.orderStatus = status == null ? 0 : status.getType();
    }

    /**
     * Sets the state by the server's number.
     */
    public void setState(int state) {
        // Accepts any int, known or not; an unknown one makes getOrderStatus return null.
        this.orderStatus = state;
    }

    /**
     * The state the screens showed last, to tell which step changed; the current one until set.
     */
    public OrderStatus getLastOrderStatus() {
        // For example, with the order in state A and nothing set, this returns A, so a screen
        // comparing last with current sees no change; after setLastOrderStatus(B) it returns B
        // until it is set again or the field is lost to serialization.
        return lastOrderStatus != null ? lastOrderStatus : getOrderStatus();
    }

    public void setLastOrderStatus(OrderStatus lastOrderStatus) {
        this.lastOrderStatus = lastOrderStatus;
    }

    public boolean isUserEvaluate() {
        // Only exactly 1 counts as rated; the default 2, a 0 or any other number all read as not
        // rated.
        return isUserEvaluate == 1;
    }

    public void setUserEvaluate(int isUserEvaluate) {
        this.isUserEvaluate = isUserEvaluate;
    }

    /**
     * Keeps the score the user just gave, so the screen shows it without reloading.
     */
    public void setUserEvaluateScore(int score) {
        // Creates the rating object lazily; a newly created one holds only the score, and its
        // content stays null.
        if (userEvaluateBean == null) {
            userEvaluateBean = new UserEvaluateBean();
        }
        userEvaluateBean.score = score;
    }

    /**
     * Paid by the server's flag, or by the paid state that a payment return sets locally.
     */
    public boolean isUserPaid() {
        // Either condition is enough: with isPayment still 2 but the state set to
        // cargo_passenger_paid this returns true, and with isPayment 1 it is true whatever the
        // state.
        return isPayment == 1 || getOrderStatus() == OrderStatus.cargo_passenger_paid;
    }

    public void setIsPayment(int isPayment) {
        // As with the rating flag, only 1 makes isUserPaid true on its own.
        this.isPayment = isPayment;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public UserBean getUser() {
        return user;
    }

    public UserEvaluateBean getUserEvaluateBean() {
        return userEvaluateBean;
    }

    /**
     * The stops as the order list shows them: start, then end when there is one.
     */
    public List<OrderJourney> getJourneyList() {
        // Builds a new list on each call, so changing the result does not touch the order.
        List<OrderJourney> journeyList = new ArrayList<>();
        // The start stop is always added, even when startAddress is null.
        journeyList.add(new OrderJourney(startAddress));
        // An end address that is null or empty is skipped; for example, endAddress "" gives a list
        // of one stop.
        if (endAddress != null && !endAddress.isEmpty()) {
            journeyList.add(new OrderJourney(endAddress));
        }
        return journeyList;
    }

    /**
     * True when the order came in by a push rather than from a request.
     */
    public boolean isPushMessage() {
        return pushMessage;
    }

    public void setIsPushMessage(boolean pushMessage) {
        this.pushMessage = pushMessage;
    }

    /**
     * True when the detail screen should load the order again (e.g. after paying elsewhere).
     */
    public boolean isReloadOrderDetail() {
        return reloadOrderDetail;
    }

    public void setReloadOrderDetail(boolean reloadOrderDetail) {
        this.reloadOrderDetail = reloadOrderDetail;
    }

    /**
     * True while the user pays in the e-wallet app and the order is to be checked on return.
     */
    public boolean isTngCallback() {
        return tngCallback;
    }

    public void setTngCallback(boolean tngCallback) {
        this.tngCallback = tngCallback;
    }

    /**
     * The driver who took the order.
     */
    public static class DriverBean implements Serializable {
        private String id;
        private String username;
        private String areaCode;
        private String phone;
        private String image;
        private String drivierScore;
        private String plateNumber;
        private String carBrandName;
        private String carModelName;
        private String carColorName;
        private String cargoTypeName;
        private String mapCarLogo;
        /**
         * Latitude and longitude are the only DriverBean fields with setters, so the driver's
         * position can be updated on an existing order while everything else stays as received.
         */
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }

        public String getDrivierScore() {
            return drivierScore;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getCarBrandName() {
            return carBrandName;
        }

        public String getCarModelName() {
            return carModelName;
        }

        public String getCarColorName() {
            return carColorName;
        }

        public String getCargoTypeName() {
            return cargoTypeName;
        }

        public String getMapCarLogo() {
            return mapCarLogo;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * The user who placed the order.
     */
    public static class UserBean implements Serializable {
        private String username;
        private String phone;
        private String email;
        private String modianMy;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getModianMy() {
            return modianMy;
        }
    }

    /**
     * The user's rating of the order.
     */
    public static class UserEvaluateBean implements Serializable {
        /**
         * The enclosing order writes this field directly in setUserEvaluateScore, which Java
         * allows because an outer class can reach a nested class's private members.
         */
        private int score;
        private String content;

        public int getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }
    }
}
