/*
 * Two waiting states an order can be in: no driver has accepted it yet, or it is waiting for
 * pickup.
 */
package com.telrobex.person.user.entity;

public enum WaitingForType {
    OrderNoDriver,// 没有司机接单
    PickUp// 等待取货
}
