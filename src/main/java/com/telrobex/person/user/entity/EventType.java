package com.telrobex.person.user.entity;

/**
 * Declaration order fixes ordinal(); add new constants at the end to keep existing values.
 */
public enum EventType {
    CLOSE_BIND_EMAIL,   //关闭绑定邮箱
    RE_ORDER,   //重新下单
    CLOSE_MAP_JUMP_HOME, //关闭底图界面
    ORDER_BACKFILL,  //订单回填数据
    UPDATE_MAP_CAR,//更新地图车辆
    REORDER_CARGO,//物流重新下单
    CLOSE_CARGO_HOME //关闭物流选择
}
