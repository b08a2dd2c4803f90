/*
 * Holds one ride order from a push: driver, vehicle, route, timing, state and price fields, with
 * the price detail nested in an OrderPriceBean. The fields are private and have no setters or
 * constructor, so values arrive only by deserialization and are read back through the getters. A
 * field missing from the push keeps its Java default: null for text, 0 for numbers. Because
 * PushOrder holds an OrderPriceBean, both classes must stay Serializable for Java serialization of
 * a push to succeed.
 */
package com.ixdatro.common.entity;

import java.io.Serializable;

/**
 * A ride order as an order push carries it (JSON, read with Gson): the order, its driver and its
 * price, flat except for orderPrice.
 */
public class PushOrder implements Serializable {
    /**
     * Driver and vehicle details are kept as the server sends them. Scores, grades and names stay
     * text, so this class never parses or checks them.
     */
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String driverImage;
    private String driverScore;
    private String colorName;
    private int driverOrderNum;
    private String driverGarde;
    private String brandName;
    private String plateNumber;
    private String modelName;
    /**
     * When the push leaves out the driver's position, both values stay 0. A reader cannot tell
     * that apart from a real position of 0, 0.
     */
    private double driverLongitude;
    private double driverLatitude;
    private String driverAreaCode;
    private String id;
    private String taskId;
    private String endDate;
    private String startArea;
    private String endArea;
    private String startAddress;
    private String endAddress;
    private String appointedDate;
    private String createOrderDate;
    private String taskNo;
    /**
     * The int flags here and below (isGirlDriver, isPayment, isCollectorDriver, isPeakFloat) hold
     * the server's number as sent. An absent flag reads 0.
     */
    private int isGirlDriver;
    private int orderType;
    private int peopleNum;
    private String offerPrice;
    /**
     * Start and end coordinates are plain doubles, not a LatLng. A missing point reads 0, 0, which
     * PlaceAutocomplete.getLatLng would also treat as having no coordinates.
     */
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    /**
     * Amounts kept as text can go straight to AppUtil.formatMoney, which parses them with
     * BigDecimal. An actualAllPrice of "7.005" prints as "7.01", and a null one prints as "0.00".
     */
    private String actualAllPrice;
    private String expectedAllPrice;
    private double expectedMileage;
    private int expectedTime;
    private String refuseReason;
    private String nowPrice;
    private String startPrice;
    private int isPayment;
    private String paymentMode;
    private long arriveStartTime;
    /**
     * The server's state number. OrderStatus.getOrderStatus(getState()) gives null for a number
     * the enum lacks, and gives null for 0 when the field was absent, so callers need a null
     * check.
     */
    private int state;
    private String startAddressName;
    private String endAddressName;
    private String expectedAddFee;
    private String expectedBaseFee;
    private int isCollectorDriver;
    private String orderShareUrl;
    /**
     * These peak and billing fields repeat same-named fields in OrderPriceBean. Each level is
     * filled from its own part of the JSON, and nothing here keeps the two in step.
     */
    private int isPeakFloat;
    private double peakFloatProportion;
    private double peakFloatPrice;
    private String billingName;
    private int billingType;

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getDriverScore() {
        return driverScore;
    }

    public String getColorName() {
        return colorName;
    }

    public int getDriverOrderNum() {
        return driverOrderNum;
    }

