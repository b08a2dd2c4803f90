package com.telrobex.person.user.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * INFO:支付管理所属信息类
 * 银联卡
 * cards：卡列表
 * walletBalance：钱包余额
 * orderPrice: 订单金额
 * isSupportWalletPay: 是否支持钱包支付
 * paymentMode：	1.支付宝支付，2.微信支付，3.钱包余额支付，4.银联卡支付，5.货到付款支付，6线下支付
 * 货到付款 绿灵支付
 */
public class PaymentMethodInfo implements Serializable {

    /**
     * A fixed id, so adding or removing fields does not by itself make previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = -1957546581642232441L;

    /**
     * 是否支持钱包支付
     */
    private boolean isSupportWalletPay;

    private boolean isSupportLRPay;

    /**
     * 钱包的余额
     */
    private String walletBalance;

    /**
     * 订单的金额
     */
    private String orderPrice;

    /**
     * 1.支付宝支付，2.微信支付，3.钱包余额支付，4.银联卡支付
     */
    private String paymentMode;

    /**
     * 银行卡列表
     */
    private List<BankCard> cards;

    /**
     * Never returns null. A missing list yields a new empty list each call, but items added to
     * that list are not stored back; use setCards to keep them.
     */
    public List<BankCard> getCards() {
        return cards == null ? new ArrayList<BankCard>() : cards;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public boolean isSupportLRPay() {
        return isSupportLRPay;
    }

    public boolean isSupportWalletPay() {
        return isSupportWalletPay;
    }

    public void setCards(List<BankCard> cards) {
        this.cards = cards;
    }

    /**
     * orderPrice can be set here but has no getter in this class.
     */
    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setSupportLRPay(boolean supportLRPay) {
        isSupportLRPay = supportLRPay;
    }

    public void setSupportWalletPay(boolean supportWalletPay) {
        isSupportWalletPay = supportWalletPay;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }
}
