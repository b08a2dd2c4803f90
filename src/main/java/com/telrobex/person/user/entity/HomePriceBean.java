/*
 * Holds one pricing result as plain data. The top level carries an area id, a peak-float id, a use
 * date, a price time, a coupon count, an optional add-fee entry, a user entry and a list of
 * per-item price entries. Each item in the list is a PriceListBean. The three nested static
 * classes are plain holders reached through the outer getters and setters. The only method that
 * computes anything is PriceListBean.isPeakFloat(), which turns an int code into a boolean. The
 * outer fields start at Java defaults, so objects read null and numbers read zero. Neither the
 * outer class nor the nested ones implement Serializable.
 */
package com.telrobex.person.user.entity;

import java.util.List;

public class HomePriceBean {
    /**
     * Null until setAddFee runs. The getter hands back this same AddFeeBean instance, so changes
     * made through it show up here.
     */
    private AddFeeBean addFee;
    private String areaId;
    /**
     * Separate from PriceListBean.couponCount; nothing in this class keeps the two in step.
     */
    private int couponCount;
    private String peakFloatId;
    /**
     * Starts null, not empty, so code that iterates it must check for null first.
     */
    private List<PriceListBean> priceList;
    /**
     * Stored as a long with no conversion; this class attaches no unit or zone to it.
     */
    private long priceTime;
    /**
     * Kept as text; nothing here parses or validates it.
     */
    private String useDate;
    private User user;

    /**
     * Pairs an amount with an int status. Both start at zero, and nothing here ties the amount to
     * the status.
     */
    public static class AddFeeBean {
        private double price;
        private int status;

        public double getPrice() {
            return this.price;
        }

