package com.ixdatro.common.util.push;

/**
 * The push types the app handles, by the "type" code the server sends.
 */
public enum PushType {
    // 快车订单
    TYPE_202("202"), // 订单被接单
    TYPE_203("203"), // 订单开始服务
    TYPE_204("204"), // 订单已完成
    TYPE_205("205"), // 订单取消
    TYPE_206("206"), // 订单被改派
    TYPE_207("207"), // 司机已到达上车点
    TYPE_209("209"), // 订单已支付
    TYPE_210("210"), // 司机取消订单, 所用优惠券过期
    TYPE_225("225"), // 改派成功
    TYPE_228("228"), // 任务等待司机接单 (result 带 taskId)
    TYPE_230("230"), // 已到达目的地
    // 账号与消息
    TYPE_221("221"), // 账号在其他设备登录
    TYPE_222("222"), // 新消息
    TYPE_223("223"), // 新优惠券
    TYPE_224("224"), // 公告
    TYPE_242("242"), // 钱包通知
    // 聊天
    TYPE_CHAT("chat");

    private final String code;

    PushType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
