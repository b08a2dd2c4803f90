package com.telrobex.person.user.entity;

import java.io.Serializable;

/**
 * INFO:银行卡
 * PaymentMethodInfo 的 cards 列表项，随支付方式一起在页面之间传递。
 */
public class BankCard implements Serializable {

    private static final long serialVersionUID = 4385177024113950631L;

    /** 卡id*/
    private String id;

    /** 银行名称*/
    private String bankName;

    /** 卡号（尾号）*/
    private String cardNo;
}