        public int getStatus() {
            return this.status;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One entry in priceList. Every field except isPeakFloat starts at its Java default. No setter
     * checks ranges or signs, so negative amounts or unknown codes pass straight through. allPrice
     * is stored, not derived: nothing here sums baseFee, addFee or the other amounts into it.
     */
    public static class PriceListBean {
        private double addFee;
        private double allPrice;
        private double baseFee;
        private String billingName;
        private int billingType;
        private String code;
        private int comboTime;
        private int couponCount;
        private double crossingPrice;
        private double distanceCharging;
        private double distantPrice;
        private String id;
        private String image;
        /**
         * The accessor pair is isDefault()/setDefault(boolean), so JavaBeans naming sees a
         * property named default. The field name itself keeps the is prefix.
         */
        private boolean isDefault;
        /**
         * Starts at -1 rather than 0, so an entry whose code was never set reads as true through
         * isPeakFloat(). Only the value 2 makes that method return false.
         */
        private int isPeakFloat = -1;
        private double mileage;
        private double mileagePrice;
        private int min;
        private double minPrice;
        private String name;
        private double nightPrice;
        private double offerPrice;
        private double officeBackPrice;
        private double peakFloatPrice;
        private double peakFloatProportion;
        private String posting;
        private double priceMin;
        private int shortestTimeOfArrival;
        private int sort;
        private double startingPrice;
        private double wipeZeroFee;

        public double getAddFee() {
            return this.addFee;
        }

        public double getAllPrice() {
            return this.allPrice;
        }

        public double getBaseFee() {
            return this.baseFee;
        }

        public String getBillingName() {
            return this.billingName;
        }

        public int getBillingType() {
            return this.billingType;
        }

        public String getCode() {
            return this.code;
        }

        public int getComboTime() {
            return this.comboTime;
        }

        public int getCouponCount() {
            return this.couponCount;
        }

        public double getCrossingPrice() {
            return this.crossingPrice;
        }

        public double getDistanceCharging() {
            return this.distanceCharging;
        }

        public double getDistantPrice() {
            return this.distantPrice;
        }

        public String getId() {
            return this.id;
        }

        public String getImage() {
            return this.image;
        }

        /**
         * Returns the raw code, including the -1 start value, for callers that need more than the
         * yes/no view given by isPeakFloat().
         */
        public int getIsPeakFloat() {
            return this.isPeakFloat;
        }

        public double getMileage() {
            return this.mileage;
        }

        public double getMileagePrice() {
            return this.mileagePrice;
        }

        public int getMin() {
            return this.min;
        }

        public double getMinPrice() {
            return this.minPrice;
        }

        public String getName() {
            return this.name;
        }

        public double getNightPrice() {
            return this.nightPrice;
        }

        public double getOfferPrice() {
            return this.offerPrice;
        }

        public double getOfficeBackPrice() {
            return this.officeBackPrice;
        }

        public double getPeakFloatPrice() {
            return this.peakFloatPrice;
        }

        public double getPeakFloatProportion() {
            return this.peakFloatProportion;
        }

        public String getPosting() {
            return this.posting;
        }

        public double getPriceMin() {
            return this.priceMin;
        }

        public int getShortestTimeOfArrival() {
            return this.shortestTimeOfArrival;
        }

        public int getSort() {
            return this.sort;
        }

        public double getStartingPrice() {
            return this.startingPrice;
        }

        public double getWipeZeroFee() {
            return this.wipeZeroFee;
        }

        public boolean isDefault() {
            return this.isDefault;
        }

        /**
         * Treats every code except 2 as true: -1 (never set) gives true, 0 gives true, 1 gives
         * true, and 2 gives false. Under JavaBeans naming this boolean is a property named
         * peakFloat, separate from the int property read by getIsPeakFloat().
         */
        public boolean isPeakFloat() {
            return this.isPeakFloat != 2;
        }

        public void setAddFee(double addFee) {
            this.addFee = addFee;
        }

        public void setAllPrice(double allPrice) {
            this.allPrice = allPrice;
        }

        public void setBaseFee(double baseFee) {
            this.baseFee = baseFee;
        }

        public void setBillingName(String billingName) {
            this.billingName = billingName;
        }

        public void setBillingType(int billingType) {
            this.billingType = billingType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setComboTime(int comboTime) {
            this.comboTime = comboTime;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public void setCrossingPrice(double crossingPrice) {
            this.crossingPrice = crossingPrice;
        }

        /**
         * The parameter is named aDefault because default is a reserved word in Java.
         */
        public void setDefault(boolean aDefault) {
            this.isDefault = aDefault;
        }

        public void setDistanceCharging(double distanceCharging) {
            this.distanceCharging = distanceCharging;
        }

        public void setDistantPrice(double distantPrice) {
            this.distantPrice = distantPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Accepts any int with no check. Passing 2 is the only shown way to make isPeakFloat()
         * return false.
         */
        public void setIsPeakFloat(int isPeakFloat) {
            this.isPeakFloat = isPeakFloat;
        }

        public void setMileage(double mileage) {
            this.mileage = mileage;
        }

        public void setMileagePrice(double mileagePrice) {
            this.mileagePrice = mileagePrice;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNightPrice(double nightPrice) {
            this.nightPrice = nightPrice;
        }

        public void setOfferPrice(double offerPrice) {
            this.offerPrice = offerPrice;
        }

        public void setOfficeBackPrice(double officeBackPrice) {
            this.officeBackPrice = officeBackPrice;
        }

        public void setPeakFloatPrice(double peakFloatPrice) {
            this.peakFloatPrice = peakFloatPrice;
        }

        public void setPeakFloatProportion(double peakFloatProportion) {
            this.peakFloatProportion = peakFloatProportion;
        }

        public void setPosting(String posting) {
            this.posting = posting;
        }

        public void setPriceMin(double priceMin) {
            this.priceMin = priceMin;
        }

        public void setShortestTimeOfArrival(int shortestTimeOfArrival) {
            this.shortestTimeOfArrival = shortestTimeOfArrival;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStartingPrice(double startingPrice) {
            this.startingPrice = startingPrice;
        }

        public void setWipeZeroFee(double wipeZeroFee) {
            this.wipeZeroFee = wipeZeroFee;
        }
    }

    /**
     * Plain holder for modian, sex and sexAuth. All three start at zero, and no accessor checks
     * their values.
     */
    public static class User {
        private double modian;
        private int sex;
        private int sexAuth;

        public double getModian() {
            return this.modian;
        }

        public int getSex() {
            return this.sex;
        }

        public int getSexAuth() {
            return this.sexAuth;
        }

        public void setModian(double modian) {
            this.modian = modian;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSexAuth(int sexAuth) {
            this.sexAuth = sexAuth;
        }
    }

    public AddFeeBean getAddFee() {
        return this.addFee;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public int getCouponCount() {
        return this.couponCount;
    }

    public String getPeakFloatId() {
        return this.peakFloatId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this bean's list.
     */
    public List<PriceListBean> getPriceList() {
        return this.priceList;
    }

    public long getPriceTime() {
        return this.priceTime;
    }

    public String getUseDate() {
        return this.useDate;
    }

    /**
     * Returns null until setUser has been called.
     */
    public User getUser() {
        return this.user;
    }

    public void setAddFee(AddFeeBean addFee) {
        this.addFee = addFee;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setPeakFloatId(String peakFloatId) {
        this.peakFloatId = peakFloatId;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible here. Passing null clears it.
     */
    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public void setPriceTime(long priceTime) {
        this.priceTime = priceTime;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
