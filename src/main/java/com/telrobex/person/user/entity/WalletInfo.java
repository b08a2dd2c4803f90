/*
 * Holds a wallet snapshot: frozen, total and recharge balances, a modianMy amount, the minimum
 * recharge, payment options, recharge bonus tiers and a list of privilege amounts. getLargessScale
 * is the only computation; it finds the tier whose inclusive range covers a recharge amount and
 * returns that tier's extra ratio. Only payConfig has a setter, so the other fields must be filled
 * some other way before they are read.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class WalletInfo implements Serializable {

    private BigDecimal occupy;// 冻结金额
    private BigDecimal totalBalance; // 总余额
    private BigDecimal rechargeMoney;// 余额
    private BigDecimal modianMy; // 魔点
    private BigDecimal minRechargeAmount;// 最小充值金额
    private List<PayConfigBean> payConfig;
    private List<RechargeExchangeBean> rechargeExchange;
    private List<BigDecimal> rechargePrivilege;

    /**
     * Walks rechargeExchange in list order and returns the first tier with minMoney <= amount <=
     * maxMoney, as modianProportion minus 1; for example a tier 100 to 500 with proportion 1.2
     * gives 0.2 for amount 200, and also for exactly 100 or 500. When tiers overlap the earlier
     * one wins, and when none matches the result is 0.
     */
    public BigDecimal getLargessScale(BigDecimal amount) {
        for (RechargeExchangeBean rechargeBean : rechargeExchange) {
            // BigDecimal.compareTo returns only -1, 0 or 1, so != 1 means minMoney is not above
            // amount and != -1 means maxMoney is not below it; compareTo ignores scale, so 100 and
            // 100.00 count as equal.
            if (rechargeBean.getMinMoney().compareTo(amount) != 1 && rechargeBean.getMaxMoney().compareTo(amount) !=
                    -1) {
                // The double proportion goes through BigDecimal.valueOf, which uses its shortest
                // decimal string, so 1.2 becomes exactly 1.2 before the subtraction.
                return BigDecimal.valueOf(rechargeBean.getModianProportion()).subtract(BigDecimal.valueOf(1));
            }
        }
        return BigDecimal.valueOf(0);
    }

    public BigDecimal getMinRechargeAmount() {
        return minRechargeAmount;
    }

    public BigDecimal getModianMy() {
        return modianMy;
    }

    public BigDecimal getOccupy() {
        return occupy;
    }

    public List<PayConfigBean> getPayConfig() {
        return payConfig;
    }

    public List<RechargeExchangeBean> getRechargeExchange() {
        return rechargeExchange;
    }

    public BigDecimal getRechargeMoney() {
        return rechargeMoney;
    }

    public List<BigDecimal> getRechargePrivilege() {
        return rechargePrivilege;
    }

    public BigDecimal getTotalBalance() {
        return totalBalance;
    }

    public void setPayConfig(List<PayConfigBean> payConfig) {
        this.payConfig = payConfig;
    }

    public static class PayConfigBean implements Serializable {

        private double fee;
        private String feeType;
        private String id;
        private String name;

        public double getFee() {
            return fee;
        }

        public String getFeeType() {
            return feeType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Inner, not static, so each tier is tied to an enclosing WalletInfo instance; it exposes
     * getters only.
     */
    public class RechargeExchangeBean implements Serializable {

        private String id;
        private BigDecimal maxMoney; // 最大充值金额
        private BigDecimal minMoney; // 最小金额限制
        private String modian; // 魔点数量
        private double modianProportion;//赠送比例
        private String rechargeMode;// 充值类型
        private String remark; // 说明

        public String getId() {
            return id;
        }

        public BigDecimal getMaxMoney() {
            return maxMoney;
        }

        public BigDecimal getMinMoney() {
            return minMoney;
        }

        /**
         * Declared to return Object although the field is a String, so callers need a cast or
         * toString to use it as text.
         */
        public Object getModian() {
            return modian;
        }

        public double getModianProportion() {
            return modianProportion;
        }

        public String getRechargeMode() {
            return rechargeMode;
        }

        public String getRemark() {
            return remark;
        }
    }
}
