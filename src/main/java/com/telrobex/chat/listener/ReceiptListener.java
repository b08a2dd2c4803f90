package com.telrobex.chat.listener;

/**
 * onReceipt: the peer has read the messages sent to it; onReceive: a chat notification was tapped.
 */
public interface ReceiptListener {

    void onReceipt();

    void onReceive();
}