    public String getDriverGarde() {
        return driverGarde;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getModelName() {
        return modelName;
    }

    public double getDriverLongitude() {
        return driverLongitude;
    }

    public double getDriverLatitude() {
        return driverLatitude;
    }

    public String getDriverAreaCode() {
        return driverAreaCode;
    }

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartArea() {
        return startArea;
    }

    public String getEndArea() {
        return endArea;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getAppointedDate() {
        return appointedDate;
    }

    public String getCreateOrderDate() {
        return createOrderDate;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public int getIsGirlDriver() {
        return isGirlDriver;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public String getActualAllPrice() {
        return actualAllPrice;
    }

    public String getExpectedAllPrice() {
        return expectedAllPrice;
    }

    public double getExpectedMileage() {
        return expectedMileage;
    }

    public int getExpectedTime() {
        return expectedTime;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public int getIsPayment() {
        return isPayment;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public long getArriveStartTime() {
        return arriveStartTime;
    }

    public int getState() {
        return state;
    }

    public String getStartAddressName() {
        return startAddressName;
    }

    public String getEndAddressName() {
        return endAddressName;
    }

    public String getExpectedAddFee() {
        return expectedAddFee;
    }

    public String getExpectedBaseFee() {
        return expectedBaseFee;
    }

    public int getIsCollectorDriver() {
        return isCollectorDriver;
    }

    public String getOrderShareUrl() {
        return orderShareUrl;
    }

    public int getIsPeakFloat() {
        return isPeakFloat;
    }

    public double getPeakFloatProportion() {
        return peakFloatProportion;
    }

    /**
     * A double amount goes through String.valueOf before BigDecimal in AppUtil. A peakFloatPrice
     * of 12.345 therefore formats as "12.35" under HALF_UP rather than picking up binary rounding
     * error.
     */
    public double getPeakFloatPrice() {
        return peakFloatPrice;
    }

    public String getBillingName() {
        return billingName;
    }

    public int getBillingType() {
        return billingType;
    }

    /**
     * Gson matches by field name, so this declaration's place after the getters does not matter.
     * The field is null when the push carries no orderPrice object, so callers must check
     * getOrderPrice() before reading prices from it.
     */
    private OrderPriceBean orderPrice;

    public OrderPriceBean getOrderPrice() {
        return orderPrice;
    }

    /**
     * The price part of the push; amounts are decimal texts as the server writes them.
     */
    public static class OrderPriceBean implements Serializable {
        /**
         * Each price here is decimal text. AppUtil.formatDecimal turns "7.10" into "7.1" and text
         * that is not a number into "0".
         */
        private String allPrice;
        private String allPriceRMB;
        private String bridgePrice;
        private String carTypeName;
        private String code;
        private String comboFee;
        private String comboTime;
        private String crossingPrice;
        private String mileage;
        private String mileagePrice;
        private String min;
        private String minPrice;
        private String nightPrice;
        private String offerPrice;
        private String officeBackPrice;
        private String officeBackPriceRMB;
        private String orderId;
        private String overtime;
        private String overtimeFee;
        private String payMode;
        private String startPrice;
        private String amountOffline;
        private String amountOnline;
        private String lrProportion;
        private String modianMy;
        private String baseFee;
        /**
         * The nested copy of the peak flag and rates. Read these, not PushOrder's own fields, when
         * the price breakdown is shown.
         */
        private int isPeakFloat;
        private double peakFloatProportion;
        private double peakFloatPrice;
        private String billingName;
        private int billingType;

        public String getAllPrice() {
            return allPrice;
        }

        public String getAllPriceRMB() {
            return allPriceRMB;
        }

        public String getBridgePrice() {
            return bridgePrice;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCode() {
            return code;
        }

        public String getComboFee() {
            return comboFee;
        }

        public String getComboTime() {
            return comboTime;
        }

        public String getCrossingPrice() {
            return crossingPrice;
        }

        public String getMileage() {
            return mileage;
        }

        public String getMileagePrice() {
            return mileagePrice;
        }

        public String getMin() {
            return min;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getNightPrice() {
            return nightPrice;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public String getOfficeBackPrice() {
            return officeBackPrice;
        }

        public String getOfficeBackPriceRMB() {
            return officeBackPriceRMB;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOvertime() {
            return overtime;
        }

        public String getOvertimeFee() {
            return overtimeFee;
        }

        public String getPayMode() {
            return payMode;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public String getAmountOffline() {
            return amountOffline;
        }

        public String getAmountOnline() {
            return amountOnline;
        }

        public String getLrProportion() {
            return lrProportion;
        }

        public String getModianMy() {
            return modianMy;
        }

        public String getBaseFee() {
            return baseFee;
        }

        public int getIsPeakFloat() {
            return isPeakFloat;
        }

        public double getPeakFloatProportion() {
            return peakFloatProportion;
        }

        public double getPeakFloatPrice() {
            return peakFloatPrice;
        }

        public String getBillingName() {
            return billingName;
        }

        public int getBillingType() {
            return billingType;
        }
    }
}
