package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * Price breakdown of one order. Most amounts are kept as the strings they arrive in, so callers
 * must parse them before doing any arithmetic. Only isPeakFloat and billingType are ints, and only
 * peakFloatPrice and peakFloatProportion are doubles. With no serialVersionUID declared, adding or
 * removing a field changes the default one, so data serialized before the change can no longer be
 * read.
 */
public class OrderPrice implements Serializable {
    /**订单代码*/
    private String code;
    /**超时时长*/
    private String overtime;
    /**超时费用*/
    private String overtimeFee;
    /**基础费用*/
    private String baseFee;
    /**行程服务费*/
    private String comboFee;
    /**行程计费正向公里*/
    private String mileage;
    /**行程计费正向公里费用*/
    private String mileagePrice;
    /**计费时间*/
    private String comboTime;
    /**分钟*/
    private String min;
    /**不满1分钟费用*/
    private String wipeZeroFee;
    /**
     * Start price, held as a string like the other fees.
     */
    private String startPrice;
    /**跨线费*/
    private String crossingPrice;
    /**峰时计费*/
    private int isPeakFloat;
    /**峰时倍率*/
    private String lrProportion;
    /**站牌*/
    private String modianMy;
    /**过桥费*/
    private String bridgePrice;
    /**基础时长计费单价*/
    private String minPrice;
    /**深夜服务费	*/
    private String nightPrice;
    /**优惠价*/
    private String offerPrice;
    /**人民币（线上支付）	*/
    private String amountOnline;
    /**人民币（线上支付）	*/
    private String userPayAmountOnline;
    /**人民币（线下付款）	*/
    private String amountOffline;
    /**订单id */
    private String orderId;
    /**计费类型*/
    private int billingType;
    /**计费名称*/
    private String billingName;
    /**车型名称*/
    private String carTypeName;
    /**峰时费用*/
    private double peakFloatPrice;
    /**峰时费用比例*/
    private double peakFloatProportion;
    /**支付费用比例*/
    private String payMode;

    //线上支付
    /***
     * CNY：人民币（线上支付）
     */
    private String allPrice;
    /**
     * USD：美元（线上支付）
     */
    private String allPriceRMB;
    /***
     * CNY：人民币（线下付款）
     */
    private String officeBackPrice;
    /**
     * USD：美元（线下付款）
     */
    private String officeBackPriceRMB;

    public String getAllPrice() {
        return allPrice;
    }

    public String getAllPriceRMB() {
        return allPriceRMB;
    }

    public String getAmountOffline() {
        return amountOffline;
    }

    public String getAmountOnline() {
        return amountOnline;
    }

    /**
     * String amounts are returned exactly as they were set. They are null when never set, and no
     * zero default is applied here.
     */
    public String getBaseFee() {
        return baseFee;
    }

    public String getBillingName() {
        return billingName;
    }

    /**
     * An int, so it reads 0 when never set, and 0 cannot be told apart from an explicit 0.
     */
    public int getBillingType() {
        return billingType;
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

    /**
     * Returned as an int flag rather than a boolean. This class does not restrict which values it
     * may hold.
     */
    public int getIsPeakFloat() {
        return isPeakFloat;
    }

    public String getLrProportion() {
        return lrProportion;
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

    public String getModianMy() {
        return modianMy;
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

    /**
     * A double, so it defaults to 0.0 when absent rather than null like the string amounts.
     */
    public double getPeakFloatPrice() {
        return peakFloatPrice;
    }

    public double getPeakFloatProportion() {
        return peakFloatProportion;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getUserPayAmountOnline() {
        return userPayAmountOnline;
    }

    public String getWipeZeroFee() {
        return wipeZeroFee;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setAllPriceRMB(String allPriceRMB) {
        this.allPriceRMB = allPriceRMB;
    }

    public void setAmountOffline(String amountOffline) {
        this.amountOffline = amountOffline;
    }

    public void setAmountOnline(String amountOnline) {
        this.amountOnline = amountOnline;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public void setBridgePrice(String bridgePrice) {
        this.bridgePrice = bridgePrice;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComboFee(String comboFee) {
        this.comboFee = comboFee;
    }

    public void setComboTime(String comboTime) {
        this.comboTime = comboTime;
    }

    public void setCrossingPrice(String crossingPrice) {
        this.crossingPrice = crossingPrice;
    }

    public void setIsPeakFloat(int isPeakFloat) {
        this.isPeakFloat = isPeakFloat;
    }

    public void setLrProportion(String lrProportion) {
        this.lrProportion = lrProportion;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMileagePrice(String mileagePrice) {
        this.mileagePrice = mileagePrice;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setModianMy(String modianMy) {
        this.modianMy = modianMy;
    }

    public void setNightPrice(String nightPrice) {
        this.nightPrice = nightPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfficeBackPrice(String officeBackPrice) {
        this.officeBackPrice = officeBackPrice;
    }

    public void setOfficeBackPriceRMB(String officeBackPriceRMB) {
        this.officeBackPriceRMB = officeBackPriceRMB;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public void setOvertimeFee(String overtimeFee) {
        this.overtimeFee = overtimeFee;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPeakFloatPrice(double peakFloatPrice) {
        this.peakFloatPrice = peakFloatPrice;
    }

    public void setPeakFloatProportion(double peakFloatProportion) {
        this.peakFloatProportion = peakFloatProportion;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setUserPayAmountOnline(String userPayAmountOnline) {
        this.userPayAmountOnline = userPayAmountOnline;
    }

    public void setWipeZeroFee(String wipeZeroFee) {
        this.wipeZeroFee = wipeZeroFee;
    }
}
