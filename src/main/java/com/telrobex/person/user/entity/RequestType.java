package com.telrobex.person.user.entity;

/**INFO:
 * <h1>法律条款</h1>
 *  1. 注册及服务协议
 * 2. 法律条款
 * 通用公告
 * 1. 关于我们
 * 2. 收费标准
 * 3. 寄存
 * 4. 禁运
 * 5. 常见问题
 * 6. 快递计费标准
 */
public enum  RequestType {

    /**法律条款*/
    LegalProvision,

    /**注册及服务协议*/
    RegistrationProtocol,

    /**关于我们*/
    AboutWe,

    /**收费标准*/
    ChargingStandard,

    /**常见问题*/
    CommonProblem,

    /**寄存*/
    Consignment,

    /**禁运*/
    Embargo,

    /**快递计费标准*/
    ParcelChargeStandard

}
