/*
 * Models a coupon list: the outer bean holds a list of per-user coupon entries, and each entry
 * carries its own state, flags and order type and points to one coupon definition with its
 * amounts, limits, dates and texts. Data goes in only through setters and out through getters; no
 * method computes, validates or converts any value. Most values, including amounts, counts, dates
 * and yes/no flags, are kept as Strings, so callers parse them themselves. Only abatement and
 * reductionMoney are doubles, and orderType and type are ints.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;
import java.util.List;

public class CouponNewBean implements Serializable {

    /**
     * Null until setTmsNewUserCoupon is called; the getter returns this same list object, so
     * changes made through it alter the bean.
     */
    private List<TmsNewUserCoupon> tmsNewUserCoupon;//优惠券列表

    /**
     * Returns null if no list was ever set, so loops over it need a null check.
     */
    public List<TmsNewUserCoupon> getTmsNewUserCoupon() {
        return tmsNewUserCoupon;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and a null argument is stored as is.
     */
    public void setTmsNewUserCoupon(List<TmsNewUserCoupon> tmsNewUserCoupon) {
        this.tmsNewUserCoupon = tmsNewUserCoupon;
    }

    //用户优惠券
    public static class TmsNewUserCoupon implements Serializable {
        /**
         * This code is a separate field from the code inside tmsNewCoupon; nothing here keeps the
         * two equal.
         */
        private String code;
        /**
         * Separate from TmsNewCoupon's own id; the two are never compared or synced here.
         */
        private String id;
        /**
         * Read with isCanUse() and written with setCanUse(); false until set.
         */
        private boolean isCanUse;//是否可以使用
        /**
         * Same pattern as isCanUse: isSearch() reads it, setSearch() writes it, and it defaults to
         * false.
         */
        private boolean isSearch;//是否来自搜索
        private String language;//语言
        /**
         * Starts at 0 until set, and is kept apart from the coupon definition's payType, which is
         * a String.
         */
        private int orderType;//订单类型
        /**
         * Kept as a String, with no fixed set of values in this class.
         */
        private String state;//用户该优惠券的领取状态
        /**
         * Null until set, so callers reading coupon details through getTmsNewCoupon() need a null
         * check when an entry came without one.
         */
        private TmsNewCoupon tmsNewCoupon;//优惠券
        private String tmsUserId;//用户id

        /**
         * Returns null until setCode is called; no trimming or case change happens here.
         */
        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public String getLanguage() {
            return language;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getState() {
            return state;
        }

        /**
         * Returns the linked coupon object itself, so edits made through it change this entry's
         * coupon.
         */
        public TmsNewCoupon getTmsNewCoupon() {
            return tmsNewCoupon;
        }

        public String getTmsUserId() {
            return tmsUserId;
        }

        public boolean isCanUse() {
            return isCanUse;
        }

        public boolean isSearch() {
            return isSearch;
        }

        public void setCanUse(boolean canUse) {
            isCanUse = canUse;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setSearch(boolean search) {
            isSearch = search;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * Stores the given coupon by reference, so one TmsNewCoupon can be shared by several
         * entries if a caller passes it more than once.
         */
        public void setTmsNewCoupon(TmsNewCoupon tmsNewCoupon) {
            this.tmsNewCoupon = tmsNewCoupon;
        }

        public void setTmsUserId(String tmsUserId) {
            this.tmsUserId = tmsUserId;
        }
    }

    //优惠券
    public static class TmsNewCoupon implements Serializable {
        /**
         * A double that starts at 0.0, so an unset discount reads the same as a discount of zero.
         */
        private double abatement;                  //折扣
        /**
         * A money limit kept as a String; compare it with abatement only after parsing.
         */
        private String abatementMoneyMax;          //折扣最大可减金额
        private String code;                       //优惠券代码
        /**
         * Dates in this class are Strings with no format enforced; createDate, updateDate,
         * startDate and endDate are passed through unchanged.
         */
        private String createDate;                 //创建时间
        private String dateType;                   //时间类型
        private String details;                    //优惠券详情
        /**
         * discard, inventoryInfinite and isNewRecord hold yes/no values as Strings, so a check
         * must compare text rather than test a boolean.
         */
        private String discard;                    //是否废弃
        private String endDate;                    //截止日期
        /**
         * The getter for this field is named getGetTimeLimit because the field name itself starts
         * with get.
         */
        private String getTimeLimit;               //领取时间
        private String id;                         //优惠券ID
        /**
         * image, instructions, details and remarks are kept as Strings with no validation.
         */
        private String image;                      //图片地址
        private String instructions;               //使用说明
        /**
         * inventory, originalInventory and theRemainingAmount are Strings, so none of them can be
         * incremented or compared numerically without parsing.
         */
        private String inventory;                  //现存
        private String inventoryInfinite;          //是否无限库存
        private String isNewRecord;                //是否新记录
        /**
         * Besides language, the coupon keeps three name fields, name, nameUs and nameZh; no method
         * here picks one by language.
         */
        private String language;                   //语种
        /**
         * minimumConsumption and useMoneyMinimum are two separate String minimums, and nothing
         * here relates them.
         */
        private String minimumConsumption;         //最小消费
        private String name;                       //名称
        private String nameUs;                     //优惠券英文名称
        private String nameZh;                     //优惠券中文名称
        private String originalInventory;          //原库存
        private String pattern;                    //优惠券模式
        /**
         * Held as a String, whereas TmsNewUserCoupon.orderType is an int.
         */
        private String payType;                    //可用优惠券的订单类型
        /**
         * The second double amount, also 0.0 until set and independent of abatement.
         */
        private double reductionMoney;             //满减金额
        private String region;                     //区域
        /**
         * region and regionConditionType are stored separately, and reading one against the other
         * is left to callers.
         */
        private String regionConditionType;        //地域限制条件类型
        private String remarks;                    //备注
        private String startDate;                  //开始日期
        /**
         * status is a String here, while TmsNewUserCoupon keeps its own state; the two are set
         * independently.
         */
        private String status;                     //状态
        private String theRemainingAmount;         //剩余量
        /**
         * timeInterval, its start and end times and timeIntervalWeek are four Strings set
         * independently, so nothing keeps start before end.
         */
        private String timeInterval;               //时间间隔
        private String timeIntervalTimeEnd;        //时间区间结束时间
        private String timeIntervalTimeStart;      //时间区间开始时间
        private String timeIntervalWeek;           //星期
        /**
         * The five usage limits, daily, per-user daily, monthly, per-user monthly and per-user
         * total, are Strings with no relation checked between them.
         */
        private String totalDailyUsage;            //单日总使用量
        private String totalDailyUsageUser;        //每人单日使用量
        private String totalMonthlyUsage;           //单月总使用量
        private String totalMonthlyUsageUser;       //每人单月使用量
        private String totalUsageUser;             //每人总使用量
        /**
         * An int that starts at 0; the class defines no constants for its values.
         */
        private int type;                          //优惠券类型
        private String updateDate;                 //更新日期
        /**
         * useCarType, useCondition and useRange are free Strings that no method parses.
         */
        private String useCarType;                 //使用车类型
        private String useCondition;               //使用条件
        private String useMoneyMinimum;            //最小使用金额
        private String useRange;                   //使用范围

        /**
         * Getters return the stored value directly, and the String getters return null for any
         * field never set.
         */
        public double getAbatement() {
            return abatement;
        }

        public String getAbatementMoneyMax() {
            return abatementMoneyMax;
        }

        public String getCode() {
            return code;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDateType() {
            return dateType;
        }

        public String getDetails() {
            return details;
        }

        public String getDiscard() {
            return discard;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getGetTimeLimit() {
            return getTimeLimit;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getInstructions() {
            return instructions;
        }

        public String getInventory() {
            return inventory;
        }

        public String getInventoryInfinite() {
            return inventoryInfinite;
        }

        public String getIsNewRecord() {
            return isNewRecord;
        }

        public String getLanguage() {
            return language;
        }

        public String getMinimumConsumption() {
            return minimumConsumption;
        }

        public String getName() {
            return name;
        }

        public String getNameUs() {
            return nameUs;
        }

        public String getNameZh() {
            return nameZh;
        }

        public String getOriginalInventory() {
            return originalInventory;
        }

        public String getPattern() {
            return pattern;
        }

        public String getPayType() {
            return payType;
        }

        public double getReductionMoney() {
            return reductionMoney;
        }

        public String getRegion() {
            return region;
        }

        public String getRegionConditionType() {
            return regionConditionType;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public String getTheRemainingAmount() {
            return theRemainingAmount;
        }

        public String getTimeInterval() {
            return timeInterval;
        }

        public String getTimeIntervalTimeEnd() {
            return timeIntervalTimeEnd;
        }

        public String getTimeIntervalTimeStart() {
            return timeIntervalTimeStart;
        }

        public String getTimeIntervalWeek() {
            return timeIntervalWeek;
        }

        public String getTotalDailyUsage() {
            return totalDailyUsage;
        }

        public String getTotalDailyUsageUser() {
            return totalDailyUsageUser;
        }

        public String getTotalMonthlyUsage() {
            return totalMonthlyUsage;
        }

        public String getTotalMonthlyUsageUser() {
            return totalMonthlyUsageUser;
        }

        public String getTotalUsageUser() {
            return totalUsageUser;
        }

        public int getType() {
            return type;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUseCarType() {
            return useCarType;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public String getUseMoneyMinimum() {
            return useMoneyMinimum;
        }

        public String getUseRange() {
            return useRange;
        }

        /**
         * Setters store the value without checks, so negative or out-of-range amounts are kept as
         * given.
         */
        public void setAbatement(double abatement) {
            this.abatement = abatement;
        }

        public void setAbatementMoneyMax(String abatementMoneyMax) {
            this.abatementMoneyMax = abatementMoneyMax;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDateType(String dateType) {
            this.dateType = dateType;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setDiscard(String discard) {
            this.discard = discard;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setGetTimeLimit(String getTimeLimit) {
            this.getTimeLimit = getTimeLimit;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public void setInventoryInfinite(String inventoryInfinite) {
            this.inventoryInfinite = inventoryInfinite;
        }

        public void setIsNewRecord(String isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setMinimumConsumption(String minimumConsumption) {
            this.minimumConsumption = minimumConsumption;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameUs(String nameUs) {
            this.nameUs = nameUs;
        }

        public void setNameZh(String nameZh) {
            this.nameZh = nameZh;
        }

        public void setOriginalInventory(String originalInventory) {
            this.originalInventory = originalInventory;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        /**
         * Like setAbatement, stores any double as given, including NaN or negative values.
         */
        public void setReductionMoney(double reductionMoney) {
            this.reductionMoney = reductionMoney;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRegionConditionType(String regionConditionType) {
            this.regionConditionType = regionConditionType;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTheRemainingAmount(String theRemainingAmount) {
            this.theRemainingAmount = theRemainingAmount;
        }

        public void setTimeInterval(String timeInterval) {
            this.timeInterval = timeInterval;
        }

        public void setTimeIntervalTimeEnd(String timeIntervalTimeEnd) {
            this.timeIntervalTimeEnd = timeIntervalTimeEnd;
        }

        public void setTimeIntervalTimeStart(String timeIntervalTimeStart) {
            this.timeIntervalTimeStart = timeIntervalTimeStart;
        }

        public void setTimeIntervalWeek(String timeIntervalWeek) {
            this.timeIntervalWeek = timeIntervalWeek;
        }

        public void setTotalDailyUsage(String totalDailyUsage) {
            this.totalDailyUsage = totalDailyUsage;
        }

        public void setTotalDailyUsageUser(String totalDailyUsageUser) {
            this.totalDailyUsageUser = totalDailyUsageUser;
        }

        public void setTotalMonthlyUsage(String totalMonthlyUsage) {
            this.totalMonthlyUsage = totalMonthlyUsage;
        }

        public void setTotalMonthlyUsageUser(String totalMonthlyUsageUser) {
            this.totalMonthlyUsageUser = totalMonthlyUsageUser;
        }

        public void setTotalUsageUser(String totalUsageUser) {
            this.totalUsageUser = totalUsageUser;
        }

        /**
         * Accepts any int, since this class defines no set of coupon type constants.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUseCarType(String useCarType) {
            this.useCarType = useCarType;
        }

        public void setUseCondition(String useCondition) {
            this.useCondition = useCondition;
        }

        public void setUseMoneyMinimum(String useMoneyMinimum) {
            this.useMoneyMinimum = useMoneyMinimum;
        }

        public void setUseRange(String useRange) {
            this.useRange = useRange;
        }
    }
}
