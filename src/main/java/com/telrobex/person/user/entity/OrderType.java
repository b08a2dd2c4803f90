package com.telrobex.person.user.entity;

/**
 * INFO:订单类型
 * <p>
 * 0 默认值（all），1即时单（now），2预约单（prebook），3包车（chartered），4 接机（airport）
 */
public enum OrderType {
    All(0), Now(1), Prebook(2), Chartered(3), Airport(4);
    //类型
    private final int type;

    OrderType(int type) {
        this.type = type;
    }

    /**
     * Maps a stored int code to its constant. Code 0 and any unknown code fall back to All, so
     * this never returns null; for example, 7 gives All.
     */
    public static OrderType getOrderType(int type) {
        switch (type) {
            case 1:
                return OrderType.Now;
            case 2:
                return OrderType.Prebook;
            case 3:
                return OrderType.Chartered;
            case 4:
                return OrderType.Airport;
            case 0:
            default:
                return OrderType.All;
        }
    }

    public int getType() {
        return type;
    }
}
