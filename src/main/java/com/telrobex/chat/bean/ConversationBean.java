package com.telrobex.chat.bean;

import com.tencent.imsdk.TIMMessage;

/**
 * A chat record of an order between the user and its driver, as the server lists it; timMessage is
 * the last IM message of the driver's conversation, set locally. JSON: {"id","tmsOrderId",
 * "tmsDriverId","driverName","driverImage","orderStates","orderType" (shown as text),
 * "isChat" (1 = chatting)}.
 */
public class ConversationBean {

    private String id;
    private String tmsOrderId;
    private String tmsDriverId;
    private String driverName;
    private String driverImage;
    private String orderStates;
    private String orderType;
    private int isChat;
    private transient TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public String getTmsOrderId() {
        return tmsOrderId;
    }

    public String getTmsDriverId() {
        return tmsDriverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getOrderStates() {
        return orderStates;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * The server's isChat is 1 while the order's chat is open.
     */
    public boolean getIsChat() {
        return isChat == 1;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }
}
