package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * Parcel estimate result made of an area, a coupon count and a nested price detail.
 * parcelPriceDetail is null until it is set, so callers must check it before reading any price.
 */
public class ParcelEstimatePriceBean implements Serializable{

    private int couponCount;
    private String areaId;
    private ParcelPriceDetailBean parcelPriceDetail;

    public String getAreaId() {
        return areaId;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public ParcelPriceDetailBean getParcelPriceDetail() {
        return parcelPriceDetail;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setParcelPriceDetail(ParcelPriceDetailBean parcelPriceDetail) {
        this.parcelPriceDetail = parcelPriceDetail;
    }

    /**
     * Prices are doubles and default to 0.0 when absent. code, time and parcelCarTypeName are
     * strings and default to null.
     */
    public static class ParcelPriceDetailBean implements Serializable{
        /**
         * code : 123456789
         * couponCount : 0
         * distantAddPrice : 4
         * nightPrice : 5
         * offerBackPrice : 8
         * offerPrice : 10
         * overMileage : 3
         * overMileagePrice : 6
         * startPrice : 7
         * time : 532
         * totalPrice : 9
         * upDoorServicePrice : 11
         */

        private String code;
        /**
         * This couponCount is separate from the outer bean's couponCount. Setting one never
         * updates the other.
         */
        private int couponCount;
        //里程加价
        private double distantAddPrice;
        //夜间费
        private double nightPrice;
        //返回价格
        private double offerBackPrice;
        //优惠价格
        private double offerPrice;
        //超出公里数
        private double overMileage;
        //超出公里费用
        private double overMileagePrice;

        private String parcelCarTypeName;
        //起步价
        private double startPrice;

        /**
         * Held as a string. No unit or format is enforced here.
         */
        private String time;
        //总价
        private double totalPrice;
        //上门服务费
        private double upDoorServicePrice;

        public String getCode() {
            return code;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public double getDistantAddPrice() {
            return distantAddPrice;
        }

        public double getNightPrice() {
            return nightPrice;
        }

        public double getOfferBackPrice() {
            return offerBackPrice;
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

        public String getParcelCarTypeName() {
            return parcelCarTypeName;
        }

        public double getStartPrice() {
            return startPrice;
        }

        public String getTime() {
            return time;
        }

        /**
         * Stored as given. It is not computed here from the start, mileage, night or door-service
         * prices.
         */
        public double getTotalPrice() {
            return totalPrice;
        }

        public double getUpDoorServicePrice() {
            return upDoorServicePrice;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public void setDistantAddPrice(double distantAddPrice) {
            this.distantAddPrice = distantAddPrice;
        }

        public void setNightPrice(double nightPrice) {
            this.nightPrice = nightPrice;
        }

        public void setOfferBackPrice(double offerBackPrice) {
            this.offerBackPrice = offerBackPrice;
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

        public void setParcelCarTypeName(String parcelCarTypeName) {
            this.parcelCarTypeName = parcelCarTypeName;
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setUpDoorServicePrice(double upDoorServicePrice) {
            this.upDoorServicePrice = upDoorServicePrice;
        }
    }
}
